/*
 * Firestore-mapped settings for a leaf's dots, each field seeded from Constants, so a new pattern
 * has the default size, gap, angle, offset and colour. Because patternType starts as NONE, those
 * values matter only once the type is set to DOT. No setter checks its argument, so zero, negative
 * or very large values are stored exactly as given.
 */
package com.zenrovia.partybanners.models;

import android.graphics.Color;

import com.google.firebase.firestore.IgnoreExtraProperties;
import com.zenrovia.partybanners.Constants;

/**
 * Dots tiled over a leaf: dot size, the gap between dots, the grid's rotation and offset, and the
 * dot colour.
 */
@IgnoreExtraProperties
public class Pattern {
    /**
     * NONE by default, so a leaf built with new Leaf() has no dots until a caller switches the
     * type to DOT.
     */
    private Type patternType = Type.NONE;
    private int size = Constants.DEFAULT_PATTERN_SIZE;
    private int spacing = Constants.DEFAULT_PATTERN_GAP;
    private int angle = Constants.DEFAULT_PATTERN_ANGLE;
    private int positionX = Constants.DEFAULT_PATTERN_POSITION_X;
    private int positionY = Constants.DEFAULT_PATTERN_POSITION_Y;
    /**
     * Stored as a packed ARGB int from Color.parseColor, unlike Leaf's border, which stays a
     * string.
     */
    private int color = Color.parseColor(Constants.DEFAULT_PATTERN_COLOR);

    public Pattern() {
    }

    public Type getPatternType() {
        return patternType;
    }

    public void setPatternType(Type patternType) {
        this.patternType = patternType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public enum Type {
        NONE, DOT
    }
}
