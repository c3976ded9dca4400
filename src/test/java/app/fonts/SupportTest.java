/*
 * Checks the font fetch, the multi-kind DispatchRunnable, the suppression helper and the
 * interpolator curves under Robolectric. The fetch test first works against an authority that no
 * provider answers. It then registers FontProvider under "test.fonts", gives the app package a
 * signature made of the same bytes the request lists, and fetches again. The DispatchRunnable test
 * walks through each kind number in turn and idles the main looper to release results posted to a
 * handler. The last two tests compare the outputs with fixed values.
 */
package app.fonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.core.content.res.FontCallbackHolder;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontRequest;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentOperation;
import androidx.fragment.app.TransitionEffect;

import compat.throwable.ThrowableSuppressionHelper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ui.animation.Interpolators;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportTest {
    /**
     * These three bytes are both the certificate the request expects and the signature given to
     * the package, so the two match when the provider is checked.
     */
    private static final byte[] CERTIFICATE = {1, 2, 3};

    /** A font provider that answers every query with one font, a file that Robolectric ships. */
    public static final class FontProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets this single row, id 1 with result code 0, whatever uri or selection
            // it names.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "result_code"});
            cursor.addRow(new Object[] {1, 0});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            // A file descriptor needs a real file, so the bundled resource is copied to a new temp
            // file on every open. A missing resource gives a null stream, Files.copy then throws,
            // and the error comes out as IllegalStateException.
            try (InputStream font = getClass().getClassLoader().getResourceAsStream("fonts/AndroidClock.ttf")) {
                File file = File.createTempFile("font", ".ttf");
                Files.copy(font, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * MIME types, inserts, deletes and updates are not supported; these methods only fill out
         * the abstract class.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Every request asks for "clock" with one certificate set holding CERTIFICATE; only the
     * authority and the package differ between the missing provider and the working one.
     */
    private static FontRequest request(String authority, String providerPackage) {
        return new FontRequest(authority, providerPackage, "clock", List.of(List.of(CERTIFICATE)));
    }

    @Test
    public void fetchTypefaceAnswersFromCacheOrProviderAndCachesWhatItMakes() {
        Context context = RuntimeEnvironment.getApplication();
        FontRequest missing = request("no.such.fonts", "no.such.package");
        // The cache is checked before the provider: a key already present returns its typeface
        // even though this request names an authority that nothing answers.
        FontLoader.typefaceCache.put("cached", Typeface.MONOSPACE);
        assertSame(Typeface.MONOSPACE, FontLoader.fetchTypeface("cached", context, missing, Typeface.NORMAL).typeface);
        // With no cache entry and no provider, the fetch reports status -1.
        assertEquals(-1, FontLoader.fetchTypeface("missing", context, missing, Typeface.NORMAL).result);

        ProviderInfo info = new ProviderInfo();
        info.authority = "test.fonts";
        info.packageName = context.getPackageName();
        info.name = FontProvider.class.getName();
        // The package manager now resolves "test.fonts" to this app's package, whose signature is
        // set to the CERTIFICATE bytes next.
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature(CERTIFICATE)};
        // Creating the provider attaches it to the authority, so queries and file opens reach
        // FontProvider.
        Robolectric.buildContentProvider(FontProvider.class).create(info);
        TypefaceResult made = FontLoader.fetchTypeface("clock", context, request("test.fonts", context.getPackageName()), Typeface.NORMAL);
        assertEquals(0, made.result);
        assertNotNull(made.typeface);
        // Both the store and the lookup use the first argument as the key; the "cached" lookup
        // above found its entry through a request whose query is "clock".
        assertSame(made.typeface, FontLoader.typefaceCache.get("clock"));
    }

    @Test
    public void dispatchRunnableDoesWhatEachKindSays() {
        FontCallbackHolder holder = new FontCallbackHolder();
        // Kind 0 runs before the holder has a callback, which shows that a missing callback is
        // passed over without throwing.
        new DispatchRunnable(null, holder, Typeface.SERIF, 0).run();
        List<Object> fonts = new ArrayList<>();
        holder.callback = new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
                fonts.add(typeface);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
            }
        };
        // Once a callback is set, kind 0 hands the typeface to onFontRetrieved before any looper
        // runs, with a null handler.
        new DispatchRunnable(null, holder, Typeface.SERIF, 0).run();
        assertEquals(List.of(Typeface.SERIF), fonts);

        List<Object> values = new ArrayList<>();
        Consumer<Object> consumer = values::add;
        // Kind 1 gives its value to the consumer at once, on the calling thread.
        new DispatchRunnable(null, consumer, "one", 1).run();
        Handler main = new Handler(Looper.getMainLooper());
        // Kind 2 delivers the callable's outcome through the main handler, and the throwing
        // callable delivers null instead of propagating its exception.
        new DispatchRunnable(main, (Callable<Object>) () -> "two", consumer, 2).run();
        new DispatchRunnable(main, (Callable<Object>) () -> {
            throw new Exception("failed");
        }, consumer, 2).run();
        // Only "one" has arrived, because the kind 2 results wait in the main looper's queue until
        // it is idled.
        assertEquals(List.of("one"), values);
        shadowOf(Looper.getMainLooper()).idle();
        // Posted results keep their order, so "two" comes before the null from the failing
        // callable.
        assertEquals(Arrays.asList("one", "two", null), values);

        View view = new View(RuntimeEnvironment.getApplication());
        // Overriding getView lets a fragment with no host supply the view that kind 3 sets to
        // GONE.
        FragmentOperation operation = new FragmentOperation(View.GONE, new Fragment() {
            @Override
            public View getView() {
                return view;
            }
        });
        List<FragmentOperation> operations = new ArrayList<>(List.of(operation));
        // The first run applies GONE and removes the operation from the list. The second run, with
        // the list empty, is expected to leave the restored VISIBLE state alone.
        DispatchRunnable apply = new DispatchRunnable(null, operations, operation, 3);
        apply.run();
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(operations.isEmpty());
        view.setVisibility(View.VISIBLE);
        apply.run();
        assertEquals(View.VISIBLE, view.getVisibility());

        TransitionEffect transition = new TransitionEffect();
        // Kind 4 is expected to mark the transition complete.
        new DispatchRunnable(null, transition, operation, 4).run();
        assertTrue(transition.complete);

        // An unknown kind with every argument null must do nothing, since any dereference would
        // throw here.
        new DispatchRunnable(null, null, null, 9).run();
    }

    @Test
    public void throwableSuppressionHelperAddsTheExceptionAndNamesANullArgument() {
        // Both arguments must be non-null, and the contains checks below rely on the
        // NullPointerException message naming the parameter that was null.
        ThrowableSuppressionHelper helper = new ThrowableSuppressionHelper();
        Exception cause = new Exception("cause"), exception = new Exception("exception");
        helper.addSuppressed(cause, exception);
        assertArrayEquals(new Throwable[] {exception}, cause.getSuppressed());
        assertTrue(assertThrows(NullPointerException.class, () -> helper.addSuppressed(null, exception)).getMessage().contains("cause"));
        assertTrue(assertThrows(NullPointerException.class, () -> helper.addSuppressed(cause, null)).getMessage().contains("exception"));
    }

    @Test
    public void interpolatorsFollowTheirCurves() {
        // Each curve is sampled at 0.5: linear returns its input, easing gives 0.25, bounce about
        // 0.7016, and fast-out-slow-in must lie more than 0.05 away from 0.5.
        assertEquals(0.5f, Interpolators.linearInterpolator.getInterpolation(0.5f), 0f);
        assertEquals(0.25f, Interpolators.easingInterpolator.getInterpolation(0.5f), 1e-6f);
        assertEquals(0.7016f, Interpolators.bounceInterpolator.getInterpolation(0.5f), 1e-3f);
        assertNotEquals(0.5f, Interpolators.fastOutSlowInInterpolator.getInterpolation(0.5f), 0.05f);
    }
}
