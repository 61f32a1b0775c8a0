/*
 * Data holder that Firestore maps through its no-argument constructor and getter and setter pairs,
 * ignoring stored fields it has no property for. Every field starts with a default, so a new leaf
 * is a BIRK_BEAK leaf in the default colour showing the letter A, with a pattern of type NONE and
 * no images.
 */
package com.zenrovia.partybanners.models;

import android.graphics.Color;

import com.google.firebase.firestore.IgnoreExtraProperties;
import com.zenrovia.partybanners.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * One pennant: its shape, fill colour, optional border (a hex string, null for none), the text
 * drawn on it, a pattern and images drawn in list order.
 */
@IgnoreExtraProperties
public class Leaf {
    private Type type = Type.BIRK_BEAK;
    /**
     * Color.parseColor runs for each new leaf and throws IllegalArgumentException if the constant
     * is not a colour string it accepts.
     */
    private int color = Color.parseColor(Constants.DEFAULT_LEAF_COLOR);
    private String borderColor;
    private Text text = new Text("A");
    private Pattern pattern = new Pattern();
    /**
     * There is no setter, so images are added through addImage; getImages returns this same list,
     * so edits to it change the leaf.
     */
    private List<Image> images = new ArrayList<>();

    public Leaf() {
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public Text getText() {
        return text;
    }

    public void setText(Text text) {
        this.text = text;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public List<Image> getImages() {
        return images;
    }

    public void addImage(Image image) {
        images.add(image);
    }

    public enum Type {
        BIRK_BEAK, SPEAR_HEAD, TRIANGLE, RECTANGLE
    }
}
