package androidx.fragment.app;

/**
 * Stand-in for the fragment library's transition effect, which the library keeps
 * package-private: completeSpecialEffect() marks the transition complete, and complete tells
 * whether it is.
 */
public final class TransitionEffect {
    public boolean complete;

    public void completeSpecialEffect() {
        this.complete = true;
    }
}
