/*
 * Signs in from the login screen against the test server's auth endpoints. Tests change the server
 * list, saved preferences and accounts before launch(), then enter credentials with login(). They
 * check the result through loginCode(), Prefs, LoginManager.authInfo, and whether the nav bar or
 * login screen is visible.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import app.channels.LoginManager;
import storage.Prefs;

/** Sign-in across servers from the login screen (MultiServerAuth). */
public class SignInTest extends AppTest {

    @Test
    public void loginButtonSignsInAndOpensTheMainScreen() {
        launch();
        login("ana", "1234");
        // The button is disabled while sign-in is running, which stops a second attempt from
        // starting.
        assertFalse(spark.loginScreen.loginButton.isEnabled());
        waitFor(() -> spark.navBar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, spark.loginScreen.view.getVisibility());
        assertEquals(0, loginCode());
        // The stored user has the domain suffix of the chosen service added to it.
        assertEquals("ana@local", Prefs.getString(PrefKeys.PREF_USUARIO, null));
        assertEquals("true", Prefs.getString("ms_authenticated", null));
        assertTrue(Prefs.getString("ms_auth_info_json", "").contains("session_key"));
        assertEquals("lib.local", LoginManager.authInfo.service.domain_suffix);
    }

    @Test
    public void savedServerSignsInDirectly() {
        Prefs.putString("ms_binstream_auth", server.base() + "/auth");
        Prefs.putString("ms_saved_username", "ana");
        // The server list URL fails, so success here shows that the saved auth URL was used
        // without fetching the list.
        MultiServerAuth.SERVER_LIST_API = server.base() + "/down/servers";
        launch();
        login("ana", "1234");
        waitFor(() -> spark.navBar.getVisibility() == View.VISIBLE);
        assertEquals(0, loginCode());
    }

    @Test
    public void aFailingServerFallsToTheNext() {
        // A server with a failing auth path is put first, so sign-in must move on to the second
        // server, named Local.
        server.servers.add(0, server.server("Quebrado", "/down/auth"));
        launch();
        login("ana", "1234");
        waitFor(() -> spark.navBar.getVisibility() == View.VISIBLE);
        assertEquals("Local", Prefs.getString("ms_server_name", null));
    }

    @Test
    public void blockedExpiredAndBadCredentialsAreRefused() {
        server.addAccount("bia", "1", 0, FUTURE);
        // This account's expiry of 1000 lies far in the past.
        server.addAccount("caio", "1", 1, 1000L);
        Prefs.putString("ms_binstream_lib", "old");
        launch();
        login("bia", "1");
        waitFor(() -> loginCode() == 4);
        // A refused login removes the saved library value and the auth info.
        assertNull(Prefs.getString("ms_binstream_lib", null));
        assertNull(LoginManager.authInfo);
        login("caio", "1");
        waitFor(() -> loginCode() == 5);
        login("ana", "errada");
        // A wrong password gives code 2 and frees the button again. The correct password still
        // works afterwards.
        waitFor(() -> loginCode() == 2 && spark.loginScreen.loginButton.isEnabled());
        assertEquals(View.GONE, spark.navBar.getVisibility());
        login("ana", "1234");
        waitFor(() -> spark.navBar.getVisibility() == View.VISIBLE);
    }

    @Test
    public void everyServerFailingFreesTheButton() {
        MultiServerAuth.SERVER_LIST_API = server.base() + "/down/servers";
        // A nonzero login code is stored first, so the -1 after failure cannot be a leftover
        // value.
        storage.Prefs.putInt(PrefKeys.PREF_LOGIN, 3);
        launch();
        login("ana", "1234");
        waitFor(() -> spark.loginScreen.loginButton.isEnabled());
        assertEquals(-1, loginCode());
        assertEquals(View.VISIBLE, spark.loginScreen.view.getVisibility());
    }
}
