/* Stand-in for Firestore's Query: filters, ordering and a limit over one collection; see FirebaseFirestore. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Object[]> whereIn = new ArrayList<>();
    private String orderBy;
    private Direction direction;
    private long limit = Long.MAX_VALUE;

    Query(FirebaseFirestore firestore, String collection) {
        this.firestore = firestore;
        this.collection = collection;
    }

    private Query copy() {
        Query query = new Query(firestore, collection);
        query.whereIn.addAll(whereIn);
        query.orderBy = orderBy;
        query.direction = direction;
        query.limit = limit;
        return query;
    }

    /**
     * Firestore throws on an empty list; here every document is filtered out.
     */
    public Query whereIn(String field, List<?> values) {
        Query query = copy();
        query.whereIn.add(new Object[]{field, values});
        return query;
    }

    public Query whereIn(FieldPath fieldPath, List<?> values) {
        Query query = copy();
        query.whereIn.add(new Object[]{fieldPath, values});
        return query;
    }

    /** Documents without the field are left out, as Firestore does. */
    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderBy = field;
        query.direction = direction;
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        // Firestore throws IllegalArgumentException for a limit below 1; here zero gives no
        // documents.
        query.limit = limit;
        return query;
    }

    private boolean matches(String id, JsonObject doc) {
        for (Object[] filter : whereIn) {
            JsonElement value = filter[0] instanceof FieldPath ? new JsonPrimitive(id) : doc.get((String) filter[0]);
            boolean found = false;
            for (Object wanted : (List<?>) filter[1]) {
                found |= FirebaseFirestore.GSON.toJsonTree(wanted).equals(value);
            }
            if (!found) {
                return false;
            }
        }
        return orderBy == null || doc.has(orderBy);
    }

    private int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
        JsonPrimitive x = a.data.getAsJsonPrimitive(orderBy);
        JsonPrimitive y = b.data.getAsJsonPrimitive(orderBy);
        // Firestore orders numbers before strings; mixed pairs are compared as strings here.
        int order = x.isNumber() && y.isNumber()
                ? Double.compare(x.getAsDouble(), y.getAsDouble())
                : x.getAsString().compareTo(y.getAsString());
        return direction == Direction.DESCENDING ? -order : order;
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        synchronized (firestore) {
            for (Map.Entry<String, JsonObject> doc : firestore.documents(collection).entrySet()) {
                if (matches(doc.getKey(), doc.getValue())) {
                    result.add(new QueryDocumentSnapshot(doc.getKey(), doc.getValue().deepCopy()));
                }
            }
        }
        // document id order, as Firestore answers, then the requested field
        result.sort((a, b) -> a.getId().compareTo(b.getId()));
        if (orderBy != null) {
            // Ties keep ascending id order; Firestore breaks them by id in the field's direction.
            result.sort(this::compare);
        }
        return Tasks.forResult(new QuerySnapshot(result.subList(0, (int) Math.min(limit, result.size()))));
    }
}
