package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Minimal stand-in for androidx's ExifInterface, so Glide runs without its androidx
 * dependencies: reads the image's EXIF tags through android.media.ExifInterface.
 */
public class ExifInterface {

    /** The orientation tag. */
    public static final String TAG_ORIENTATION = "Orientation";
    /** Orientation value when it is not known. */
    public static final int ORIENTATION_UNDEFINED = 0;
    /** Orientation value of an upright image. */
    public static final int ORIENTATION_NORMAL = 1;

    private final android.media.ExifInterface exif;

    /** Reads the EXIF data from the stream. */
    public ExifInterface(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            throw new NullPointerException("inputStream cannot be null");
        }
        exif = new android.media.ExifInterface(inputStream);
    }

    /** Returns the tag as an int, or defaultValue if it is missing or not a number. */
    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
