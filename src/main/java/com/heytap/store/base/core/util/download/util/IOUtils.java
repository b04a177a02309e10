/*
 * Static stream helpers: the copy methods move every byte from an input stream to an output stream
 * through a buffer, and closeQuietly closes a stream while swallowing IOException. The copy
 * methods neither close nor flush the streams they are given.
 */
package com.heytap.store.base.core.util.download.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
    public IOUtils() {
    }

    public static void closeQuietly(InputStream input) {
        closeQuietly((Closeable)input);
    }

    public static void closeQuietly(OutputStream output) {
        closeQuietly((Closeable)output);
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is a no-op.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }

    }

    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[32768];
        return copyLarge(input, output, buffer);
    }

    public static long copyLarge(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count;
        int bytes;
        for(count = 0L; -1 != (bytes = input.read(buffer)); count += bytes) {
            output.write(buffer, 0, bytes);
        }

        return count;
    }

    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        // Counts above Integer.MAX_VALUE return -1 even though every byte was written; a 3 GB copy
        // is one example.
        return count > Integer.MAX_VALUE ? -1 : (int)count;
    }
}
