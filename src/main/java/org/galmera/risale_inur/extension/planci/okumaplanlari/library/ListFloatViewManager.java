/*
 * Builds the floating image shown while a DragSortListView row is dragged. getFloatView copies the
 * row's pixels into a bitmap and shows it in one reused ImageView, and onDestroyFloatView detaches
 * and recycles that bitmap. The floatBitmap field links the two calls, so each destroy must follow
 * a get that returned a view.
 */
package org.galmera.risale_inur.extension.planci.okumaplanlari.library;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class ListFloatViewManager implements DragSortListView.FloatViewManager {

	private ListView listView;
	private Bitmap floatBitmap;

	private ImageView floatView;

	private int floatBackgroundColor = Color.BLACK;

	public ListFloatViewManager(ListView listView) {
		this.listView = listView;
	}

	@Override
	public void onDragFloatView(View floatView, Point position, Point touch) {

	}

	@Override
	public void onDestroyFloatView(View floatView) {
		((ImageView) floatView).setImageDrawable(null);
		floatBitmap.recycle();
		floatBitmap = null;
	}

	@Override
	public View getFloatView(int position) {
		// Converts the adapter position into a child index among the visible rows: position 5 with
		// one header and first visible position 3 gives child 3. A row that is off screen yields
		// null.
		View view = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
		if (view == null) {
			return null;
		}
		// Clears the pressed state before copying, so the snapshot does not show the highlight.
		view.setPressed(false);

		// Copy the drawing cache into a bitmap of its own
		view.setDrawingCacheEnabled(true);
		floatBitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		// The ImageView is created once and reused for later drags; only its background, padding,
		// image and size are set again.
		if (floatView == null) {
			floatView = new ImageView(listView.getContext());
		}
		floatView.setBackgroundColor(floatBackgroundColor);
		floatView.setPadding(0, 0, 0, 0);
		floatView.setImageBitmap(floatBitmap);
		// Gives the float view the same width and height as the row it copies.
		floatView.setLayoutParams(new ViewGroup.LayoutParams(view.getWidth(), view.getHeight()));

		return floatView;
	}

	public void setFloatBackgroundColor(int color) {
		floatBackgroundColor = color;
	}

}
