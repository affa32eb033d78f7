// Stand-in for Firebase Storage's reference: an object is the file at its path in the bucket's
// folder. putFile copies a file in, getFile copies the object out; a missing file fails the task.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, (path.isEmpty() ? "" : path + "/") + pathString.replaceAll("^/+", ""));
    }

    private File object() {
        return new File(storage.bucket, path);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(copy(new File(uri.getPath()), object(), new UploadTask.TaskSnapshot()));
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(copy(object(), destinationFile, new FileDownloadTask.TaskSnapshot()));
    }

    public Task<Uri> getDownloadUrl() {
        return object().isFile() ? Tasks.forResult(Uri.fromFile(object())) : Tasks.forException(new IOException("no object " + path));
    }

    private static <T> Task<T> copy(File from, File to, T snapshot) {
        try {
            File folder = to.getAbsoluteFile().getParentFile();
            folder.mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(snapshot);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
