/* Stand-in for Firestore's CollectionReference: see FirebaseFirestore. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, collection, id);
    }

    /** Stores the object under a new random id. */
    public Task<DocumentReference> add(Object data) {
        // Firestore makes 20-character ids; these are 32 hex digits.
        DocumentReference ref = document(UUID.randomUUID().toString().replace("-", ""));
        synchronized (firestore) {
            firestore.documents(collection).put(ref.getId(), FirebaseFirestore.GSON.toJsonTree(data).getAsJsonObject());
        }
        return Tasks.forResult(ref);
    }
}
