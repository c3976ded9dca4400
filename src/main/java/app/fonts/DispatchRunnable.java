package app.fonts;

import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.core.content.res.FontCallbackHolder;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOperation;
import androidx.fragment.app.OperationState;
import androidx.fragment.app.TransitionEffect;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The meaning of owner, first and second depends on kind, and each case casts them to its own
 * types, so a mismatched kind throws ClassCastException at run time.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Typeface typeface = (Typeface) second;
                // The callback is read from the holder when this runs, so if it is null at that
                // moment the typeface is dropped.
                ResourcesCompat.FontCallback callback = ((FontCallbackHolder) first).callback;
                if (callback != null) {
                    callback.onFontRetrieved(typeface);
                }
                return;
            }
            case 1:
                ((Consumer) first).accept(second);
                return;
            case 2: {
                Object result = null;
                try {
                    // The Callable runs on whatever thread runs this runnable; only its result
                    // moves to the Handler's thread.
                    result = ((Callable) first).call();
                } catch (Exception e) {
                    // a failed call hands null to the callback
                }
                ((Handler) owner).post(new DispatchRunnable(this, (Consumer) second, result, 1));
                return;
            }
            case 3: {
                List list = (List) first;
                FragmentOperation operation = (FragmentOperation) second;
                // Checking membership first makes the action run at most once per entry, even if
                // this runnable runs twice.
                if (list.contains(operation)) {
                    list.remove(operation);
                    View view = operation.fragment.getView();
                    OperationState.applyState(operation.finalState, view);
                }
                return;
            }
            case 4:
                ((TransitionEffect) first).completeSpecialEffect();
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Transition for operation " + second + "has completed");
                }
                return;
            // Unknown kinds do nothing.
            default:
                return;
        }
    }
}
