/*
 * Wraps an input stream and forwards every call to the source. Along the way it counts the bytes
 * that pass through, so that each chunk read by the three-argument read is decoded by
 * DecoderBridge at its stream position.
 */
package app.support;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {

    /**
     * Stream position used as the decode key. Reads and skips advance it, and reset sets it to 0.
     */
    long bytesRead = 0L;
    protected volatile InputStream source;

    public CountingInputStream(InputStream source) {
        super();
        this.source = source;
    }

    public int available() throws IOException {
        return this.source.available();
    }

    public void close() throws IOException {
        this.source.close();
    }

    public synchronized void mark(int readlimit) {
        this.source.mark(readlimit);
    }

    public boolean markSupported() {
        return this.source.markSupported();
    }

    public int read() throws IOException {
        return this.source.read();
    }

    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int bytesRead = this.source.read(b, off, len);

        // Decodes the buffer in place, keyed by the position in the stream
        DecoderBridge.decodeChunk(b, off, len, this.bytesRead);

        // The key used above is the count from before this read. After 100 bytes, a 50-byte chunk
        // is decoded at 100 and the count then becomes 150.
        if (bytesRead != -1) {
            this.bytesRead += bytesRead;
        }
        return bytesRead;
    }

    public synchronized void reset() throws IOException {
        this.source.reset();
        this.bytesRead = 0;
    }

    public long skip(long n) throws IOException {
        long bytesSkipped = this.source.skip(n);
        // Skipped bytes advance the count too, so later chunks stay keyed to their offset.
        this.bytesRead += bytesSkipped;
        return bytesSkipped;
    }

}
