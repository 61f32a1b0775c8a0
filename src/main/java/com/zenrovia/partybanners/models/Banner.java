package com.zenrovia.partybanners.models;

import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner text and the leaves it is drawn with: letters cycle through leaves, and special
 * leaves (images) are placed around each word.
 */
@IgnoreExtraProperties
public class Banner {
    private String text;
    private List<Leaf> leaves = new ArrayList<>();
    private List<Leaf> specialLeaves = new ArrayList<>();

    public Banner() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Leaf> getLeaves() {
        return leaves;
    }

    public void setLeaves(List<Leaf> leaves) {
        this.leaves = leaves;
    }

    public List<Leaf> getSpecialLeaves() {
        return specialLeaves;
    }

    public void addSpecialLeave(Leaf leaf) {
        specialLeaves.add(leaf);
    }

    public enum Type {
        BIRDBEAK, TRIANGLE
    }
}
