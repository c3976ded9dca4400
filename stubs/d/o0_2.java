package d;

import androidx.core.content.res.ResourcesCompat;

/**
 * Stand-in for the library holder that DispatchRunnable names under this short name: it holds the
 * font callback, in b, that a fetched typeface is handed to.
 */
public final class o0_2 {
    public ResourcesCompat.FontCallback b;
}
