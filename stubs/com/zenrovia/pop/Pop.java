/*
 * Stand-in for com.zenrovia.pop, the maker's dialog helper library, which can't be had here: a
 * working replacement on AlertDialog. Pop.on(activity).title(..).layout(..).when(Yah).when(Nah)
 * .show() shows the inflated layout; Yah runs on the positive button and Nah on the negative.
 */
package com.zenrovia.pop;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class Pop {

    public interface Yah {
        void clicked(DialogInterface dialog, View view);
    }

    public interface Nah {
        void clicked(DialogInterface dialog, View view);
    }

    /** Handed the inflated view before the dialog shows. */
    public interface OnView {
        void view(View view);
    }

    private final Activity activity;
    private CharSequence title;
    private int layout;
    private Yah yah;
    private Nah nah;

    private Pop(Activity activity) {
        this.activity = activity;
    }

    public static Pop on(Activity activity) {
        return new Pop(activity);
    }

    public Pop title(int titleRes) {
        return title(activity.getString(titleRes));
    }

    public Pop title(CharSequence title) {
        this.title = title;
        return this;
    }

    public Pop layout(int layout) {
        this.layout = layout;
        return this;
    }

    public Pop when(Yah yah) {
        this.yah = yah;
        return this;
    }

    public Pop when(Nah nah) {
        this.nah = nah;
        return this;
    }

    public void show() {
        show(null);
    }

    public void show(OnView onView) {
        View view = LayoutInflater.from(activity).inflate(layout, null);
        if (onView != null) {
            onView.view(view);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(view);
        if (yah != null) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> yah.clicked(dialog, view));
        }
        if (nah != null) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> nah.clicked(dialog, view));
        }
        builder.show();
    }
}
