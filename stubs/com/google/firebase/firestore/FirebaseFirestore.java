/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore), which can't be had here: the
 * server's part, kept in memory. Collections hold JSON documents by id; the documents of a JSON
 * file named by the system property partybanners.firestore.seed
 * ({"collection": {"id": {fields}}}) are loaded on first use.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {
    public static final String SEED_PROPERTY = "partybanners.firestore.seed";
    static final Gson GSON = new Gson();
    private static FirebaseFirestore instance;

    final Map<String, Map<String, JsonObject>> collections = new LinkedHashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            String seed = System.getProperty(SEED_PROPERTY);
            if (seed != null) {
                instance.load(seed);
            }
        }
        return instance;
    }

    private void load(String file) {
        try (Reader reader = new FileReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> collection : root.entrySet()) {
                for (Map.Entry<String, JsonElement> doc : collection.getValue().getAsJsonObject().entrySet()) {
                    documents(collection.getKey()).put(doc.getKey(), doc.getValue().getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + file, e);
        }
    }

    synchronized Map<String, JsonObject> documents(String collection) {
        Map<String, JsonObject> docs = collections.get(collection);
        if (docs == null) {
            docs = new LinkedHashMap<>();
            collections.put(collection, docs);
        }
        return docs;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
