package androidx.fragment.app;

import android.app.Activity;

/**
 * Minimal stand-in for androidx's FragmentActivity, so Glide runs without its androidx
 * dependencies: a plain Activity, present only so Glide's classes link and
 * Glide.with(Context) compiles. Glide.with(FragmentActivity) is not supported.
 */
public class FragmentActivity extends Activity {
}
