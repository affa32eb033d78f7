/*
 * Checks deeplink_api and upload_file from Lua's side: links that open or reach the running game,
 * short link generation, and storage upload and download, with each result read from the Lua
 * handle it was sent to. Storage tests point firebase.storage.root at a temporary folder before
 * opening a bucket.
 */
package com.jalmetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FirebaseTest extends BridgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A VIEW intent carrying the link, as Android sends when a link opens the app.
     */
    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void linkThatOpensTheGameReachesLua() {
        // onCreate hands the link's encoded query to deeplink_api, so it can be read back
        // unchanged.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, link("https://jalmetia.page.link/x?invite=42&from=ab")).setup();
        assertEquals("invite=42&from=ab", deeplink_api.get_link_params_info());
        deeplink_api.set_get_page_link_info_callback(51);
        // onNewIntent passes the new query on; with handle 51 registered it reaches Lua as "51
        // invite=7".
        game.newIntent(link("https://jalmetia.page.link/y?invite=7"));
        assertEquals("[51 invite=7]", lua().toString());
        // Resets the handle and the stored query so later tests start without them.
        deeplink_api.set_get_page_link_info_callback(0);
        deeplink_api.clean_link_params_info();
        assertEquals("", deeplink_api.get_link_params_info());
    }

    @Test
    public void shortLinkReachesLua() {
        deeplink_api.generate_firebase_page_link("https://jalmetia.example/invite?u=1", "https://jalmetia.page.link", "https://jalmetia.example/get", "Join", 52);
        // Expected: the prefix followed by lowercase letters and digits.
        assertTrue(lua().toString(), lua().get(0).matches("52 https://jalmetia\\.page\\.link/[0-9a-z]+"));
    }

    @Test
    public void storageUploadsAndDownloadsReachLua() throws IOException, JSONException {
        System.setProperty("firebase.storage.root", folder.newFolder("buckets").getPath());
        File avatar = folder.newFile("a.png");
        Files.write(avatar.toPath(), new byte[] {1, 2, 3});
        upload_file.init_bucket("gs://b", 61);
        upload_file.upload_img("img/", avatar.getPath(), "avatar", "p1");
        // For upload_img the url is the folder prefix plus the file name, img/a.png, and the kind,
        // use, params and local path are echoed back.
        assertEquals("0 img/a.png img avatar p1 " + avatar.getPath(),
                fields(0, 61, "code", "url", "kind", "usefor", "params", "path"));

        upload_file.upload_voice("voice/", avatar.getPath(), "t", "p", 63);
        // Worked example: prefix voice/, then the fourth argument p, the third t and the file
        // name, joined by underscores: voice/p_t_a.png.
        assertEquals("0 voice/p_t_a.png voice", fields(1, 63, "code", "url", "kind"));

        File out = new File(folder.getRoot(), "down/a.png");
        // The target's folder down does not exist yet; the three uploaded bytes still arrive there
        // and handle 62 gets code 0 as message 2.
        upload_file.download_target_file("gs://b/img/a.png", out.getPath(), 62);
        assertEquals("[62 {\"code\":\"0\"}]", lua().subList(2, 3).toString());
        assertEquals(3, Files.readAllBytes(out.toPath()).length);
    }

    @Test
    public void shortLinkAndStorageFailuresReachLua() throws IOException, JSONException {
        // A prefix without a scheme gives handle 52 an empty value.
        deeplink_api.generate_firebase_page_link("https://jalmetia.example/invite", "jalmetia.page.link", "", "", 52);
        assertEquals("[52 ]", lua().toString());
        lua().clear();

        System.setProperty("firebase.storage.root", folder.newFolder("buckets").getPath());
        upload_file.init_bucket("gs://b", 61);
        String missing = new File(folder.getRoot(), "missing.png").getPath();
        upload_file.upload_img("img/", missing, "avatar", "p1");
        // A missing file gives code 1 and no url; a missing key reads as "", hence the trailing
        // space.
        assertEquals("1 img avatar p1 ", fields(0, 61, "code", "kind", "usefor", "params", "url"));
        upload_file.upload_voice("voice/", missing, "t", "p", 63);
        // A failed voice upload reports only code and kind.
        assertEquals("63 {\"code\":\"1\",\"kind\":\"voice\"}", lua().get(1));
        upload_file.download_target_file("gs://b/img/missing.png", missing, 62);
        assertEquals("62 {\"code\":\"1\"}", lua().get(2));
    }
}
