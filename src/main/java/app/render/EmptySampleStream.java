/*
 * Supplies one stateless object that satisfies several interfaces at once, along with shared
 * attribute arrays and small static helpers. As an ExoPlayer SampleStream it is always ready and
 * each read reports end of stream. As a Glide Lifecycle it starts each listener at once and keeps
 * none, and as a transcoder it passes resources through. As a Supplier it creates a new Holder per
 * call. The helpers clamp values, check arguments, convert dp to pixels, describe objects for
 * logging and copy optional values into a MediaFormat, without touching instance state.
 */
package app.render;

import a5.Holder;
import a5.Settings;
import a5.Supplier;

import android.content.Context;
import android.media.MediaFormat;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import com.google.android.exoplayer2.source.SampleStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.google.android.exoplayer2.FormatHolder;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 样本流
 */
public class EmptySampleStream implements Lifecycle, g2.StreamComponent, Supplier, SampleStream, ResourceTranscoder {

    public static final int[] LEVEL_TABLE = new int[]{1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8};

    public static final int[] EMPTY_INTS = new int[0];
    public static final int[] EMPTY_INTS_ALT = {};

    /**
     * obtainStyledAttributes returns values in array order, so for these arrays the index of an
     * attribute here is the index used to read it back.
     */
    public static final int[] ELEVATION_ATTRS = new int[]{com.grupopanda.lite.R.attr.elevation};

    /**
     * The class holds no state, so this one instance can serve every caller.
     */
    public static final EmptySampleStream INSTANCE = new EmptySampleStream();
    /**
     * Index 0 is the base height and index 1 the base width.
     */
    public static final int[] LAYOUT_BASE_ATTRS = {com.grupopanda.lite.R.attr.layout_auto_baseheight,
            com.grupopanda.lite.R.attr.layout_auto_basewidth};
    public static final int[] DIVIDER_ATTRS = {com.grupopanda.lite.R.attr.metro_divider};
    /**
     * Mixes framework and library attributes: index 1 is the framework alpha and index 2 the
     * library alpha.
     */
    public static final int[] COLOR_ALPHA_ATTRS = {
            android.R.attr.color,
            android.R.attr.alpha,
            com.youth.banner.R.attr.alpha
    };
    /**
     * 字体提供者
     */
    public static final int[] FONT_PROVIDER_ATTRS = {
            com.youth.banner.R.attr.fontProviderAuthority,
            com.youth.banner.R.attr.fontProviderCerts,
            com.youth.banner.R.attr.fontProviderFetchStrategy,
            com.youth.banner.R.attr.fontProviderFetchTimeout,
            com.youth.banner.R.attr.fontProviderPackage,
            com.youth.banner.R.attr.fontProviderQuery,
            com.youth.banner.R.attr.fontProviderSystemFontFamily
    };
    /**
     * Framework attributes fill indices 0 to 4; their library counterparts fill 5 to 9 in a
     * different order.
     */
    public static final int[] FONT_ATTRS = {
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            com.youth.banner.R.attr.font,
            com.youth.banner.R.attr.fontStyle,
            com.youth.banner.R.attr.fontVariationSettings,
            com.youth.banner.R.attr.fontWeight,
            com.youth.banner.R.attr.ttcIndex,
    };
    public static final int[] GRADIENT_ATTRS = {
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY,
    };
    public static final int[] COLOR_OFFSET_ATTRS = {
            android.R.attr.color, android.R.attr.offset
    };

    public EmptySampleStream() {
    }

    /**
     * The Settings argument is ignored, so both constructors produce the same stateless object.
     */
    public EmptySampleStream(Settings settings) {
    }

    /**
     * A null object appends a fixed marker text and stops. For an anonymous class the simple name
     * is empty, so the part after the last dot is used, e.g. com.x.Foo$1 gives Foo$1. Then '{' and
     * the identity hash in hex are appended, and no closing brace is added here.
     */
    public static void describe(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append(f2.StringCipher.decrypt(""));
            return;
        }
        String name = obj.getClass().getSimpleName();
        if (name.length() <= 0) {
            name = obj.getClass().getName();
            int dot = name.lastIndexOf('.');
            if (dot > 0)
                name = name.substring(dot + 1);
        }
        sb.append(name);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    /**
     * Example: clampFloat(15, 0, 10) returns 10 and clampFloat(-3, 0, 10) returns 0; a NaN val
     * fails both comparisons and comes back unchanged.
     */
    public static float clampFloat(float val, float min, float max) {
        return val < min ? min : val > max ? max : val;
    }

    public static int clampInt(int val, int min, int max) {
        return val < min ? min : val > max ? max : val;
    }

    /**
     * Zero passes; only negative values throw.
     */
    public static int checkNonNegative(int value) {
        if (value < 0)
            throw new IllegalArgumentException();
        return value;
    }

    /**
     * messageObj is turned into text only when throwing, via String.valueOf, so a null message
     * becomes "null".
     */
    public static Object requireNonNull(Object obj, Object messageObj) {
        if (obj == null)
            throw new NullPointerException(String.valueOf(messageObj));
        return obj;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
     * density 2.75 is 27.5, plus 0.5 gives 28.
     */
    public static int dpToPx(Context context, float f) {
        return (int) (0.5F + f * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A value of -1 is treated as unset, and the key is left out of the format.
     */
    public static void setOptionalInteger(MediaFormat format, String key, int value) {
        if (value != -1) {
            format.setInteger(key, value);
        }
    }

    /**
     * Every element must be a byte[] or the cast throws. Each key is built from a fixed string and
     * the index 0, 1, 2 and so on, and ByteBuffer.wrap shares the array rather than copying it.
     */
    public static void setByteBuffers(MediaFormat format, List byteBuffers) {
        for (int i = 0; i < byteBuffers.size(); i++) {
            format.setByteBuffer(
                    android.support.v4.media.a_2.i("BhIGTA==", new StringBuilder(), i),
                    ByteBuffer.wrap((byte[]) byteBuffers.get(i)));
        }
    }

    @Override
    public void maybeThrowError() {

    }

    /**
     * Reports zero samples skipped for any position.
     */
    @Override
    public int skipData(long positionUs) {
        return 0;
    }

    /**
     * The listener is started at once and not stored, so removeListener has nothing to undo and no
     * stop call ever follows.
     */
    @Override
    public void addListener(LifecycleListener manager) {
        manager.onStart();
    }

    @Override
    public void removeListener(LifecycleListener manager) {
    }

    /**
     * Returns the given resource unchanged and ignores the options.
     */
    @Override
    public Resource transcode(Resource resource, Options options) {
        return resource;
    }

    /**
     * Each call creates a new Holder, so callers never share one.
     */
    @Override
    public Object get() {
        return new Holder<>();
    }

    /**
     * Flag 4 is ExoPlayer's end-of-stream flag and -4 its RESULT_BUFFER_READ, so every read hands
     * back an empty buffer marking the end of the stream; formatHolder is never filled.
     */
    @Override
    public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        buffer.setFlags(4);
        return -4;
    }

    /**
     * Always ready, so a renderer reads at once and immediately receives end of stream.
     */
    @Override
    public boolean isReady() {
        return true;
    }
}
