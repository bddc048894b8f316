/*
 * Calls the helper classes directly, with no server or screen flow. These are the themed-context
 * wrapper, the static utilities of EmptySampleStream with its shared instance, and
 * SettingsDefaults.applyDefaults for the static Settings fields. Each test checks return values
 * and side effects on Android objects created in the test.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaFormat;
import android.util.AttributeSet;

import com.grupopanda.lite.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.render.EmptySampleStream;
import app.theme.ThemeOverlayWrapper;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/** The helper classes. */
public class HelpersTest extends AppTest {

    @Test
    public void themeOverlayWrapsTheContextWithTheXmlThemeOnTop() {
        Context context = RuntimeEnvironment.getApplication();
        // The attribute set names an overlay theme and an android:theme style. The wrapper should
        // use the overlay as its theme and apply the style's values over it.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/AppTheme")
                .addAttribute(R.attr.theme, "@style/anim_menu_bottombar").build();
        Context themed = ThemeOverlayWrapper.createThemedContext(context, attrs, 0, 0);
        assertEquals(R.style.AppTheme, ((androidx.appcompat.view.ContextThemeWrapper) themed).getThemeResId());
        TypedArray a = themed.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowEnterAnimation});
        // windowEnterAnimation resolves to fade_in, so the android:theme style's values win over
        // the overlay.
        assertEquals(android.R.anim.fade_in, a.getResourceId(0, 0));
        a.recycle();
        // An already wrapped context is returned as is, and without an overlay attribute the
        // original context comes back unchanged.
        assertSame(themed, ThemeOverlayWrapper.createThemedContext(themed, attrs, 0, 0));
        assertSame(context, ThemeOverlayWrapper.createThemedContext(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }

    @Test
    public void emptySampleStreamHelpers() {
        StringBuilder text = new StringBuilder();
        EmptySampleStream.describe(this, text);
        // describe appends the object's simple class name followed by "{".
        assertTrue(text.toString().startsWith("HelpersTest{"));
        // clampInt(9, 0, 5) gives the upper bound 5, and clampFloat(-1, 0, 1) gives the lower
        // bound 0.
        assertEquals(5, EmptySampleStream.clampInt(9, 0, 5));
        assertEquals(0f, EmptySampleStream.clampFloat(-1f, 0f, 1f), 0f);
        // checkNonNegative returns its argument and throws IllegalArgumentException for a negative
        // value.
        assertEquals(3, EmptySampleStream.checkNonNegative(3));
        try {
            EmptySampleStream.checkNonNegative(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            EmptySampleStream.requireNonNull(null, "x");
            fail();
        } catch (NullPointerException expected) {
            // The exception message is the name passed in.
            assertEquals("x", expected.getMessage());
        }
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at xhdpi the density is 2, so 10 dp gives (int) (0.5 + 20)
        // = 20.
        assertEquals((int) (0.5f + 10 * density), EmptySampleStream.dpToPx(context, 10));
        MediaFormat format = new MediaFormat();
        // -1 means no value, so key "a" is not set while "b" gets 7.
        EmptySampleStream.setOptionalInteger(format, "a", -1);
        EmptySampleStream.setOptionalInteger(format, "b", 7);
        assertFalse(format.containsKey("a"));
        assertEquals(7, format.getInteger("b"));
        // Stores one buffer per array. The second array has two bytes, which the next check
        // expects to remain.
        EmptySampleStream.setByteBuffers(format, List.of(new byte[]{1}, new byte[]{2, 3}));
        assertEquals(2, format.getByteBuffer(android.support.v4.media.a_2.i("BhIGTA==", new StringBuilder(), 1)).remaining());
        DecoderInputBuffer buffer = new DecoderInputBuffer();
        // readData with a null format holder only sets flags on the buffer, and the stream always
        // reports itself ready.
        assertEquals(-4, EmptySampleStream.INSTANCE.readData(null, buffer, false));
        assertEquals(4, buffer.flags);
        assertTrue(EmptySampleStream.INSTANCE.isReady());
    }

    @Test
    public void settingsBackToTheirDefaults() {
        // Three fields are moved off their defaults first, so the checks show applyDefaults resets
        // them.
        Settings.flagJ = false;
        Settings.flagD = true;
        Settings.mode = null;
        SettingsDefaults.applyDefaults();
        // Afterwards J, K, M and E are true, D, G and H are false, and mode is
        // PlaybackTypes.AppMode.i.
        assertTrue(Settings.flagJ && Settings.flagK && Settings.flagM && Settings.flagE);
        assertFalse(Settings.flagD || Settings.flagG || Settings.flagH);
        assertEquals(PlaybackTypes.AppMode.i, Settings.mode);
    }
}
