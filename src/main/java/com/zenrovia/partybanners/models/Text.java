/*
 * Describes how one banner letter is drawn: the letter itself, text and background colours,
 * background shape, size, vertical offset, font, and stroke and border colour strings. Colours are
 * held twice, as an int and as a hex string, and only setHexColor and setHexBackgroundColor parse
 * the string into the int. @IgnoreExtraProperties lets Firestore skip stored fields that have no
 * matching property when it maps a document onto this class.
 */
package com.zenrovia.partybanners.models;

import android.graphics.Color;

import com.google.firebase.firestore.IgnoreExtraProperties;
import com.zenrovia.partybanners.Constants;

@IgnoreExtraProperties
public class Text {

    /**
     * Defaults come from Constants and are parsed once per instance; Color.parseColor throws
     * IllegalArgumentException for a string it does not recognise.
     */
    private int color = Color.parseColor(Constants.DEFAULT_TEXT_COLOR);
    private int backgroundColor = Color.parseColor(Constants.DEFAULT_TEXT_BACKGROUND);
    private BackgroundShape backgroundShape = BackgroundShape.NONE;
    private int size = Constants.DEFAULT_TEXT_SIZE;
    private int positionY = 0;
    private String hexColor;
    private String font;
    private String hexBackgroundColor;
    private String backgroundStrokeColor;
    private String borderColor;
    private String leafChar;

    public Text() {
    }

    /**
     * Sets the letter and keeps every default above.
     */
    public Text(String leafChar) {
        this.leafChar = leafChar;
    }

    public void setHexColor(String hexColor) {
        this.hexColor = hexColor;
        // A null hex string is stored but not parsed, since parseColor rejects null, so the int
        // colour keeps its earlier value; setHexColor("#FF0000") instead sets color to opaque red.
        if(hexColor != null) {
            this.color = Color.parseColor(hexColor);
        }
    }

    public void setHexBackgroundColor(String hexBackgroundColor) {
        this.hexBackgroundColor = hexBackgroundColor;
        // Same rule as setHexColor: null keeps the earlier backgroundColor.
        if(hexBackgroundColor != null) {
            this.backgroundColor = Color.parseColor(hexBackgroundColor);
        }
    }

    @Override
    public String toString() {
        return "Text{" +
                "leafChar='" + leafChar + '\'' +
                ", color=" + color +
                ", backgroundColor=" + backgroundColor +
                ", backgroundShape=" + backgroundShape +
                ", size=" + size +
                ", positionY=" + positionY +
                ", hexColor='" + hexColor + '\'' +
                ", font='" + font + '\'' +
                ", hexBackgroundColor='" + hexBackgroundColor + '\'' +
                ", backgroundStrokeColor='" + backgroundStrokeColor + '\'' +
                ", borderColor='" + borderColor + '\'' +
                '}';
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public BackgroundShape getBackgroundShape() {
        return backgroundShape;
    }

    public String getBackgroundStrokeColor() {
        return backgroundStrokeColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getColor() {
        return color;
    }

    public String getFont() {
        return font;
    }

    public String getHexBackgroundColor() {
        return hexBackgroundColor;
    }

    public String getHexColor() {
        return hexColor;
    }

    public String getLeafChar() {
        return leafChar;
    }

    public int getPositionY() {
        return positionY;
    }

    public int getSize() {
        return size;
    }

    /**
     * Sets only the int; hexBackgroundColor keeps its old value, so after this call the two fields
     * can describe different colours.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundShape(BackgroundShape backgroundShape) {
        this.backgroundShape = backgroundShape;
    }

    public void setBackgroundStrokeColor(String backgroundStrokeColor) {
        this.backgroundStrokeColor = backgroundStrokeColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Like setBackgroundColor, this leaves hexColor unchanged.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setLeafChar(String leafChar) {
        this.leafChar = leafChar;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public enum BackgroundShape {
        NONE, CIRCLE
    }
}
