/*
 * Adds to LeafView a routine that draws a downward-pointing triangle leaf with the inherited fill
 * paint onto any canvas.
 */
package com.zenrovia.partybanners.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class TriangleLeaf extends LeafView {


    public TriangleLeaf(Context context) {
        super(context);
    }

    public TriangleLeaf(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The triangle spans the full canvas width and is 1.4 times the width tall, centred on the
     * canvas. A 300 px wide canvas gives halfSize 210, so the tip is 210 px below the centre and
     * the top edge 210 px above it.
     */
    public void drawLeaf(Canvas canvas, Character ch) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        int x = canvas.getWidth() / 2;
        int y = canvas.getHeight() / 2;

        double leafSize = width;

        leafSize = leafSize * 1.4;

        float halfSize = (int) leafSize / 2.0f;

        Path path = new Path();

        // downward-pointing triangle: bottom tip, top-left, top-right
        path.moveTo(x, y + halfSize);
        path.lineTo(x - width / 2.0f, y - halfSize);
        path.lineTo(x + width / 2.0f, y - halfSize);
        path.lineTo(x, y + halfSize);
        path.close();


        canvas.drawPath(path, leafPaint);
        canvas.clipPath(path);
        canvas.drawPath(path, leafPaint);
        RectF bound = new RectF();
        path.computeBounds(bound, true);
    }
}
