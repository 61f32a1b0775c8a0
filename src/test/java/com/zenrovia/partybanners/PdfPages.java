/*
 * Replaces PdfDocument under Robolectric. startPage allocates an ARGB bitmap of the page's size,
 * wraps it in a Canvas and builds the framework Page around that canvas, so the app draws into the
 * bitmap. Finishing, writing and closing do nothing, so no PDF bytes are produced.
 */
package com.zenrovia.partybanners;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** The host has no PDF writer: each page the app starts is drawn on a bitmap of its size, kept by page number. */
@Implements(PdfDocument.class)
public class PdfPages {
    /**
     * Static and never cleared here, so bitmaps from earlier tests remain, and a page number used
     * again replaces its earlier bitmap.
     */
    public static final Map<Integer, Bitmap> pages = new HashMap<>();

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        Bitmap page = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        pages.put(pageInfo.getPageNumber(), page);
        // Page has no public constructor, so it is built by reflection with the canvas and page
        // info.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(page)), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected void writeTo(OutputStream out) {
    }

    @Implementation
    protected void close() {
    }
}
