/*
 * Checks that sign-in state stored in Prefs is used again when the activity starts, and that
 * handler messages re-run or end the session. savedSession writes the four preferences that a
 * start or message 9 reads. The test then waits on the nav bar, the login screen or the message
 * popup to see the outcome.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.grupopanda.lite.R;

import org.junit.Test;

import f2.StringCipher;
import storage.Prefs;

/** Signing in again with the saved user (message 9, LoginCallback), and signing out (9999). */
public class SessionTest extends AppTest {

    /**
     * The server URL is joined to the given path, so a test can point the login call at an
     * endpoint that fails or returns the wrong data.
     */
    private void savedSession(String user, String password, String path) {
        Prefs.putString("ms_authenticated", "true");
        Prefs.putString("ms_active_server_url", server.base() + path);
        Prefs.putString(PrefKeys.PREF_USUARIO, user);
        Prefs.putString(PrefKeys.PREF_SENHA, password);
    }

    private String toast() {
        // Reads the text of the message popup. It throws if no popup has been shown yet.
        return ((TextView) spark.messagePopup.popupWindow.getContentView().findViewById(R.id.message_body))
                .getText().toString();
    }

    @Test
    public void savedSessionSignsInAgainOnStart() {
        savedSession("ana", "1234", "/login");
        launch();
        waitFor(() -> spark.navBar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, spark.loginScreen.view.getVisibility());
        // A successful login leaves an entry in the shared cache.
        assertNotNull(Spark.cache.getAsString(StringCipher.decrypt("")));
    }

    @Test
    public void signOutComesBackToTheLoginScreen() {
        signIn();
        Spark.handler.sendEmptyMessage(9999);
        idle();
        assertEquals(View.VISIBLE, spark.loginScreen.view.getVisibility());
        assertEquals(View.GONE, spark.navBar.getVisibility());
        // Signing out removes the authenticated flag, so the next start shows the login screen.
        assertNull(Prefs.getString("ms_authenticated", null));
    }

    @Test
    public void loginCallbackFailures() {
        // The login state starts at 7 so the test can check that the failure resets it to 0.
        AppState.login.state = 7;
        savedSession("ana", "1234", "/down/login");
        launch();
        waitFor(() -> spark.messagePopup.popupWindow != null);
        assertTrue(toast().startsWith(spark.getString(R.string.login_error_msg)));
        assertEquals(0, AppState.login.state);
        assertEquals(View.VISIBLE, spark.loginScreen.view.getVisibility());

        // The cases are an unknown user, a wrong password, and a URL that returns 200 but is not a
        // login reply; the last one shows the status code in the popup.
        String[][] cases = {{"zeca", "1234", "/login", spark.getString(R.string.no_such_accout_err)},
            {"ana", "0000", "/login", spark.getString(R.string.password_err)},
            {"ana", "1234", "/stream/x", "200"}};
        for (String[] c : cases) {
            // The popup is cleared first, so each wait sees only the popup from its own case.
            spark.messagePopup.popupWindow = null;
            savedSession(c[0], c[1], c[2]);
            Spark.handler.sendEmptyMessage(9);
            waitFor(() -> spark.messagePopup.popupWindow != null);
            assertEquals(c[3], toast());
            assertEquals(View.GONE, spark.navBar.getVisibility());
        }
    }
}
