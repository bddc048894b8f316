package androidx.vectordrawable.graphics.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Minimal stand-in for androidx's Animatable2Compat, so Glide runs without its androidx
 * dependencies: the interface Glide's GifDrawable implements.
 */
public interface Animatable2Compat extends Animatable {

    /** Adds a callback told when the animation starts and ends. */
    void registerAnimationCallback(AnimationCallback callback);

    /** Removes a callback; returns whether it was registered. */
    boolean unregisterAnimationCallback(AnimationCallback callback);

    /** Removes all callbacks. */
    void clearAnimationCallbacks();

    /** Told when an animation starts and ends. */
    abstract class AnimationCallback {

        /** Called when the animation starts. */
        public void onAnimationStart(Drawable drawable) {
        }

        /** Called when the animation ends. */
        public void onAnimationEnd(Drawable drawable) {
        }
    }
}
