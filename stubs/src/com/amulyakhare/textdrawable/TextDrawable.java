// Stand-in for TextDrawable 1.0.x (com.amulyakhare.textdrawable.TextDrawable): a coloured shape (here a
// rounded rectangle) with a short text centred in it, and an optional darker border; built with
// TextDrawable.builder().beginConfig()...endConfig().buildRoundRect(text, color, radius).
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

/**
 * Draws a filled rounded rectangle with its text centred in it. When a border thickness is set, it
 * also draws an outline in the fill colour darkened to 0.9. Unlike the library, whose config
 * builder also sets height, text colour, font, font size, bold and upper case, this stub offers
 * only width and border, so those stay at their defaults.
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final int color;
    private final float radius;
    private final int height;
    private final int width;
    private final int fontSize;
    private final int borderThickness;

    private TextDrawable(Builder builder) {
        super(builder.shape);
        this.height = builder.height;
        this.width = builder.width;
        this.radius = builder.radius;
        this.text = builder.toUpperCase ? builder.text.toUpperCase() : builder.text;
        this.color = builder.color;
        this.fontSize = builder.fontSize;

        textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(builder.isBold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);

        borderThickness = builder.borderThickness;
        borderPaint = new Paint();
        borderPaint.setColor(darker(color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setAntiAlias(true);

        getPaint().setColor(color);
    }

    private static int darker(int color) {
        return Color.rgb((int) (0.9f * Color.red(color)), (int) (0.9f * Color.green(color)), (int) (0.9f * Color.blue(color)));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (borderThickness > 0) {
            RectF rect = new RectF(r);
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
        int count = canvas.save();
        canvas.translate(r.left, r.top);
        int w = width < 0 ? r.width() : width;
        int h = height < 0 ? r.height() : height;
        int size = fontSize < 0 ? Math.min(w, h) / 2 : fontSize;
        textPaint.setTextSize(size);
        canvas.drawText(text, w / 2f, h / 2f - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder withBorder(int thickness);

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRoundRect(String text, int color, int radius);
    }

    public static class Builder implements IConfigBuilder, IShapeBuilder {
        private String text = "";
        private int color = Color.GRAY;
        private int borderThickness = 0;
        private int width = -1;
        private int height = -1;
        private Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
        private RoundRectShape shape;
        private int textColor = Color.WHITE;
        private int fontSize = -1;
        private boolean isBold = false;
        private boolean toUpperCase = false;
        private float radius;

        private Builder() {
        }

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            this.radius = radius;
            float[] radii = new float[8];
            Arrays.fill(radii, radius);
            this.shape = new RoundRectShape(radii, null, null);
            this.color = color;
            this.text = text == null ? "" : text;
            return new TextDrawable(this);
        }
    }
}
