/*
 * Stand-in for FirebaseUI's FirestoreRecyclerAdapter (firebase-ui-firestore), which can't be had
 * here: only what ProductFirestoreRecyclerAdapter compiles against. It listens to no query, so it
 * holds no items.
 */
package com.firebase.ui.firestore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestoreException;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public FirestoreRecyclerAdapter(@NonNull FirestoreRecyclerOptions<T> options) {
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void onDataChanged() {
    }

    public void onError(@NonNull FirebaseFirestoreException e) {
    }
}
