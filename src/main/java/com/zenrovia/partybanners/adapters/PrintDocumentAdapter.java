/*
 * Lays banner leaves out on printed pages and renders them into a PDF for the Android print
 * framework. onLayout reads the paper size, works out how many leaves fit on a page upright or
 * turned a quarter turn, keeps whichever fits more and reports the page count. onWrite then draws
 * each requested page with drawLeaf and writes the document to the destination. The two calls
 * share the page size, grid and orientation fields, so onWrite relies on a prior onLayout. Leaves
 * are drawn from LeafView bitmaps at a fixed size in points, 5 by 7 inches unless other sizes are
 * given.
 */
package com.zenrovia.partybanners.adapters;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import com.zenrovia.partybanners.activities.BaseActivity;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.views.LeafView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PrintDocumentAdapter extends android.print.PrintDocumentAdapter {
    private static final String TAG = PrintDocumentAdapter.class.getSimpleName();
    // leaves still to be printed
    private Queue<Leaf> leavesQueue;
    // width and height of each leaf in points
    private final float leafWidth;
    private final float leafHeight;
    // 1 point = 1/72 inches
    private static final int DPI = 72;
    private final BaseActivity baseActivity;
    // the PDF page width and height in points
    private int pageWidth;
    private int pageHeight;
    // the rendered PdfDocument
    private PdfDocument myPdfDocument;
    // layout of the pages
    private int totalPages;
    private int numLeavesInOneRow;
    private int numRowsOfLeaves;
    private List<Leaf> leaves;
    private String productId;
    /**
     * Set by onLayout when leaves turned a quarter turn fit more per page; drawLeaf then rotates
     * the canvas.
     */
    private boolean isLandscapeMode;

    public PrintDocumentAdapter(BaseActivity baseActivity, String productId, List<Leaf> leaves) {
        // 5 × 7 inches becomes 360 × 504 points.
        this(baseActivity, productId, leaves, 5f, 7f);
    }

    public PrintDocumentAdapter(BaseActivity baseActivity, String productId, List<Leaf> leaves, float leafWidthInches, float leafHeightInches) {
        this.baseActivity = baseActivity;
        this.leaves = leaves;
        this.leafWidth = leafWidthInches * DPI;
        this.leafHeight = leafHeightInches * DPI;
        this.productId = productId;
    }

    /**
     * Both ends of each range are inclusive, matching the zero-based page indices used in onWrite.
     */
    private boolean pageInRange(PageRange[] pageRanges, int page) {
        for (PageRange pageRange : pageRanges) {
            if ((page >= pageRange.getStart()) && (page <= pageRange.getEnd()))
                return true;
        }
        return false;
    }

    /**
     * Takes the page's own leaves in order, up to rows × per-row from the page's first one. Each
     * tile is centred in its block.
     */
    private void drawLeaf(PdfDocument.Page page, int pageNr) {
        // The queue is rebuilt for each page, from the page's first leaf to the end of the list,
        // and the loops below stop after rows × per-row leaves. Example: with 5 leaves at 2 per
        // page, page 2 starts at index 4, so only one leaf is drawn. An index past the end is
        // clamped, giving an empty queue.
        leavesQueue = new LinkedList<Leaf>(leaves.subList(Math.min(pageNr * numRowsOfLeaves * numLeavesInOneRow, leaves.size()), leaves.size()));
        Canvas pageCanvas = page.getCanvas();
        // Each leaf gets an equal block of the page, and its bitmap is drawn centred in that
        // block.
        float blockWidth = 1.0f * pageWidth / numLeavesInOneRow;
        float blockHeight = 1.0f * pageHeight / numRowsOfLeaves;
        if (isLandscapeMode) {
            pageCanvas.save();
            float currX = (blockHeight / 2f);
            float currY;
            int leafCount = 0;
            for (int i = 1; i <= numRowsOfLeaves; i++) {
                currY = (blockWidth / 2f);
                for (int j = 1; j <= numLeavesInOneRow; j++) {
                    if (leavesQueue.isEmpty()) {
                        break;
                    }
                    // The canvas is turned 90 degrees once, before the first leaf, and the
                    // save/restore pair around the loops undoes it.
                    if (leafCount == 0) {
                        pageCanvas.rotate(90f, pageWidth * 1f / 2, pageWidth * 1f / 2);
                    }
                    LeafView leafView = new LeafView(baseActivity);
                    leafView.setLeaf(leavesQueue.remove());
                    // Gives the view the leaf's size in points before its bitmap is taken, because
                    // it is created here and never attached to a window.
                    leafView.layout(0, 0, (int) leafWidth, (int) leafHeight);
                    pageCanvas.drawBitmap(leafView.getBitmap(), currX - leafWidth / 2, currY - leafHeight / 2, null);
                    currY += blockWidth;
                    leafCount++;
                }
                currX += blockHeight;
            }

            pageCanvas.restore();
            return;
        }
        // Example of the upright layout on a 612-point-wide page with one leaf per row: the block
        // width is 612, its centre is 306, and the 360-point leaf is drawn from x 126.
        float currY = (blockHeight / 2f);
        float currX;

        pageCanvas.save();
        for (int i = 1; i <= numRowsOfLeaves; i++) {
            currX = (blockWidth / 2f);
            for (int j = 1; j <= numLeavesInOneRow; j++) {
                if (leavesQueue.isEmpty()) {
                    break;
                }
                LeafView leafView = new LeafView(baseActivity);
                leafView.setLeaf(leavesQueue.remove());
                leafView.layout(0, 0, (int) leafWidth, (int) leafHeight);
                pageCanvas.drawBitmap(leafView.getBitmap(), currX - leafWidth / 2, currY - leafHeight / 2, null);
                currX += blockWidth;
            }

            currY += blockHeight;
        }

        pageCanvas.restore();
    }

    private int calculateNumOfPages(int leavesPerPage) {
        // Counts the whole queue, which onLayout has just filled with every leaf; 5 leaves at 2
        // per page give ceil(2.5) = 3 pages.
        return (int) Math.ceil(leavesQueue.size() * 1.0f / leavesPerPage);
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {

        // Create a new PdfDocument with the requested page attributes
        myPdfDocument = new PrintedPdfDocument(baseActivity, newAttributes);

        // Store the pageWidth and pageHeight of the page.
        pageHeight =
                newAttributes.getMediaSize().getHeightMils() * DPI / 1000;
        // Mils are thousandths of an inch, so US Letter (8500 × 11000 mils) becomes 612 × 792
        // points; integer division drops any fraction.
        pageWidth =
                newAttributes.getMediaSize().getWidthMils() * DPI / 1000;

        leavesQueue = new LinkedList<Leaf>(leaves);

        // calculate the dimensions of the pages depending on paper width and height
        numRowsOfLeaves = (int) (pageHeight / leafHeight);
        numLeavesInOneRow = (int) (pageWidth / leafWidth);

        // With the default 5 × 7 inch leaf on Letter, this is 1 × 1 = 1 leaf per page.
        int leafWithoutRotation = numRowsOfLeaves * numLeavesInOneRow;

        totalPages = calculateNumOfPages(leafWithoutRotation);

        // Counts leaves turned sideways: page height over leaf width, times page width over leaf
        // height. On Letter that is 2 × 1 = 2.
        int totalLeafInRotation = (int) (pageHeight / leafWidth) * (int) (pageWidth / leafHeight);

        isLandscapeMode = false;
        // Rotation is chosen only when it fits strictly more, so ties stay upright; the Letter
        // example switches to 2 rows of 1.
        if (totalLeafInRotation > leafWithoutRotation) {
            numRowsOfLeaves = (int) (pageHeight / leafWidth);
            numLeavesInOneRow = (int) (pageWidth / leafHeight);
            isLandscapeMode = true;
            totalLeafInRotation = (int) (pageHeight / leafWidth) * (int) (pageWidth / leafHeight);
            totalPages = calculateNumOfPages(totalLeafInRotation);
        }

        // A leaf larger than the page in both orientations leaves a zero grid, and layout fails
        // here before the page count is used.
        if (numRowsOfLeaves * numLeavesInOneRow == 0) {
            Log.e(TAG, "page size is too small to print banner leaf");
            callback.onLayoutFailed("page size is too small to print banner leaf");
            return;
        }

        // check for cancellation
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // As we are done with calculations we can now create PrintDocumentInfo to be passed
        // to onWrite function.
        if (totalPages > 0) {
            // Reports the content as changed after every layout.
            PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("banner.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(totalPages).build();
            callback.onLayoutFinished(pdi, true);
        } else {
            // An empty leaf list gives zero pages and ends here.
            callback.onLayoutFailed("Page count is zero.");
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges,
                        ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {

        // A later write without a new layout, such as the print after a preview, starts a new
        // document. Page indices are zero-based and match those used in onLayout.
        if (myPdfDocument == null) myPdfDocument = new PdfDocument();
        // Only pages inside the requested ranges are started and drawn, so the written PDF holds
        // just those pages.
        for (int i = 0; i < totalPages; i++) {
            if (pageInRange(pageRanges, i)) {
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(pageWidth,
                        pageHeight, i).create();
                PdfDocument.Page page = myPdfDocument.startPage(newPage);

                // The document is closed and dropped here, so the next write starts a new one.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    myPdfDocument.finishPage(page);
                    myPdfDocument.close();
                    myPdfDocument = null;
                    return;
                }

                drawLeaf(page, i);
                // Rendering is complete, so page can be finalized.
                myPdfDocument.finishPage(page);
            }
        }

        // Write PDF document to file
        try {
            // The output stream wraps the destination's file descriptor; the finally block closes
            // and clears the document whether the write succeeds or fails.
            myPdfDocument.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            Log.e(TAG, "onWrite: ", e);
            return;
        } finally {
            myPdfDocument.close();
            myPdfDocument = null;
        }
        callback.onWriteFinished(pageRanges);
    }
}
