// Stand-in for Firebase Storage (com.google.firebase.storage.OnProgressListener, not served).
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT snapshot);
}
