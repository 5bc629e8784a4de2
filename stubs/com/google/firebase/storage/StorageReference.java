// Stand-in for Firebase Storage (com.google.firebase.storage.StorageReference, not served): one
// object path in the local bucket folder. Each object's generation is kept beside it in
// "<name>.generation" and goes up by one with every upload.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StorageReference {

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    /**
     * Only one leading slash is dropped, and trailing or doubled slashes stay in the path, whereas
     * Firebase removes leading, trailing and consecutive slashes.
     */
    public StorageReference child(String pathString) {
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(root, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    private File file() {
        return new File(root, path);
    }

    private File generationFile() {
        return new File(root, path + ".generation");
    }

    private static StorageException notFound(String path) {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location: " + path, null);
    }

    private String readGeneration() throws IOException {
        File file = generationFile();
        if (!file.exists()) {
            return "0";
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        }
        return new String(bytes, StandardCharsets.UTF_8).trim();
    }

    private static long copy(File from, File to) throws IOException {
        long total = 0;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                total += n;
            }
        }
        return total;
    }

    public Task<StorageMetadata> getMetadata() {
        File file = file();
        if (!file.exists()) {
            return new StorageTask<>(null, notFound(getPath()));
        }
        try {
            return new StorageTask<>(new StorageMetadata(getPath(), readGeneration(), file.length()), null);
        } catch (IOException e) {
            return new StorageTask<>(null, new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage(), e));
        }
    }

    public FileDownloadTask getFile(File destinationFile) {
        File file = file();
        if (!file.exists()) {
            return new FileDownloadTask(null, notFound(getPath()));
        }
        try {
            return new FileDownloadTask(new FileDownloadTask.TaskSnapshot(copy(file, destinationFile)), null);
        } catch (IOException e) {
            return new FileDownloadTask(null, new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage(), e));
        }
    }

    public UploadTask putFile(Uri uri) {
        try {
            File file = file();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long size = copy(new File(uri.getPath()), file);
            String generation = String.valueOf(Long.parseLong(readGeneration()) + 1);
            try (OutputStream out = new FileOutputStream(generationFile())) {
                out.write(generation.getBytes(StandardCharsets.UTF_8));
            }
            return new UploadTask(new UploadTask.TaskSnapshot(new StorageMetadata(getPath(), generation, size)), null);
        } catch (IOException | RuntimeException e) {
            return new UploadTask(null, new StorageException(StorageException.ERROR_UNKNOWN, e.getMessage(), e));
        }
    }
}
