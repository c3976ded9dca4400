/*
 * Implements addSuppressed by passing each throwable to BitmapRecycler.requireNonNullArgument with
 * its parameter name, then calling Throwable.addSuppressed on the cause.
 */
package compat.throwable;

import platform.PlatformSupport;

import util.BitmapRecycler;

public class ThrowableSuppressionHelper extends PlatformSupport {
    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        BitmapRecycler.requireNonNullArgument(cause, "cause");
        BitmapRecycler.requireNonNullArgument(exception, "exception");
        cause.addSuppressed(exception);
    }
}
