// Stand-in for Firebase Storage (com.google.firebase.storage.FirebaseStorage, not served). The
// bucket is a folder on this machine: the system property "firebase.storage.dir", else
// <java.io.tmpdir>/firebase-storage. Uploads copy the file there and downloads copy it back, so
// data really round-trips (also between app installs, as with the real bucket).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("firebase.storage.dir");
            instance = new FirebaseStorage(dir != null ? new File(dir)
                    : new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
        }
        return instance;
    }

    /** A named bucket (gs:// url): a folder of its own inside the default bucket folder. */
    public static synchronized FirebaseStorage getInstance(String url) {
        return new FirebaseStorage(new File(getInstance().root, url.replaceAll("[^A-Za-z0-9._-]", "_")));
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
