/*
 * Starts the app's TV launcher Activity under Robolectric against the local test server and prints
 * the visible view tree. It then signs in with the test account and prints the tree again, once
 * the splash view is gone. It checks nothing; its output is the text that dump writes to standard
 * output.
 */
package com.grupopanda.lite;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.welbenix.android.AppTest;
import org.welbenix.android.Spark;

/**
 * Not a unit test: with the stand-in servers running (AppTest), starts the manifest's launcher Activity
 * under Robolectric and prints what its screen shows; then signs in as ana / 1234 and prints the main screen.
 * Run with: mvn -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only a leanback launcher entry is looked up. Without one the intent is null, and the
        // next statement fails on getComponent.
        Intent intent = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        System.out.println("== stand-in servers at " + server.base() + "; app " + app.getClass().getName()
                + ", launching " + intent.getComponent().getClassName());
        // The launcher class is loaded by name and cast to Spark, so any other launcher Activity
        // fails here with a ClassCastException.
        spark = (Spark) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Runs the queued main-looper messages so the first screen is drawn before it is printed.
        idle();
        dump(spark.getWindow().getDecorView(), 0);
        System.out.println("== signing in as ana / 1234");
        login("ana", "1234");
        // The login is asynchronous, so this polls the looper for up to 10 s until the splash view
        // is hidden.
        waitFor(() -> spark.splashView.getVisibility() == View.GONE);
        dump(spark.getWindow().getDecorView(), 0);
    }

    /**
     * Walks the tree depth first and skips hidden views together with their children. Each printed
     * line is indented two spaces per level and tagged with the view's simple class name.
     */
    private static void dump(View v, int depth) {
        if (!v.isShown()) {
            return;
        }
        String indent = "  ".repeat(depth) + "[" + v.getClass().getSimpleName() + "] ";
        // EditText is tested before TextView because it is a TextView subclass. A TextView with
        // empty text matches no branch and prints nothing.
        if (v instanceof EditText) {
            System.out.println(indent + "hint=" + ((EditText) v).getHint() + " text=" + ((EditText) v).getText());
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        } else if (v instanceof ListView) {
            ListAdapter items = ((ListView) v).getAdapter();
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < items.getCount(); i++) {
                text.append(i == 0 ? "" : " | ").append(items.getItem(i));
            }
            System.out.println(indent + text);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }
}
