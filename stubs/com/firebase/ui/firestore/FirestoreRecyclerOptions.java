/* Stand-in for FirebaseUI's FirestoreRecyclerOptions: see FirestoreRecyclerAdapter. */
package com.firebase.ui.firestore;

public class FirestoreRecyclerOptions<T> {
}
