package androidx.fragment.app;

/**
 * Stand-in for the fragment library's transition effect under the short name DispatchRunnable
 * uses: b() marks the transition complete, and a tells whether it is.
 */
public final class k_2 {
    public boolean a;

    public void b() {
        this.a = true;
    }
}
