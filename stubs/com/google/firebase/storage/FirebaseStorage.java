/*
 * Stand-in for Cloud Storage for Firebase (com.google.firebase.storage), which can't be had here:
 * objects by bucket and path, kept in memory. The files under the folder named by the system
 * property partybanners.storage.seed are loaded on first use, as <bucket>/<path>.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {
    public static final String SEED_PROPERTY = "partybanners.storage.seed";
    /** The app's default bucket. */
    static final String DEFAULT_BUCKET = "sample-bucket.example";
    private static FirebaseStorage instance;

    /** Keyed by "bucket/path". */
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
            String seed = System.getProperty(SEED_PROPERTY);
            if (seed != null) {
                instance.load(new File(seed), "");
            }
        }
        return instance;
    }

    private void load(File dir, String prefix) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                load(file, prefix + file.getName() + "/");
                continue;
            }
            try {
                objects.put(prefix + file.getName(), Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                throw new IllegalStateException("can't read " + file, e);
            }
        }
    }

    public StorageReference getReference() {
        return new StorageReference(DEFAULT_BUCKET, "");
    }

    /** Takes "gs://bucket/path"; anything else throws IllegalArgumentException. */
    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || !url.startsWith("gs://") || url.indexOf('/', 5) <= 5) {
            throw new IllegalArgumentException("not a gs:// storage URL: " + url);
        }
        int slash = url.indexOf('/', 5);
        return new StorageReference(url.substring(5, slash), url.substring(slash + 1));
    }
}
