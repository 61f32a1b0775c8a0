package com.zenrovia.partybanners;

import android.graphics.Path;

import com.zenrovia.partybanners.models.Leaf;

/**
 * Outlines of the leaf shapes, each filling a width x height box.
 */
public class ShapeFactory {

    public static Path getShape(Leaf.Type type, int width, int height) {
        Path path = new Path();
        if (type == Leaf.Type.RECTANGLE) {
            path.addRect(0, 0, width, height, Path.Direction.CW);
            return path;
        }
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        if (type == Leaf.Type.TRIANGLE) {
            // pointing down, as TriangleLeaf draws it
            path.lineTo(width / 2f, height);
        } else if (type == Leaf.Type.SPEAR_HEAD) {
            // straight sides ending in a point at the bottom centre
            path.lineTo(width, height * 0.75f);
            path.lineTo(width / 2f, height);
            path.lineTo(0, height * 0.75f);
        } else {
            // bird beak: a V notch cut up into the bottom edge
            path.lineTo(width, height);
            path.lineTo(width / 2f, height * 0.75f);
            path.lineTo(0, height);
        }
        path.close();
        return path;
    }
}
