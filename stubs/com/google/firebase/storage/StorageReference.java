/* Stand-in for Cloud Storage's StorageReference: one object's bucket and path; see FirebaseStorage. */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;

public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    private String key() {
        return bucket + "/" + path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(bucket, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public Task<StorageReference> putBytes(byte[] bytes) {
        FirebaseStorage.getInstance().objects.put(key(), bytes.clone());
        return Tasks.forResult(this);
    }

    /** Fails when there is no such object. */
    public Task<Void> delete() {
        if (FirebaseStorage.getInstance().objects.remove(key()) == null) {
            return Tasks.forException(new FileNotFoundException("no object at " + this));
        }
        return Tasks.forResult(null);
    }

    /** Fails when there is no such object, or it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes = FirebaseStorage.getInstance().objects.get(key());
        if (bytes == null || bytes.length > maxDownloadSizeBytes) {
            return Tasks.forException(new FileNotFoundException("no object at " + this));
        }
        return Tasks.forResult(bytes.clone());
    }

    @Override
    public String toString() {
        return "gs://" + key();
    }
}
