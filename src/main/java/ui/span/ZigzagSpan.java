/*
 * Replaces a run of text with the same text drawn in its own colour, plus a zigzag line beneath
 * it. draw saves the shared paint's colour, stroke width and style, changes them for the text and
 * the line, and restores them afterwards. getSize reports the plain text width, so the span takes
 * the same room as unstyled text.
 */
package ui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.style.ReplacementSpan;

public final class ZigzagSpan extends ReplacementSpan {
	private final int textColor;

	private final int zigzagColor;
	private final int zigzagHeight;
	private final int charWidth;
	private final float baselineOffset;

	private final float strokeWidth;

	public ZigzagSpan(int textColor, int zigzagColor, int zigzagHeight,
			int charWidth, float baselineOffset, float strokeWidth) {
		this.textColor = textColor;
		this.zigzagColor = zigzagColor;
		this.zigzagHeight = zigzagHeight;
		this.charWidth = charWidth;
		this.baselineOffset = baselineOffset;
		this.strokeWidth = strokeWidth;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		int originalColor = paint.getColor();
		float originalStrokeWidth = paint.getStrokeWidth();
		Paint.Style originalStyle = paint.getStyle();

		paint.setColor(textColor);
		int baselineY = y;
		canvas.drawText(text, start, end, x, baselineY, paint);

		// Only whole segments are drawn: 100 px of text with a charWidth of 12 gives 8 segments
		// covering 96 px, leaving the last 4 px without a line.
		int nbZigzag = (int) (paint.measureText(text, start, end) / charWidth);

		// The line starts below the descent so it clears descenders, and baselineOffset shifts it
		// further.
		float baseY = baselineY + paint.descent() + baselineOffset;
		paint.setColor(zigzagColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		Path path = new Path();
		path.moveTo(x, baseY);
		boolean isUp = true;

		// One segment per charWidth, alternating between the base line and zigzagHeight above it
		for (int i = 0; i < nbZigzag; i++) {
			// The first segment climbs zigzagHeight above the base line, the next returns to it,
			// and so on alternately.
			x += charWidth;
			float y2 = baseY;
			if (isUp) {
				y2 -= zigzagHeight;
			}
			path.lineTo(x, y2);
			// Each segment is drawn as its own path, then the path restarts at that segment's end.
			canvas.drawPath(path, paint);
			path.reset();
			path.moveTo(x, y2);
			isUp = !isUp;
		}

		paint.setColor(originalColor);
		paint.setStrokeWidth(originalStrokeWidth);
		paint.setStyle(originalStyle);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		// The font metrics are left untouched, so the line height stays that of the paint.
		return (int) paint.measureText(text, start, end);
	}
}
