/* Stand-in for Firestore's FieldPath: only the document id path; see FirebaseFirestore. */
package com.google.firebase.firestore;

public class FieldPath {
    private static final FieldPath DOCUMENT_ID = new FieldPath();

    public static FieldPath documentId() {
        return DOCUMENT_ID;
    }
}
