// Stand-in for Firebase Storage (com.google.firebase.storage.StorageMetadata, not served).
package com.google.firebase.storage;

public class StorageMetadata {

    private final String path;
    private final String generation;
    private final long sizeBytes;

    StorageMetadata(String path, String generation, long sizeBytes) {
        this.path = path;
        this.generation = generation;
        this.sizeBytes = sizeBytes;
    }

    public String getPath() {
        return path;
    }

    /** Changes with every upload of the object. */
    public String getGeneration() {
        return generation;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }
}
