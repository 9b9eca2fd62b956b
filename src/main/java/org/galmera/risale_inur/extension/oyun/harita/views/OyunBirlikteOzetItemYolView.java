/*
 * Draws a horizontal track: a grey line across the full width, and a coloured line over it from
 * the left edge to the progress position. setProgress converts a percent to pixels from the
 * measured width, so it gives useful values only after measurement. It returns those pixels so
 * callers can place other views along the track.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.galmera.risale_inur.R;

import app.core.AppUtils;

public class OyunBirlikteOzetItemYolView extends View {

    private Paint trackPaint;
    private Paint progressPaint;
    float progress;
    int offset = 0;
    Bitmap startBitmap;

    public OyunBirlikteOzetItemYolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = 0;
        initResources(context);
    }

    /**
     * Treats the measured width as five units, so fractionToX(5) spans the full width; a 500 px
     * view gives 100 per unit and 500 at 5.
     */
    private float fractionToX(float fraction) {
        float innerWidth = getMeasuredWidth() / 5f;
        return fraction * innerWidth;
    }

    public void initResources(Context context) {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey_300));
        trackPaint.setStrokeWidth(AppUtils.getInstance().dpToPx(14));
        trackPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.harita_cizgi_gidilen));
        progressPaint.setStrokeWidth(AppUtils.getInstance().dpToPx(14));
        progressPaint.setStyle(Paint.Style.STROKE);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.oyun_start, options);

    }


    public float setProgress(int percent) {
        // Integer math on width times percent; 500 px at 45 gives 22500 / 100 = 225, and an
        // unmeasured view gives 0.
        progress = getMeasuredWidth() * percent / 100;
        invalidate();
        return progress;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tüm yol, ardından gidilen kısım
        float y = trackPaint.getStrokeWidth() / 2;
        canvas.drawLine(0, y, fractionToX(5), y, trackPaint);

        canvas.drawLine(0, y, progress, y, progressPaint);
    }

}
