/*
 * Wraps an input stream and decodes in place each chunk read through it. Each call passes the
 * chunk's starting position, so the decoder can treat the stream as one continuous sequence. count
 * holds that position: the bytes already returned by array reads plus the bytes skipped.
 */
package app.decodeutil;

public class CountingInputStream extends java.io.InputStream {
    protected volatile java.io.InputStream wrapped;
    long count = 0;

    public CountingInputStream(java.io.InputStream wrapped) {
        this.wrapped = wrapped;
    }

    public int available() throws java.io.IOException {
        return this.wrapped.available();
    }

    public void close() throws java.io.IOException {
        this.wrapped.close();
    }

    public void mark(int limit) {
        synchronized(this) {
            this.wrapped.mark(limit);
        }
    }

    public boolean markSupported() {
        return this.wrapped.markSupported();
    }

    public int read() throws java.io.IOException {
        return this.wrapped.read();
    }

    /**
     * Goes through the three-argument read, so whole-buffer reads are decoded too.
     */
    public int read(byte[] buffer) throws java.io.IOException {
        return this.read(buffer, 0, buffer.length);
    }

    public int read(byte[] buffer, int offset, int length) throws java.io.IOException {
        int read = this.wrapped.read(buffer, offset, length);
        // count is passed before it is advanced, so it is the position of buffer[offset]. After
        // 1024 bytes have been read, the next chunk is decoded starting at 1024.
        DecoderHelper.decodeChunkAt(buffer, offset, length, count);
        if (read != -1) {
            count += read;
        }
        return read;
    }

    public void reset() throws java.io.IOException {
        synchronized(this) {
            wrapped.reset();
            count = 0;
        }
    }

    public long skip(long byteCount) throws java.io.IOException {
        long skipped = wrapped.skip(byteCount);
        // Skipped bytes still advance the position, so later chunks stay aligned.
        count += skipped;
        return skipped;
    }
}
