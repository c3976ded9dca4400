package androidx.core.content.res;

/**
 * Stand-in for the library holder that DispatchRunnable reads a font callback from: a fetched
 * typeface is handed to the callback in this holder.
 */
public final class FontCallbackHolder {
    public ResourcesCompat.FontCallback callback;
}
