package androidx.fragment.app;

/**
 * Stand-in for the fragment library's operation that DispatchRunnable applies (the library keeps
 * its own class package-private): the state the fragment's view ends in, as a View visibility,
 * and the fragment.
 */
public final class FragmentOperation {
    public final int finalState;
    public final Fragment fragment;

    public FragmentOperation(int finalState, Fragment fragment) {
        this.finalState = finalState;
        this.fragment = fragment;
    }
}
