package androidx.fragment.app;

/**
 * Minimal stand-in for androidx's Fragment, so Glide runs without its androidx dependencies:
 * an empty class, present only so Glide's classes link. Glide.with(Fragment) is not supported.
 */
public class Fragment {
}
