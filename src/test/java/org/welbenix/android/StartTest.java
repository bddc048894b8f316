/*
 * Checks that the manifest's leanback launch intent opens Spark under SpkApplication, and that
 * with no saved session the login screen is ready for input while the nav bar stays hidden.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Spark starts from the manifest, and with nobody signed in shows the login screen. */
public class StartTest extends AppTest {

    @Test
    public void startsOnTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SpkApplication);
        // The component comes from the package manager's leanback launcher lookup, so the test
        // follows the manifest declaration.
        Intent intent = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        assertEquals(Spark.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the resolved intent instead of the inherited launch helper,
        // so it starts the way the launcher would start it.
        spark = Robolectric.buildActivity(Spark.class, intent).setup().get();
        idle();
        assertEquals(View.VISIBLE, spark.loginScreen.view.getVisibility());
        assertTrue(spark.loginScreen.userField.isShown());
        assertTrue(spark.loginScreen.passwordField.isShown());
        assertTrue(spark.loginScreen.loginButton.isShown() && spark.loginScreen.loginButton.isEnabled());
        assertEquals(View.GONE, spark.navBar.getVisibility());
    }
}
