package com.grupopanda.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.welbenix.android.MultiServerAuth;
import org.welbenix.android.tmdb.TmdbHelper;

import standin.StandInServer;

/**
 * Not a unit test: starts the stand-in servers, then the app's launcher Activity under Robolectric,
 * and prints what its screen shows; then signs in as demo/demo and prints the main screen.
 * Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        StandInServer server = new StandInServer();
        server.addAccount("demo", "demo", 1, System.currentTimeMillis() / 1000L + 365L * 86400L);
        MultiServerAuth.SERVER_LIST_API = server.base() + "/servers";
        TmdbHelper.BASE_URL = server.base() + "/tmdb/search";
        TmdbHelper.POSTER_BASE_URL = server.base();
        TmdbHelper.BACKDROP_BASE_URL = server.base();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        System.out.println("== stand-in servers at " + server.base());

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName());
        String className = intent.getComponent().getClassName();
        System.out.println("== app " + app.getClass().getName() + ", launching " + className);
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(className), intent)
                .setup().get();
        settle(500);
        dump(activity.getWindow().getDecorView(), 0);

        System.out.println("== signing in as demo / demo");
        ((EditText) activity.findViewById(R.id.login_user)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_password)).setText("demo");
        activity.findViewById(R.id.login_button).performClick();
        settle(3000);
        dump(activity.getWindow().getDecorView(), 0);
        server.stop();
    }

    private static void settle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    private static void dump(View v, int depth) {
        if (!v.isShown()) {
            return;
        }
        String name = v.getClass().getSimpleName();
        if (v instanceof EditText) {
            System.out.println("  ".repeat(depth) + "[" + name + "] hint=" + ((EditText) v).getHint() + " text=" + ((EditText) v).getText());
        } else if (v instanceof Button || v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println("  ".repeat(depth) + "[" + name + "] " + t);
            }
        } else if (v instanceof ListView) {
            ListView list = (ListView) v;
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                items.append(i == 0 ? "" : " | ").append(list.getAdapter().getItem(i));
            }
            System.out.println("  ".repeat(depth) + "[ListView] " + items);
        }
        if (v instanceof ViewGroup && !(v instanceof ListView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
