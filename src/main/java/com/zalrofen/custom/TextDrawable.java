package com.zalrofen.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round avatar: a filled circle in one colour with short white text (a letter) centred on it.
 * The text size follows the drawable's bounds, so it fits whatever view shows it.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        // The fill colour goes on the shape's own paint, and the letter uses textPaint, so the two
        // never mix.
        getPaint().setColor(color);
        getPaint().setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Null or empty text draws the circle alone.
        if (text == null || text.isEmpty()) {
            return;
        }
        Rect r = getBounds();
        int width = r.width();
        int height = r.height();
        // The text is half the shorter side: bounds of 96×64 give 32px text.
        textPaint.setTextSize(Math.min(width, height) / 2f);
        // Centres the glyphs vertically: the baseline sits half the ascent+descent below centre.
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.exactCenterX(), y, textPaint);
    }

    /** No size of its own (-1), so an ImageView draws it and stretches it to its own bounds. */
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both paints, so fading the drawable fades the letter with the circle.
        super.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    public static class Builder {

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
