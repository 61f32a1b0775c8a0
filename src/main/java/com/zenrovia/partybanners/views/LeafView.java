/*
 * Renders one banner leaf described by a Leaf model: a ShapeFactory path filled with the leaf
 * colour, a tiled dot pattern, images from the shared AppCache, a border, an optional circle
 * behind a single character, the character itself and a thin outline. Each public setter changes
 * the model and then calls prepareValuesForLeafRender, which rebuilds the path for the current
 * view size, recomputes its bounds, text layout and pattern paint, and posts a redraw. onDraw then
 * paints from what that step prepared. Sizes follow scale, which onSizeChanged derives from the
 * view height.
 */
package com.zenrovia.partybanners.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.zenrovia.partybanners.Constants;
import com.zenrovia.partybanners.ShapeFactory;
import com.zenrovia.partybanners.models.Image;
import com.zenrovia.partybanners.models.Leaf;
import com.zenrovia.partybanners.models.Pattern;
import com.zenrovia.partybanners.models.Text;
import com.zenrovia.partybanners.utils.AppCache;

import java.util.HashMap;
import java.util.Map;

public class LeafView extends View {

    /**
     * Both constructors run init, which builds a default Leaf and every paint before the view has
     * a size.
     */
    public LeafView(Context context) {
        super(context);
        init(context);
    }

    public LeafView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        init(context);
    }


    private static final String TAG = "LeafView";
    protected Bitmap bitmap;
    protected Canvas mCanvas;
    protected Paint leafOutlinePaint;
    protected Paint leafPaint, leafStrokePaint;
    protected Paint textPaint;
    protected Paint textStrokePaint;
    protected Paint patternPaint;
    protected Paint textBackgroundPaint;
    protected Paint textBackgroundStrokePaint;
    protected Bitmap patternBitmap;
    protected Shader patternShader;
    /**
     * Bounds of leafShape, refilled by prepareValuesForLeafRender; the text circle and the glyph
     * box are placed from it.
     */
    RectF bound;
    protected Leaf leaf;
    /**
     * Ratio of view height to a 504 px reference height, set in onSizeChanged; pattern tiles, the
     * text circle radius and stroke widths are multiplied by it.
     */
    private float scale = 1;
    private Path leafShape;
    private float textBackgroundCenterX;
    private float textBackgroundCenterY;
    private float textBackgroundCircleRadius;
    protected Map<String, Bitmap> imageIdToBitMapCache = new HashMap<>();
    protected Map<String, Bitmap> idToResizedBitmapCache = new HashMap<>();
    /**
     * Process-wide cache: source images are looked up by URL, resized copies by the keys built in
     * resizeAndCacheBitmap.
     */
    private AppCache appCache = AppCache.getInstance();

    /**
     * Builds one tile of the dot pattern: a circle touching the top-left corner with gap pixels of
     * transparent space to its right and below, so tiling repeats it with that spacing. For
     * pattern size 10, spacing 4 and scale 2, the radius is 20, the gap 8 and the tile 48x48; size
     * 0 or less falls back to radius 5.
     */
    protected Bitmap buildCirclePatternBitmap(int color) {
        int circleRadius = leaf.getPattern().getSize();
        if (circleRadius <= 0) {
            circleRadius = 5;
        }
        if (scale == 0) {
            scale = 1;
        }
        circleRadius *= scale;
        int gap = (int) (leaf.getPattern().getSpacing() * scale);
        Bitmap bitmap = Bitmap.createBitmap(circleRadius * 2 + gap, circleRadius * 2 + gap, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(circleRadius, circleRadius, circleRadius, paint);
        return bitmap;
    }

    /**
     * Line tile: a size-by-size filled square at the top with spacing transparent rows below it,
     * not scaled; size 6 and spacing 4 give a 6x10 tile.
     */
    protected Bitmap buildLinePatternBitmap(int color) {
        int size = leaf.getPattern().getSize();
        Bitmap bitmap = Bitmap.createBitmap(size, size + leaf.getPattern().getSpacing(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRect(0, 0, size, size, paint);
        return bitmap;
    }

    private void init(Context context) {
        this.leaf = new Leaf();
        Text text = leaf.getText();
        Pattern pattern = leaf.getPattern();
        this.leafPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.leafPaint.setStyle(Paint.Style.FILL);
        leafStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leafStrokePaint.setStrokeWidth(15);
        leafStrokePaint.setStyle(Paint.Style.STROKE);
        leafStrokePaint.setStrokeCap(Paint.Cap.BUTT);
        leafStrokePaint.setStrokeJoin(Paint.Join.ROUND);

        leafOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        leafOutlinePaint.setAntiAlias(true);
        leafOutlinePaint.setStyle(Paint.Style.STROKE);
        leafOutlinePaint.setColor(Color.parseColor("#000000"));
        leafOutlinePaint.setShadowLayer(0.5f, 0.5f, 0.5f, Color.BLACK);

        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(100 * getResources().getDisplayMetrics().density);
        this.textPaint.setColor(text.getColor());
        this.textPaint.setTextAlign(Paint.Align.CENTER);

        setDrawingCacheEnabled(true);

        // Gives onDraw a pattern shader before any setter has run.
        patternShader = new BitmapShader(buildCirclePatternBitmap(pattern.getColor()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        patternPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        patternPaint.setShader(patternShader);


        textBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBackgroundPaint.setColor(text.getBackgroundColor());
        textBackgroundStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBackgroundStrokePaint.setStyle(Paint.Style.STROKE);
        textBackgroundStrokePaint.setColor(text.getBackgroundColor());
        leafShape = new Path();
        bound = new RectF();
        // Width and height are still 0 here and bound is empty; onSizeChanged recomputes all of
        // this once the view is sized.
        leafShape = ShapeFactory.getShape(leaf.getType(), getWidth(), getHeight());
        updateTextBackGroundCircleCenter();
    }


    /**
     * Position values are multiplied by 10, so 3 translates the pattern by 30 px; every branch
     * ends in a full re-render.
     */
    public void setPatternVariables(int value, Constants.PatternVariable patternVariable) {
        Pattern pattern = this.leaf.getPattern();
        if (patternVariable == Constants.PatternVariable.ANGLE) {
            pattern.setAngle(value);
        } else if (patternVariable == Constants.PatternVariable.SIZE) {
            pattern.setSize(value);
        } else if (patternVariable == Constants.PatternVariable.POSITION_X) {
            pattern.setPositionX(value * 10);
        } else if (patternVariable == Constants.PatternVariable.POSITION_Y) {
            pattern.setPositionY(value * 10);
        } else if (patternVariable == Constants.PatternVariable.GAP) {
            pattern.setSpacing(value);
        } else if (patternVariable == Constants.PatternVariable.COLOR) {
            pattern.setColor(value);
        }
        this.leaf.setPattern(pattern);
        prepareValuesForLeafRender();
    }

    /**
     * Only BORDER_COLOR is acted on; a colour of 0 becomes null through intColorToHex, which turns
     * the border off.
     */
    public void setLeafVariables(int value, Constants.LeafVariable leafVariable) {
        if (leafVariable == Constants.LeafVariable.BORDER_COLOR) {
            leaf.setBorderColor(intColorToHex(value));
        }
        prepareValuesForLeafRender();
    }

    public void setTextVariables(int value, Constants.TextVariable textVariable) {
        Text text = leaf.getText();
        if (textVariable == Constants.TextVariable.SIZE) {
            text.setSize(value);
        } else if (textVariable == Constants.TextVariable.POSITION_X) {
            // horizontal text position is not adjustable
        } else if (textVariable == Constants.TextVariable.POSITION_Y) {
            // Offset is relative to 50, so 50 keeps the text in its default place and 80 moves it
            // 30 px down.
            text.setPositionY(value - 50);
        } else if (textVariable == Constants.TextVariable.TEXT_BACKGROUND_COLOR) {
            text.setBackgroundColor(value);
        } else if (textVariable == Constants.TextVariable.TEXT_COLOR) {
            text.setColor(value);
        } else if (textVariable == Constants.TextVariable.TEXT_BACKGROUND_ENABLED) {
            // 1 enables the circle background; any other value removes it.
            text.setBackgroundShape(value == 1 ? Text.BackgroundShape.CIRCLE : Text.BackgroundShape.NONE);
        } else if (textVariable == Constants.TextVariable.TEXT_BACKGROUND_STROKE_COLOR) {
            text.setBackgroundStrokeColor(intColorToHex(value));
        } else if(textVariable == Constants.TextVariable.TEXT_BORDER_COLOR){
            text.setBorderColor(intColorToHex(value));
        }
        leaf.setText(text);
        prepareValuesForLeafRender();
    }

    /**
     * Drops the alpha byte and formats the RGB part, so 0xFFFF0000 becomes "#FF0000". Only an int
     * of exactly 0 maps to null, which onDraw treats as no colour; opaque black is still
     * "#000000".
     */
    private String intColorToHex(int value){
        return value == 0 ? null : String.format("#%06X", (0xFFFFFF & value));
    }

    public void setLeaf(Leaf leaf) {
        this.leaf = leaf;
        prepareValuesForLeafRender();
    }

    /**
     * Any pattern type other than NONE gets the circle tile; for NONE the previous paint is kept
     * but onDraw skips the pattern.
     */
    private void buildPatternPaint() {
        Pattern pattern = this.leaf.getPattern();
        if (pattern.getPatternType() != Pattern.Type.NONE) {
            patternShader = new BitmapShader(buildCirclePatternBitmap(pattern.getColor()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            patternPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            patternPaint.setShader(patternShader);
        }
    }

    /**
     * Measures the text at 48 px and scales the size linearly to the target width: if "A" is 30 px
     * wide at 48 px and the target is 60, the size becomes 96.
     */
    protected void findAndSetTextSize(Paint pnt, float desiredWidth, String text) {
        final float testTextSize = 48f;
        pnt.setTextSize(testTextSize);
        Rect bounds = new Rect();
        pnt.getTextBounds(text, 0, text.length(), bounds);
        float desiredTextSize = testTextSize * desiredWidth / bounds.width();
        pnt.setTextSize(desiredTextSize);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 1008 px tall view gives scale 2.
        scale = h * 1.0f / 504;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(bitmap);
        prepareValuesForLeafRender();
    }

    /**
     * The key holds the view's current width and height, so after a resize a new scaled copy is
     * made rather than reusing the old one; the scale mode is not part of the key.
     */
    private Bitmap resizeAndCacheBitmap(Bitmap bitmap, String url, Image.SCALE scale) {
        int width = getWidth();
        int height = getHeight();
        String key = String.format("%s_%d_%d", url, width, height);
        Bitmap resizedBitmap = appCache.get(key);
        if (resizedBitmap != null) {
            return resizedBitmap;
        }
        resizedBitmap = getResizedBitmap(bitmap, width, height, scale);
        appCache.put(key, resizedBitmap);
        return resizedBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Pattern pattern = leaf.getPattern();
        Text text = leaf.getText();
        // Everything drawn after this point is confined to the leaf shape.
        canvas.clipPath(leafShape);
        leafPaint.setColor(leaf.getColor());
        canvas.drawPath(leafShape, leafPaint);
        if (pattern.getPatternType() != Pattern.Type.NONE) {
            canvas.save();
            // Rotation and translation shift where the repeating tiles fall; drawPaint covers the
            // whole clip, and restore undoes the transform before the images are drawn.
            canvas.rotate(pattern.getAngle());
            canvas.translate(pattern.getPositionX(), pattern.getPositionY());
            canvas.drawPaint(patternPaint);
            canvas.restore();
        }
        // Images whose source is not yet in the cache are skipped and show up on a later redraw.
        for (Image img : this.leaf.getImages()) {
            Bitmap bitmap = appCache.get(img.getUrl());
            if (bitmap == null) {
                continue;
            }
            bitmap = resizeAndCacheBitmap(bitmap, String.format("RESIZED_%s", img.getUrl()), img.getScale());
            if (bitmap == null)
                continue;
            int xOffset = 0, yOffset = 0;
            if (img.getAlign() == Image.ALIGN.X_Y_CENTER) {
                xOffset = (getWidth() - bitmap.getWidth()) / 2;
                // Centres the image in the upper four fifths of the view: for height 500 and a 200
                // px image, yOffset is (500 - 100 - 200) / 2 = 100.
                yOffset = (getHeight() - getHeight() / 5 - bitmap.getHeight()) / 2;
            }
            canvas.drawBitmap(bitmap, xOffset, yOffset, null);
        }
        // The 15 px stroke is centred on the path, and the clip cuts off its outer half, so the
        // border appears as a band inside the edge.
        if (leaf.getBorderColor() != null) {
            leafStrokePaint.setColor(Color.parseColor(leaf.getBorderColor()));
            canvas.drawPath(leafShape, leafStrokePaint);
        }
        // The circle and its stroke share the same centre and radius and are moved by the text's Y
        // offset, so they stay behind the glyph.
        if (text.getBackgroundShape() == Text.BackgroundShape.CIRCLE) {
            textBackgroundPaint.setColor(text.getBackgroundColor());
            canvas.drawCircle(this.textBackgroundCenterX, this.textBackgroundCenterY + text.getPositionY(), this.textBackgroundCircleRadius, textBackgroundPaint);
        }
        if (text.getBackgroundStrokeColor() != null) {
            textBackgroundStrokePaint.setStrokeWidth(scale * 10);
            textBackgroundStrokePaint.setColor(Color.parseColor(text.getBackgroundStrokeColor()));
            canvas.drawCircle(this.textBackgroundCenterX, this.textBackgroundCenterY + text.getPositionY(), this.textBackgroundCircleRadius, textBackgroundStrokePaint);
        }
        canvas.save();
        // A backtick as the leaf character means no glyph is drawn, leaving only the background
        // circle.
        canvas.translate(0, (text.getPositionY()));
        if (!leaf.getText().getLeafChar().equals("`"))
            canvas.drawText(leaf.getText().getLeafChar(), this.textBoundRect.centerX(), this.textBoundRect.centerY() + textYOffsetFromCenter, this.textPaint);
        // textStrokePaint is only created when a border colour is present. This same null check
        // keeps the two in step.
        if (text.getBorderColor() != null && !leaf.getText().getLeafChar().equals("`")) {
            canvas.drawText(leaf.getText().getLeafChar(), this.textBoundRect.centerX(), this.textBoundRect.centerY() + textYOffsetFromCenter, this.textStrokePaint);
        }
        canvas.restore();
        // The outline is drawn last and still inside the clip, so it sits on top of the fill,
        // pattern, images and text.
        canvas.drawPath(leafShape, leafOutlinePaint);
    }

    private RectF textBoundRect;
    private float textYOffsetFromCenter;

    /**
     * Places the text circle from the shape bounds and fits the glyph to it. With bound centre Y
     * 200, text size 10 and scale 1, the radius is 110 and the centre Y is 180. A triangle moves
     * the centre up to 133.3 and shrinks the radius to 76.7; a rectangle keeps the centre at 200.
     */
    private void updateTextBackGroundCircleCenter() {
        Text text = leaf.getText();
        this.textBackgroundCircleRadius = bound.centerY() / 2 + text.getSize() * scale;
        this.textBackgroundCenterX = this.bound.centerX();
        this.textBackgroundCenterY = this.bound.centerY() - bound.centerY() / 10;
        if (leaf.getType() == Leaf.Type.TRIANGLE) {
            this.textBackgroundCenterY = this.bound.centerY() - bound.centerY() / 3;
            this.textBackgroundCircleRadius = bound.centerY() / 3 + text.getSize() * scale;
        } else if (leaf.getType() == Leaf.Type.RECTANGLE) {
            this.textBackgroundCenterY = this.bound.centerY();
        }
        textBoundRect = new RectF(this.textBackgroundCenterX - this.textBackgroundCircleRadius, this.textBackgroundCenterY - this.textBackgroundCircleRadius,
                this.textBackgroundCenterX + this.textBackgroundCircleRadius, this.textBackgroundCenterY + this.textBackgroundCircleRadius);
        this.textPaint.setColor(text.getColor());
        // The size set here is replaced by findAndSetTextSize below; the typeface has to be set
        // before that call because measurement depends on it.
        this.textPaint.setTextSize(this.textPaint.getTextSize() * scale);
        if(leaf.getText().getFont() != null && Constants.FONT_NAME_TO_RESOURCE_ID.containsKey(leaf.getText().getFont()))
            this.textPaint.setTypeface(ResourcesCompat.getFont(getContext(), Constants.FONT_NAME_TO_RESOURCE_ID.get(leaf.getText().getFont())));
        // Every character gets the size that makes "A" two thirds of the circle's diameter: a 110
        // px radius gives a 220 px box and a 146.7 px target width.
        findAndSetTextSize(this.textPaint, textBoundRect.width() / 1.5f, "A");

        // Distance from the box centre down to the baseline that centres the glyph vertically:
        // with ascent -80 and descent 20 it is 30, so the glyph spans 50 px above and below the
        // centre.
        textYOffsetFromCenter = (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent();
        if (text.getBorderColor() != null) {
            // Copied from textPaint after sizing so the stroke matches the fill glyph's size and
            // typeface.
            this.textStrokePaint = new Paint(this.textPaint);
            textStrokePaint.setColor(Color.parseColor(text.getBorderColor()));
            textStrokePaint.setAntiAlias(true);
            textStrokePaint.setStyle(Paint.Style.STROKE);
            textStrokePaint.setStrokeWidth(scale * 10);
        }
        leafOutlinePaint.setStrokeWidth(0.5f * scale);
    }

    /**
     * Order matters: the bounds must come from the new path before the text layout reads them.
     * postInvalidate also works when a setter is called off the UI thread.
     */
    private void prepareValuesForLeafRender() {
        leafShape = ShapeFactory.getShape(leaf.getType(), getWidth(), getHeight());
        leafShape.computeBounds(bound, true);
        updateTextBackGroundCircleCenter();
        buildPatternPaint();
        postInvalidate();
    }

    public void setLeafType(Leaf.Type target) {
        leaf.setType(target);
        prepareValuesForLeafRender();
    }

    public void setLeafColor(int color) {
        leaf.setColor(color);
        prepareValuesForLeafRender();
    }

    public void setPatternType(Pattern.Type patternType) {
        leaf.getPattern().setPatternType(patternType);
        prepareValuesForLeafRender();
    }

    public void setTextFont(String font) {
        leaf.getText().setFont(font);
        prepareValuesForLeafRender();
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the requested
     * size. For 4000x3000 and a 500x500 request, the halves are 2000x1500 and the loop stops at 4,
     * since 1500 / 4 = 375 is below 500.
     */
    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * X, Y and FIT stretch one or both axes to the target; PROPORTION keeps the aspect ratio and
     * uses 80% of the smaller factor; any other mode keeps the original size. A 1000x500 image
     * fitted to 400x400 under PROPORTION uses 0.4 * 0.8 = 0.32 and comes out 320x160.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight, Image.SCALE scale) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        float uniformScale = Math.min(scaleWidth, scaleHeight);
        Matrix matrix = new Matrix();
        if (scale == Image.SCALE.X) {
            matrix.postScale(scaleWidth, 1);
        } else if (scale == Image.SCALE.Y) {
            matrix.postScale(1, scaleHeight);
        } else if (scale == Image.SCALE.FIT) {
            matrix.postScale(scaleWidth, scaleHeight);
        } else if (scale == Image.SCALE.PROPORTION) {
            uniformScale = uniformScale - uniformScale / 5;
            matrix.postScale(uniformScale, uniformScale);
        } else {
            matrix.postScale(1, 1);
        }
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    /**
     * Returns the drawing cache directly when it exists. Otherwise it measures within the current
     * size and makes a single retry at half the measured size, returning a copy. If that fails
     * too, the next step reaches 0 and it returns null. The retry leaves the view laid out at half
     * size.
     */
    public Bitmap getBitmap() {
        buildDrawingCache();
        Bitmap bitmap = getDrawingCache();
        if (bitmap != null) return bitmap;

        measure(View.MeasureSpec.makeMeasureSpec(getWidth(),
                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(getHeight(),
                View.MeasureSpec.AT_MOST));

        for (float size = 0.5f; bitmap == null; size -= 0.5f) {
            if (size <= 0) return null;
            layout(0, 0, (int) (getMeasuredWidth() * size), (int) (getMeasuredHeight() * size));
            bitmap = getDrawingCache();
            if (bitmap == null) continue;
            bitmap = Bitmap.createBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * Lays the given view out at its LayoutParams width and height, then draws it into a new
     * bitmap the size it had before that layout.
     */
    public Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
        v.draw(c);
        return b;
    }

    public Leaf getLeaf() {
        return leaf;
    }
}
