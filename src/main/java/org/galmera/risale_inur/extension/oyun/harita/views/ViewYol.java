/*
 * Draws the map's route as a thick stroked line through the points given to setDonusler. It then
 * overlays the part already travelled: from the first point up to the point at progressIndex, and
 * on to progressPoint, both set by setProgress. Both setters call invalidate, so the next onDraw
 * uses the new values. A start image is drawn at each end of the route, and two short stubs are
 * drawn at fixed grid positions worked out from the view's measured size.
 */
package org.galmera.risale_inur.extension.oyun.harita.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.galmera.risale_inur.R;

import app.analytics.DebugLog;
import app.core.AppUtils;

public class ViewYol extends View {

    private Paint trackPaint;
    private Paint travelledPaint;
    /**
     * Radius in pixels used to round the route's corners when the path effects are applied.
     */
    int cornerRadius = 50;
    List<Point2> points = new ArrayList<>();
    /**
     * Index into points of the last corner reached. A value of 0 means the travelled line goes
     * straight from the first point to progressPoint.
     */
    int progressIndex = 0;
    Point2 progressPoint;
    Bitmap startBitmap;

    public ViewYol(Context context, AttributeSet w) {
        super(context, w);
        initPaints(context);
    }

    /**
     * Maps a grid column to pixels, with 5 columns across the view. A 500 px wide view gives 100
     * px per unit, so scaleX(4.7f) is 470. The width is divided as an int before the multiply.
     */
    private float scaleX(float x) {
        int width = getMeasuredWidth() / 5;
        return width * x;
    }

    /**
     * Rows count upward from the bottom, with 6 rows in the height. A 600 px tall view gives
     * scaleY(1) = 500 and scaleY(5) = 100.
     */
    private float scaleY(float y) {
        int height = getMeasuredHeight() / 6;
        return (getMeasuredHeight() - height * y);
    }

    public void setProgress(int index, Point2 progressPoint) {
        this.progressIndex = index;
        this.progressPoint = progressPoint;
        invalidate();
    }

    public void initPaints(Context context) {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.harita_cizgi));
        trackPaint.setStrokeWidth(AppUtils.getInstance().dpToPx(14.0F));
        trackPaint.setStyle(Paint.Style.STROKE);

        travelledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The shadow, rounded corners and dash are set only above API 22. On older versions both
        // lines draw as plain strokes with sharp corners.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            trackPaint.setShadowLayer(AppUtils.getInstance().dpToPx(6.0F), 0, 0, ContextCompat.getColor(getContext(), R.color.harita_golge_cizgi));
            CornerPathEffect cornerPathEffect = new CornerPathEffect(cornerRadius);
            trackPaint.setPathEffect(cornerPathEffect);

            // Dashes are 100 px long with a 0.35 px gap. ComposePathEffect rounds the corners
            // first and then dashes the rounded path.
            DashPathEffect effect = new DashPathEffect(new float[]{100, .35f}, 0);
            trackPaint.setPathEffect(new ComposePathEffect(effect, cornerPathEffect));

            travelledPaint.setPathEffect(cornerPathEffect);
        }
        travelledPaint.setColor(ContextCompat.getColor(getContext(), R.color.harita_cizgi_gidilen));
        travelledPaint.setStrokeWidth(AppUtils.getInstance().dpToPx(14.0F));
        travelledPaint.setStyle(Paint.Style.STROKE);

        BitmapFactory.Options dimensions = new BitmapFactory.Options();
        dimensions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        startBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.oyun_start, dimensions);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no points there is nothing to draw, and the point lookups below would fail on an
        // empty list.
        if(points.size()==0) return;

        Path path = new Path();

        // The loop also draws a line to the first point again, which adds only a zero-length
        // segment.
        path.moveTo(points.get(0).getX(), points.get(0).getY());
        for (Point2 item: points) {
            DebugLog.logDebug("x-y-->", item.getX() + " - " + item.getY());
            path.lineTo(item.getX(), item.getY());
        }
        canvas.drawPath(path, trackPaint);

        // Drawn after the full route so that the travelled part lies on top of it.
        if(progressPoint!=null) {
            Path pathTravelled = new Path();
            pathTravelled.moveTo(points.get(0).getX(), points.get(0).getY());
            // Adds points 1 through progressIndex. With progressIndex 2, the line goes to points 1
            // and 2 and then to progressPoint; an index past the end adds every point.
            if (progressIndex > 0) {
                for (int i = 1; i < points.size(); i++) {
                    Point2 point = points.get(i);
                    pathTravelled.lineTo(point.getX(), point.getY());
                    if (progressIndex == i) break;
                }
            }
            DebugLog.logDebug("x-y", progressPoint.getX() + " - " + progressPoint.getY());
            pathTravelled.lineTo(progressPoint.getX(), progressPoint.getY());
            canvas.drawPath(pathTravelled, travelledPaint);
        }

        // Fixed stubs run from column 0 to 0.3 on row 1 and from 4.7 to 5 on row 5, whatever the
        // points list holds.
        canvas.drawLine(scaleX(0),scaleY(1),scaleX(.3f),scaleY(1), trackPaint);//solbas

        canvas.drawLine(scaleX(4.7f),scaleY(5),scaleX(5),scaleY(5), trackPaint);//sagson

        canvas.drawBitmap(startBitmap, points.get(0).getX() - startBitmap.getWidth() / 2, points.get(0).getY() - startBitmap.getHeight() / 2, null);
        // The end image is offset by its full width so that its right edge meets the last point,
        // while the start image is centered on the first point.
        canvas.drawBitmap(startBitmap, points.get(points.size()-1).getX() - startBitmap.getWidth(), points.get(points.size()-1).getY() - startBitmap.getHeight() / 2, null);
    }

    public void setDonusler(List<Point2> points) {
        // The view keeps the caller's list rather than a copy, so later changes to that list show
        // at the next redraw.
        this.points = points;
        invalidate();
    }
}
