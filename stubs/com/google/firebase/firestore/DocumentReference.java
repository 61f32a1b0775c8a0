/* Stand-in for Firestore's DocumentReference: see FirebaseFirestore. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** With SetOptions.merge() the given top-level fields replace those stored, and the others stay. */
    public Task<Void> set(Object data, SetOptions options) {
        JsonObject fields = FirebaseFirestore.GSON.toJsonTree(data).getAsJsonObject();
        synchronized (firestore) {
            Map<String, JsonObject> docs = firestore.documents(collection);
            JsonObject doc = docs.get(id);
            if (doc == null || !options.merge) {
                docs.put(id, fields);
            } else {
                for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                    // Firestore merges nested maps too; here a nested object replaces the stored
                    // one whole.
                    doc.add(field.getKey(), field.getValue());
                }
            }
        }
        return Tasks.forResult(null);
    }

    /** Fails, as the server does, when the document doesn't exist. */
    public Task<Void> update(String field, Object value) {
        synchronized (firestore) {
            JsonObject doc = firestore.documents(collection).get(id);
            if (doc == null) {
                return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: no document " + collection + "/" + id));
            }
            // Firestore reads dots in the field name as a nested path; here it is one literal key.
            if (value instanceof FieldValue) {
                long current = doc.has(field) ? doc.get(field).getAsLong() : 0;
                // Firestore sets a non-numeric field to the increment; here getAsLong throws.
                doc.addProperty(field, current + ((FieldValue) value).increment);
            } else {
                doc.add(field, FirebaseFirestore.GSON.toJsonTree(value));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (firestore) {
            firestore.documents(collection).remove(id);
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            JsonObject doc = firestore.documents(collection).get(id);
            return Tasks.forResult(new DocumentSnapshot(id, doc == null ? null : doc.deepCopy()));
        }
    }
}
