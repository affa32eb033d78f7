/*
 * Moves files between the device and a Firebase Storage bucket and reports each outcome to Lua as
 * a JSON string built with ToLuaRes. init_bucket sets the shared storage handle, the root
 * reference and the image callback id. It must run before any upload or download, or those static
 * fields are still null. upload_img answers through the stored lua_callback via call_lua_func,
 * while upload_voice and download_target_file take their own callback id per call. Every reply is
 * run on the Cocos2d-x GL thread through queueEvent.
 */
package com.jalmetia.app;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.ToLuaRes;

public class upload_file {
    private static String TAG = "UPLOAD TOOL";
    /**
     * Lua function id used only by upload_img replies; it is replaced each time init_bucket runs.
     */
    private static int lua_callback;

    /**
     * getInstance with a bucket URL selects that bucket, and getReference points at its root,
     * which upload paths are appended to.
     */
    public static void init_bucket(String bucket_url, int input_lua_callback) {
        storage = FirebaseStorage.getInstance(bucket_url);
        base_storage_ref = storage.getReference();
        lua_callback = input_lua_callback;

    }

    public static void call_lua_func(final String params) {
        Log.e(TAG, "call_lua_func: lua_callback = " + lua_callback);

        // Firebase delivers listener callbacks off the GL thread, so the Lua call is queued onto
        // the GLSurfaceView thread instead of being made directly.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                        lua_callback,
                        params);
            }
        });
    }

    private static FirebaseStorage storage;
    private static StorageReference base_storage_ref;

    public static void upload_img(String string_prefix, String string_path, final String string_usefor, final String string_params) {
        Log.e(TAG, "upload_img: " + string_path);
        Uri file_uri = Uri.fromFile(new File(string_path));
        // The storage path is the prefix plus the local file name. For example, "img/" with
        // "/x/a.png" gives "img/a.png", so files with the same name under the same prefix map to
        // the same object.
        final String entire_path = string_prefix+file_uri.getLastPathSegment();
        final StorageReference img_ref = base_storage_ref.child(entire_path);
        // putFile starts asynchronously; the result arrives only through the listeners registered
        // below.
        UploadTask uploadTask = img_ref.putFile(file_uri);

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Log.e(TAG, "onFailure: upload failed" );
                ToLuaRes res = new ToLuaRes();
                // A failure reply carries code "1" plus kind, usefor and params so Lua can tell
                // which request failed; it has no url or path.
                res.setKeyValue("code","1");

                res.setKeyValue("kind","img");
                res.setKeyValue("usefor",string_usefor);
                res.setKeyValue("params",string_params);

                call_lua_func(res.getJson());
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Log.e(TAG, "onSuccess: upload success " + img_ref.getDownloadUrl() );
                ToLuaRes res = new ToLuaRes();
                res.setKeyValue("code","0");
                // "url" carries the storage path entire_path, not a download link.
                res.setKeyValue("url",entire_path);
                res.setKeyValue("kind","img");
                res.setKeyValue("path",string_path);
                res.setKeyValue("usefor", string_usefor);
                res.setKeyValue("params", string_params);

                call_lua_func(res.getJson());
            }
        });
    }
    public static void upload_voice(String string_prefix, String string_path,final String tag, String prefix, final int callback) {
        Log.e(TAG, "upload_voice: " + string_path);
        Uri file_uri = Uri.fromFile(new File(string_path));
        // The voice name adds prefix and tag in front of the local file name. With string_prefix
        // "v/", prefix "p", tag "t" and path "/x/r.amr", the stored path is "v/p_t_r.amr".
        String file_name = prefix + "_" +tag + "_" +file_uri.getLastPathSegment();
        final String entire_path = string_prefix+file_name;
        final StorageReference voice_ref = base_storage_ref.child(entire_path);
        UploadTask uploadTask = voice_ref.putFile(file_uri);

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                Log.e(TAG, "onFailure: upload failed" );
                ToLuaRes res = new ToLuaRes();
                res.setKeyValue("code","1");

                res.setKeyValue("kind","voice");

                // The voice failure reply carries only code and kind.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                callback,
                                res.getJson());
                    }
                });
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Log.e(TAG, "onSuccess: upload success " + voice_ref.getDownloadUrl() );

                ToLuaRes res = new ToLuaRes();
                res.setKeyValue("code","0");
                res.setKeyValue("url",entire_path);
                res.setKeyValue("kind","voice");
                res.setKeyValue("path",string_path);


                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                callback,
                                res.getJson());
                    }
                });
            }
        });
    }


    public static void download_target_file(String string_url, final String string_path,final int callback) {
        Log.e(TAG, "download_target_file: " + string_url);

        // The reference is resolved from the full URL through the storage instance set in
        // init_bucket, not from base_storage_ref.
        StorageReference file_ref = storage.getReferenceFromUrl(string_url);

        final File local_file = new File(string_path);

        Log.e(TAG, "begin download: " + local_file.getAbsolutePath() );

        // getFile writes into local_file. The success reply holds only code "0", so Lua must
        // already know the target path.
        file_ref.getFile(local_file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {


                ToLuaRes res = new ToLuaRes();
                res.setKeyValue("code","0");

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                callback,
                                res.getJson());
                    }
                });


                Log.e(TAG, "onSuccess: download  " + string_path );
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                ToLuaRes res = new ToLuaRes();
                // Both outcomes report to the same per-call callback, told apart only by code "1"
                // versus "0".
                res.setKeyValue("code","1");

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                callback,
                                res.getJson());
                    }
                });

                Log.e(TAG, "onFailure: download " + string_path );
            }
        });



    }
}
