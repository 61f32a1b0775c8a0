/*
 * Holds an image's url with an alignment and a scaling mode, each set at construction or later
 * through its setter.
 */
package com.zenrovia.partybanners.models;

public class Image {
    private String url;

    private ALIGN align;
    private SCALE scale;

    /**
     * Leaves url, align and scale null until the setters run.
     */
    public Image(){}

    public Image(String url, ALIGN align, SCALE scale) {
        this.url = url;
        this.align = align;
        this.scale = scale;
    }

    public ALIGN getAlign() {
        return align;
    }

    public SCALE getScale() {
        return scale;
    }

    public String getUrl() {
        return url;
    }

    public void setAlign(ALIGN align) {
        this.align = align;
    }

    public void setScale(SCALE scale) {
        this.scale = scale;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public enum ALIGN {
        X_Y_CENTER, TOP_LEFT
    }

    public enum SCALE {
        FIT, PROPORTION, X, Y
    }
}
