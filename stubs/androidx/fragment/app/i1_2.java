package androidx.fragment.app;

import android.view.View;

/**
 * Stand-in for the fragment library's operation state under the short name DispatchRunnable
 * uses: a(state, view) applies a final state to a view through the library's own state.
 */
public final class i1_2 {
    public static void a(int state, View view) {
        SpecialEffectsController.Operation.State.from(state).applyState(view);
    }
}
