package com.jalmetia.app;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * Checks facebook_login and google_login: the bridge starts a sign-in screen for a result, answer
 * replies to it, and the JSON that reaches the Lua handle shows the outcome. Facebook results map
 * to codes 0 (token), 1 (cancelled), 2 (no token) and 3 (already signed in); Google's code is a
 * JSON number, not a string.
 */
public class SignInTest extends BridgeTest {
    /** The screen the bridge started for a result answers it through AppActivity. */
    private IntentForResult answer(int resultCode, Intent data) {
        // Takes the screen most recently started for a result and delivers the reply through
        // AppActivity.onActivityResult, which forwards it to both bridges.
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        return screen;
    }

    /**
     * Result data with a token and its expiry in milliseconds; Long.MAX_VALUE never expires.
     */
    private static Intent facebookToken(String token, long expires) {
        return new Intent().putExtra(LoginManager.EXTRA_TOKEN, token).putExtra(LoginManager.EXTRA_EXPIRES, expires);
    }

    @Test
    public void facebookLoginGivesLuaTheToken() {
        // Logging out first makes login start a screen instead of answering code 3 for a session
        // left by another test.
        facebook_login.logout();
        facebook_login.login(21);
        assertEquals(LoginManager.ACTION_LOGIN, answer(RESULT_OK, facebookToken("fb-token", Long.MAX_VALUE)).intent.getAction());
        assertEquals("[21 {\"code\":\"0\",\"token\":\"fb-token\"}]", lua().toString());
        assertTrue(facebook_login.isLoggedIn());
        facebook_login.logout();
        assertFalse(facebook_login.isLoggedIn());
    }

    @Test
    public void facebookCancelErrorSignedInAndRevoke() {
        facebook_login.logout();
        facebook_login.login(22);
        answer(RESULT_CANCELED, null);
        assertEquals("22 {\"code\":\"1\"}", lua().get(0));
        facebook_login.login(22);
        answer(RESULT_OK, new Intent());
        assertEquals("22 {\"code\":\"2\"}", lua().get(1));

        facebook_login.login(22);
        // A token already past its expiry does not leave a session.
        answer(RESULT_OK, facebookToken("expired", System.currentTimeMillis() - 1));
        assertFalse(facebook_login.isLoggedIn());

        facebook_login.login(23);
        answer(RESULT_OK, facebookToken("old", Long.MAX_VALUE));
        facebook_login.login(23);
        // Messages so far: 0 cancel, 1 no token, 2 the expired login, 3 handle 23's first login,
        // so the second login while signed in answers code 3 at index 4, logs out and starts no
        // screen.
        assertEquals("23 {\"code\":\"3\"}", lua().get(4));
        assertFalse(facebook_login.isLoggedIn());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        facebook_login.login(24);
        answer(RESULT_OK, facebookToken("old", Long.MAX_VALUE));
        // Revoke logs out and starts a new login whose token goes to handle 25, at index 6 after
        // login 24's answer at index 5.
        facebook_login.revoke(25);
        assertFalse(facebook_login.isLoggedIn());
        answer(RESULT_OK, facebookToken("new", Long.MAX_VALUE));
        assertEquals("25 {\"code\":\"0\",\"token\":\"new\"}", lua().get(6));
        facebook_login.logout();
    }

    @Test
    public void googleLoginGivesLuaTheIdToken() {
        google_login.do_gp_login(31);
        Intent account = new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g1").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "gid-token");
        // The Google screen is started with request code 1888, the code its results come back
        // with.
        assertEquals(1888, answer(RESULT_OK, account).requestCode);
        assertEquals("[31 {\"code\":0,\"token\":\"gid-token\"}]", lua().toString());
    }

    @Test
    public void googleFailureAnswersOnceAndLogoutRevokeLog() {
        google_login.do_gp_login(32);
        answer(RESULT_CANCELED, null);
        // Idles now so the cancellation is delivered before the extra results below.
        lua();
        google_login.onActivityResult(1888, RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g2"));
        google_login.onActivityResult(7, RESULT_OK, null);
        // A later 1888 result carrying only an id, and a result for request code 7, add nothing:
        // Lua got one answer.
        assertEquals("[32 {\"code\":1,\"token\":\"\"}]", lua().toString());

        google_login.do_gp_logout();
        google_login.do_gp_revoke();
        // Idles so the logout and revoke completions log before the log is read.
        lua();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JalmeTia Google")) log.append(item.msg).append('\n');
        assertEquals("onComplete: log out code false- true = true\nonComplete: revoke code false- true = true\n", log.toString());
    }
}
