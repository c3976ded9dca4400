/*
 * Two static checks: one releases a bitmap's pixels unless the bitmap is null, and the other
 * throws NullPointerException with the argument's name in its message.
 */
package util;

import android.graphics.Bitmap;

public final class BitmapRecycler {
    /** Frees a bitmap that is no longer shown; null, as on the first draw, is passed over. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public static void requireNonNullArgument(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
