package app.io;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount);

    /** Closes this source and releases the resources held by this source. */
    @Override
    void close()
            throws IOException;

}
