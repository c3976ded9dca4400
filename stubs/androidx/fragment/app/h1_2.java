package androidx.fragment.app;

/**
 * Stand-in for the fragment library's operation that DispatchRunnable names under this short
 * name (the library keeps its own class package-private): the state the fragment's view ends in,
 * as a View visibility, in a, and the fragment in c.
 */
public final class h1_2 {
    public final int a;
    public final Fragment c;

    public h1_2(int a, Fragment c) {
        this.a = a;
        this.c = c;
    }
}
