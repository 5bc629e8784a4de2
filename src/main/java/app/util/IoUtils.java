/*
 * Copies byte streams through a fixed-size buffer and closes streams while discarding close
 * errors. Both copy and readToByteArray delegate to copyStream with a 1 KiB buffer. copyStream
 * relies on closeQuietly for its cleanup.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

@Deprecated
public final class IoUtils {
    public static void closeQuietly(@Nullable Closeable closeable) {
        try {
            if (closeable != null) {
                // An IOException thrown by close is dropped, so cleanup does not raise it.
                closeable.close();
            }
        } catch (IOException e) {
        }
    }

    @Deprecated
    public static long copy(InputStream input, OutputStream output) throws IOException {
        return copyStream(input, output, /* close */ false, /* bufferSize */ 1 << 10);
    }

    @Deprecated
    public static long copyStream(InputStream input, OutputStream output, boolean close,
            int bufferSize) throws IOException {
        final byte[] buffer = new byte[bufferSize];
        long total = 0;

        try {
            while (true) {
                // The loop ends only on -1, and a read of 0 simply loops again. total counts every
                // byte written.
                final int read = input.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                total += read;
                output.write(buffer, 0, read);
            }

            return total;
        } finally {
            // Closing runs in finally, so when close is true both streams are closed even if read
            // or write throws.
            if (close) {
                closeQuietly(input);
                closeQuietly(output);
            }
        }
    }

    @Deprecated
    public static byte[] readToByteArray(InputStream inputStream, boolean close) throws IOException {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The output stream gathers every byte until the input reaches end of stream.
        copyStream(inputStream, os, close, 1 << 10);
        return os.toByteArray();
    }

}
