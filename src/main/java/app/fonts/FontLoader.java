/*
 * Fetches a typeface from a font provider through FontsContractCompat and wraps it, or a failure
 * code, in a TypefaceResult. A hit in the 16-entry LRU cache returns at once. On a miss, the
 * family status and each font's result code are reduced to one status, and only RESULT_OK goes on
 * to build the typeface. Only typefaces that were built get cached, so a key that failed is
 * fetched again on the next call. The static block sets up a shared executor of at most one
 * thread.
 */
package app.fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.Columns;
import androidx.core.provider.FontsContractCompat.FontFamilyResult;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    public static final ThreadPoolExecutor EXECUTOR;
    public static final SimpleArrayMap requestLock = new SimpleArrayMap();
    public static final Object lock;
    public static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    /**
     * The cache is looked up by key alone, so style only matters on a miss: a later call with the
     * same key and another style gets the cached typeface.
     */
    public static TypefaceResult fetchTypeface(String key, Context context, FontRequest fontRequest, int style) {
        Typeface typeface = typefaceCache.get(key);
        if (typeface != null) {
            return new TypefaceResult(typeface);
        }
        FontFamilyResult fontFamilyResult;
        try {
            // The provider lookup blocks the calling thread, and a missing provider package ends
            // in FAIL_REASON_PROVIDER_NOT_FOUND.
            fontFamilyResult = FontsContractCompat.fetchFonts(context, null, fontRequest);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceResult(FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
        }
        int status = FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND;
        // A failed family status maps to FAIL_REASON_WRONG_CERTIFICATES for a certificate mismatch
        // and to FAIL_REASON_FONT_LOAD_ERROR for anything else.
        if (fontFamilyResult.getStatusCode() != FontFamilyResult.STATUS_OK) {
            if (fontFamilyResult.getStatusCode() != FontFamilyResult.STATUS_WRONG_CERTIFICATES) {
                status = FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
            } else {
                status = FontRequestCallback.FAIL_REASON_WRONG_CERTIFICATES;
            }
        } else {
            FontInfo[] fonts = fontFamilyResult.getFonts();
            // no fonts at all keeps the status at 1
            if (fonts != null && fonts.length != 0) {
                status = FontRequestCallback.RESULT_OK;
                int length = fonts.length;
                int index = 0;
                // The first font whose result code is not OK decides the status: a negative code
                // becomes FAIL_REASON_FONT_LOAD_ERROR and a positive one is passed through as is,
                // so codes [0, 2] end with status 2.
                while (index < length) {
                    int code = fonts[index].getResultCode();
                    if (code != Columns.RESULT_CODE_OK) {
                        if (code < 0) {
                            status = FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
                            break;
                        }
                        status = code;
                        break;
                    }
                    index++;
                }
            }
        }
        if (status != FontRequestCallback.RESULT_OK) {
            return new TypefaceResult(status);
        }
        // createFromFontInfo can still yield null, which is reported as a load error and not
        // cached.
        Typeface create = TypefaceCompat.createFromFontInfo(context, null, fontFamilyResult.getFonts(), style);
        if (create != null) {
            typefaceCache.put(key, create);
            return new TypefaceResult(create);
        }
        return new TypefaceResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
    }

    static {
        // At most one worker thread; tasks wait in an unbounded deque, and since core threads may
        // time out the worker ends after 10 s idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), new ThreadFactoryImpl());
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        EXECUTOR = threadPoolExecutor;
        lock = new Object();
    }

}
