package utils;

import java.io.Closeable;
import java.io.IOException;

/** Quiet closing: null is skipped and a failed close is dropped. */
public class IoUtils {
    public static void closeStream(Closeable stream) {
        closeQuietly(stream);
    }

    public static void closeReader(Closeable reader) {
        closeQuietly(reader);
    }

    /**
     * Only IOException is swallowed; runtime exceptions from close still propagate.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
