/*
 * An abstract hook that attaches one throwable to another; subclasses supply the behaviour.
 */
package platform;

public abstract class PlatformSupport {
    public abstract void addSuppressed(Throwable cause, Throwable exception);
}
