package androidx.fragment.app;

import android.view.View;

/**
 * Stand-in for the fragment library's operation state, which the library keeps package-private:
 * applyState(state, view) applies a final state to a view through the library's own state.
 */
public final class OperationState {
    public static void applyState(int state, View view) {
        SpecialEffectsController.Operation.State.from(state).applyState(view);
    }
}
