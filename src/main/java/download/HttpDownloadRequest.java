/*
 * Plain HttpURLConnection download: opens the url, requires a 200 response, copies the body to the
 * target file in 8 KB chunks and reports each chunk, then success or the IOException, to the
 * listener. All three setters must be called first, and run blocks on network and file I/O on the
 * calling thread.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A DownloadRequest over HTTP(S), run on the calling thread. */
public class HttpDownloadRequest implements DownloadRequest {

    private String url;
    private File targetFile;
    private DownloadListener listener;

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setTargetFile(File file) {
        this.targetFile = file;
    }

    @Override
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            // Any status other than 200, even 204 or 206, is thrown as an IOException so it
            // reaches onError like a network failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // getContentLength gives -1 when the server sends no length, so listeners can receive
            // a total of -1.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(targetFile);
            try {
                byte[] buffer = new byte[8192];
                long written = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    // Called after every chunk on the running thread; e.g. a 20000-byte body gives
                    // progress at 8192, 16384 and 20000 if each read fills the buffer.
                    listener.onProgress(written, total);
                }
            } finally {
                // Both streams are closed before onSuccess, so the file is fully written when the
                // listener sees it.
                out.close();
                in.close();
            }
            listener.onSuccess(targetFile);
        } catch (IOException e) {
            listener.onError(e);
        } finally {
            if (connection != null) {
                // The connection is disconnected on success and on error alike.
                connection.disconnect();
            }
        }
    }
}
