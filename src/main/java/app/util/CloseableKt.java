/*
 * Closes a resource after a block has run, keeping the block's exception as the primary one.
 */
package app.util;

import java.io.Closeable;

import kotlin.ExceptionsKt;

public final class CloseableKt {
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (Throwable closeError) {
                // With no earlier failure, a close error is rethrown as it is, whether checked or
                // not.
                throw sneakyThrow(closeError);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            // Otherwise the close error is attached to cause as suppressed and not thrown, and
            // this method returns normally.
            ExceptionsKt.addSuppressed(cause, closeError);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
