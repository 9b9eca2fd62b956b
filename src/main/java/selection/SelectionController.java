/*
 * Manages a two-handle text selection that can span several pages of a scrolling page list. Each
 * handle is a small view shown in its own popup window. Dragging a handle sends adjusted raw touch
 * coordinates to moveHandle, which finds the page under the handle, rewrites the selection spans
 * on the handle pages and on visible pages between them, and clears pages that fell out of range.
 * When the drag ends, refreshHandles snaps both popups onto the selection edges and picks their
 * drawables, while restoreSelection rebuilds spans from ranges and clearSelection hides everything
 * and resets the shared flags.
 */
package selection;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.bookmarks.ReaderFragment;

import org.galmera.risale_inur.R;
import org.galmera.risale_inur.extension.oku.views.ReadPageView;

import reader.ReadRange;

import app.analytics.DebugLog;

public class SelectionController implements ViewTreeObserver.OnTouchModeChangeListener {
    private ReaderFragment host;
    /**
     * moveHandle swaps these two fields when the start handle's page would come after the end
     * handle's page. After a multi-page move, startHandle therefore always refers to the handle on
     * the lower anchorOffset page.
     */
    public SelectionHandle startHandle, endHandle;
    private boolean active;
    /**
     * Pixel distance read from a dimension resource; moveHandle looks for the page this far above
     * the touch point.
     */
    private int touchOffset = 0;
    /**
     * The anchorOffset of the page a handle just left; zero means nothing is pending, and
     * moveHandle resets it to zero after clearing.
     */
    private int pendingPage = 0;
    public boolean selectionLocked = false;
    /**
     * Set true on ACTION_DOWN of either handle and false on ACTION_UP or ACTION_CANCEL, alongside
     * the handle's own flag; clearSelection also resets it.
     */
    public boolean dragging = false;

    public SelectionController(ReaderFragment host) {
        this.host = host;
        // Both handles start on the host's current page; type 0 gets the sec_sol drawable and any
        // other type gets sec_sag.
        startHandle = new SelectionHandle(this, host.currentPageView, 0);
        endHandle = new SelectionHandle(this, host.currentPageView, 1);
        touchOffset = host.getResources().getDimensionPixelOffset(R.dimen.ortsatiryuk);
    }

    /**
     * Runs on every move event of a handle and does nothing unless a selection is active. At the
     * end, the dragged handle's popup follows the point even when no page was found under it.
     */
    private void moveHandle(SelectionHandle handle, int viewX, int viewY, int oldViewX, int oldViewY) {
        if (!active) return;

        // Tutamacın altındaki sayfa, dokunma ofseti çıkarılarak aranıyor
        RelativeLayout relativeLayout = (RelativeLayout) host.pageList.findChildViewUnder(viewX, viewY);
        // The shifted lookup runs only when something lies directly under the point, and it uses
        // the point moved up by touchOffset. If either lookup misses, the handle keeps its
        // previous page.
        if (relativeLayout != null) {
            relativeLayout = (RelativeLayout) host.pageList.findChildViewUnder(viewX, viewY - touchOffset);
            if (relativeLayout != null) {
                View child = relativeLayout.getChildAt(0);
                if (child instanceof ReadPageView) {
                    ReadPageView overPage = (ReadPageView) child;
                    if (handle == startHandle) {
                        // When the handle crosses to another page, the page it left is remembered
                        // so its stale selection can be cleared below.
                        if (startHandle.page.anchorOffset != overPage.anchorOffset) {
                            pendingPage = startHandle.page.anchorOffset;
                        }
                        startHandle.page = overPage;
                        handle = startHandle;
                    } else {
                        if (endHandle.page.anchorOffset != overPage.anchorOffset) {
                            pendingPage = endHandle.page.anchorOffset;
                        }
                        endHandle.page = overPage;
                        handle = endHandle;
                    }
                }
            }
        }

        // A page with no selection object yet gets one covering all its text, so the getSelection
        // calls below have something to read and write.
        if (startHandle.page.selection == null) startHandle.page.selectAll();
        if (endHandle.page.selection == null) endHandle.page.selectAll();

        // With both handles on one page, only that page's span changes.
        if (startHandle.page.anchorOffset == endHandle.page.anchorOffset) {
            int start, end, startPage, endPage;
            // In both branches, start ends up holding the dragged handle's current offset and end
            // the fixed handle's offset, and getWordBounds receives them in that order.
            if (handle == startHandle) {
                start = handle.page.getSelection().getStart();
                startPage = handle.page.anchorOffset;
                end = endHandle.page.getSelection().getEnd();
                endPage = endHandle.page.anchorOffset;
            } else {
                end = startHandle.page.getSelection().getStart();
                startPage = startHandle.page.anchorOffset;
                start = handle.page.getSelection().getEnd();
                endPage = handle.page.anchorOffset;
            }

            // Tek sayfada kelime sınırları hesaplanıyor
            int[] range = handle.page.getWordBounds(viewX, viewY, start, end, startPage, endPage);
            // range[0] is the new offset for the dragged handle and range[1] the other edge. The
            // span is rewritten only when the dragged edge actually moved, and which edge gets
            // setStart depends on the dragged handle.
            int newPos = range[0];
            int otherPos = range[1];

            if (newPos != start) {
                if (handle == startHandle) {
                    handle.page.getSelection().setStart(newPos);
                    handle.page.getSelection().setEnd(otherPos);
                } else {
                    handle.page.getSelection().setStart(otherPos);
                    handle.page.getSelection().setEnd(newPos);
                }
                handle.page.getSelection().applySpan();
            }
            // The handles have just rejoined one page, so any visible page matching the page left
            // behind loses its selection. Example: the start handle is dragged from page 5 onto
            // page 4 where the end handle sits, so pendingPage is 5 and page 5 is cleared.
            if (pendingPage > 0) {
                for (int i = 0; i < host.pageList.getChildCount(); i++) {
                    ReadPageView rpv = (ReadPageView) ((RelativeLayout) host.pageList.getChildAt(i)).getChildAt(0);
                    if (rpv.anchorOffset == pendingPage && rpv.getSelection() != null) {
                        rpv.clearSelection();
                    }
                }
                pendingPage = 0;
            }

        } else {

            // Example: the start handle is on page 3 and the end handle is dragged from page 6 to
            // page 5. pendingPage is 6, which is above the maximum of 5, so page 6 is cleared
            // while pages 3 to 5 keep their spans.
            if (pendingPage > 0) {
                for (int i = 0; i < host.pageList.getChildCount(); i++) {
                    ReadPageView rpv = (ReadPageView) ((RelativeLayout) host.pageList.getChildAt(i)).getChildAt(0);
                    // Clear visible pages that lie outside the range between the two handle pages,
                    // whichever order the handles are in before the swap below.
                    if (rpv.anchorOffset < Math.min(startHandle.page.anchorOffset, endHandle.page.anchorOffset)
                            || rpv.anchorOffset > Math.max(startHandle.page.anchorOffset, endHandle.page.anchorOffset)) {
                        if (rpv.getSelection() != null) rpv.clearSelection();
                    }
                }
                pendingPage = 0;
            }

            // After the swap, the dragged handle may be held by either field. isReversed tells
            // which edge of the fixed handle's stored selection is its real anchor. Example: the
            // start handle is on page 3 and the end handle is dragged up to page 2. The fields are
            // swapped, the dragged handle becomes startHandle so the else branch runs, and end is
            // read from getStart of the page 3 selection.
            boolean isReversed = false;
            if (startHandle.page.anchorOffset > endHandle.page.anchorOffset) {
                SelectionHandle tempH = startHandle;
                startHandle = endHandle;
                endHandle = tempH;
                isReversed = true;
            }

            // The dragged handle is on the later page. The fixed start page is selected from its
            // anchor to the end of its text, and the end page from 0 to the word bound under the
            // point.
            if (handle == endHandle) {
                int start = !isReversed ? startHandle.page.getSelection().getStart() : startHandle.page.getSelection().getEnd();
                startHandle.page.getSelection().setStart(start);
                startHandle.page.getSelection().setEnd(startHandle.page.getText().length());
                startHandle.page.getSelection().applySpan();
                int yEnd = endHandle.page.getSelection().getEnd();
                int endPage = endHandle.page.anchorOffset;
                int startPage = startHandle.page.anchorOffset;
                int xEnd = startHandle.page.getSelection().getStart();
                // Only the first returned bound is used, and the end handle's values are passed
                // before the start handle's.
                int newEnd = endHandle.page.getWordBounds(viewX, viewY, yEnd, xEnd, endPage, startPage)[0];
                endHandle.page.getSelection().setStart(0);
                endHandle.page.getSelection().setEnd(newEnd);
                endHandle.page.getSelection().applySpan();
            } else {
                int end = !isReversed ? endHandle.page.getSelection().getEnd() : endHandle.page.getSelection().getStart();
                endHandle.page.getSelection().setStart(0);
                endHandle.page.getSelection().setEnd(end);
                endHandle.page.getSelection().applySpan();
                int xStart = startHandle.page.getSelection().getStart();
                int startPage = startHandle.page.anchorOffset;
                int endPage = endHandle.page.anchorOffset;
                int yStart = endHandle.page.getSelection().getEnd();
                int newStart = startHandle.page.getWordBounds(viewX, viewY, xStart, yStart, startPage, endPage)[0];
                startHandle.page.getSelection().setStart(newStart);
                startHandle.page.getSelection().setEnd(startHandle.page.getText().length());
                startHandle.page.getSelection().applySpan();
            }
            // Pages strictly between the two handle pages are selected in full. Only laid-out
            // children are touched, so handles on pages 3 and 6 fill pages 4 and 5 only if they
            // are currently visible.
            if (Math.abs(startHandle.page.anchorOffset - endHandle.page.anchorOffset) > 1) {
                for (int i = 0; i < host.pageList.getChildCount(); i++) {
                    ReadPageView v = (ReadPageView) ((RelativeLayout) host.pageList.getChildAt(i)).getChildAt(0);
                    if (v.anchorOffset > startHandle.page.anchorOffset && v.anchorOffset < endHandle.page.anchorOffset) {
                        if (v.selection == null) v.selectAll();
                        v.getSelection().setStart(0);
                        v.getSelection().setEnd(v.getText().length());
                        v.getSelection().applySpan();
                    }
                }
            }
        }

        // During the drag the popup tracks the adjusted point, and refreshHandles later snaps it
        // onto the text.
        handle.updatePosition(viewX, viewY);
    }

    /**
     * Runs when a drag ends. A handle is repositioned only if its page is among the visible
     * children, using the page's computed start or end point with the text margin added to x. A
     * handle whose page is off screen keeps its old popup position.
     */
    public void refreshHandles() {
        if (active) {
            boolean startVisible = false, endVisible = false;
            for (int i = 0; i < host.pageList.getChildCount(); i++) {
                ReadPageView rpv = (ReadPageView) ((RelativeLayout) host.pageList.getChildAt(i)).getChildAt(0);
                if (rpv.anchorOffset == startHandle.page.anchorOffset) startVisible = true;
                if (rpv.anchorOffset == endHandle.page.anchorOffset) endVisible = true;
            }

            DebugLog.logError("bosss", "" + startHandle.page.getPaddingLeft());
            DebugLog.logError("bosss2", "" + host.readActivity.textSettings.getMarginSize());
            int paddingLeft = host.readActivity.textSettings.getMarginSize();

            Drawable left = null, right = null;
            // On one page the handles may have crossed. The handle at the smaller offset is placed
            // at the selection start. Example: start is 40 and end is 10, so pos1 is 10, endHandle
            // is placed at the start point, and startHandle gets sec_sag instead of sec_sol.
            if (startHandle.page.anchorOffset == endHandle.page.anchorOffset) {
                int start = startHandle.page.getSelection().getStart();
                int end = endHandle.page.getSelection().getEnd();
                if (start > end) {
                    left = host.getResources().getDrawable(R.drawable.sec_sag);
                    right = host.getResources().getDrawable(R.drawable.sec_sol);
                } else {
                    left = host.getResources().getDrawable(R.drawable.sec_sol);
                    right = host.getResources().getDrawable(R.drawable.sec_sag);
                }
                int pos1 = Math.min(start, end);
                int pos2 = Math.max(start, end);
                SelectionHandle sh = pos1 == start ? startHandle : endHandle;
                int[] point = new int[2];
                // Both points come from the same page, so the scroll value of the first chosen
                // handle's page serves both.
                int scrollY = sh.page.getScrollYInternal();
                if (startVisible) {
                    sh.page.computeStartPoint(pos1, scrollY, point);
                    sh.updatePosition(point[0] + paddingLeft, point[1]);
                }
                if (endVisible) {
                    sh = pos2 == end ? endHandle : startHandle;
                    sh.page.computeEndPoint(pos2, scrollY, point);
                    sh.updatePosition(point[0] + paddingLeft, point[1]);
                }
            } else {
                if (startVisible) {
                    int pos1 = startHandle.page.getSelection().getStart();
                    int[] point = new int[2];
                    int scrollY = startHandle.page.getScrollYInternal();
                    startHandle.page.computeStartPoint(pos1, scrollY, point);
                    startHandle.updatePosition(point[0] + paddingLeft, point[1]);
                }

                if (endVisible) {
                    int pos2 = endHandle.page.getSelection().getEnd();
                    int[] point = new int[2];
                    int scrollY = endHandle.page.getScrollYInternal();
                    endHandle.page.computeEndPoint(pos2, scrollY, point);
                    endHandle.updatePosition(point[0] + paddingLeft, point[1]);
                }
                // The drawables follow the page order given by getSh; equal pages cannot reach
                // this branch.
                if (startHandle.getSh() < endHandle.getSh()) {
                    left = host.getResources().getDrawable(R.drawable.sec_sol);
                    right = host.getResources().getDrawable(R.drawable.sec_sag);
                } else {
                    left = host.getResources().getDrawable(R.drawable.sec_sag);
                    right = host.getResources().getDrawable(R.drawable.sec_sol);
                }
            }

            startHandle.handleDrawable = left;
            endHandle.handleDrawable = right;
            startHandle.invalidate();
            endHandle.invalidate();

            // Compares each handle page's adapter position with that page's focusOffset. On any
            // mismatch, the extra panel menu is dismissed and the host's selectionHandler is
            // dropped.
            int p1 = host.pageList.getChildAdapterPosition(startHandle.page.relativeLayout);
            int p2 = host.pageList.getChildAdapterPosition(endHandle.page.relativeLayout);
            DebugLog.logError("KONTROL", "starthand " + p1 + " , " + startHandle.page.focusOffset);
            DebugLog.logError("KONTROL", "endhand " + p2 + " , " + endHandle.page.focusOffset);

            if (p1 != startHandle.page.focusOffset ||
                    p2 != endHandle.page.focusOffset) {
                host.readActivity.extraPanel.dismissMenu();
                host.selectionHandler = null;
            }
        }
    }

    /**
     * Only showing popups move, because updatePosition ignores hidden handles.
     */
    public void onLayoutChanged() {
        if (active) {
            startHandle.updatePosition(host.readerRoot.getHeight(), host.readerRoot.getWidth());
            endHandle.updatePosition(host.readerRoot.getHeight(), host.readerRoot.getWidth());
        }
    }

    /**
     * hide clears each handle's own page. Other visible pages with selections, which moveHandle
     * fills, are cleared only when the handle pages are more than one apart.
     */
    public void clearSelection() {
        if (active) {
            startHandle.hide();
            endHandle.hide();

            if (Math.abs(startHandle.page.anchorOffset - endHandle.page.anchorOffset) > 1) {
                for (int i = 0; i < host.pageList.getChildCount(); i++) {
                    ReadPageView v = (ReadPageView) ((RelativeLayout) host.pageList.getChildAt(i)).getChildAt(0);
                    if (v.getSelection() != null) v.clearSelection();
                }
            }
            active = false;
            selectionLocked = false;
            dragging = false;
        }
    }

    /**
     * Expects at least one range, because an empty list makes get(0) throw
     * IndexOutOfBoundsException. For each ReadRange, end is used as the start offset and page as
     * the end offset, so the selected length is page minus end.
     */
    public void restoreSelection(ArrayList<ReadRange> rangeList) {
        // Drops each visible page's selection by nulling the field directly rather than calling
        // clearSelection.
        for (int i = 0; i < host.pageList.getChildCount(); i++) {
            ReadPageView v = (ReadPageView) ((RelativeLayout) host.pageList.getChildAt(i)).getChildAt(0);
            if (v.getSelection() != null) v.selection = null;
        }

        // The start handle moves to the first range's page and the end handle to the last range's
        // page, and middle ranges are selected on their own pageViews. scrollY is read once from
        // the start handle's page before reassignment and is reused for both points.
        if (rangeList.size() > 1) {
            ReadRange first = rangeList.get(0);
            ReadRange last = rangeList.get(rangeList.size() - 1);

            int point[] = new int[2];
            int scrollY = startHandle.page.getScrollY();
            startHandle.page.selectAll();
            startHandle.page = first.pageView;
            startHandle.page.computeStartPoint(first.end, scrollY, point);
            startHandle.show(point[0] + 0, point[1]);

            int point2[] = new int[2];
            endHandle.page.selectAll();
            endHandle.page = last.pageView;
            endHandle.page.computeEndPoint(last.page, scrollY, point2);
            endHandle.show(point2[0] + 0, point2[1]);

            startHandle.page.selectRange(first.end, first.page - first.end);
            endHandle.page.selectRange(last.end, last.page - last.end);

            if (rangeList.size() > 2) {
                for (int i = 1; i < rangeList.size() - 1; i++) {
                    rangeList.get(i).pageView.selectAll();
                    rangeList.get(i).pageView.selectRange(rangeList.get(i).end, rangeList.get(i).page - rangeList.get(i).end);
                }
            }
        } else {
            // The two offsets are sorted so the handles come out in order whatever order they were
            // stored in. The span is made on startHandle's current page, not on the range's
            // pageView. Example: end 50 and page 20 give selectRange(20, 30).
            int pos1 = rangeList.get(0).end;
            int pos2 = rangeList.get(0).page;
            int pos1point = Math.min(pos1, pos2);
            int pos2point = Math.max(pos1, pos2);

            int point[] = new int[2];
            int scrollY = startHandle.page.getScrollY();
            startHandle.page.computeStartPoint(pos1point, scrollY, point);
            startHandle.show(point[0] + 0, point[1]);

            int point2[] = new int[2];
            endHandle.page.computeEndPoint(pos2point, scrollY, point2);
            endHandle.show(point2[0] + 0, point2[1]);

            startHandle.page.selectRange(Math.min(pos1point, pos2point), Math.abs(pos2point - pos1point));
        }

        // active is set only after both popups are shown and the spans are applied.
        active = true;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void onTouchModeChanged(boolean isInTouchMode) {
        // Leaving touch mode hides the handles and ends the selection.
        if (!isInTouchMode) {
            clearSelection();
        }
    }

    /**
     * Drawn as the content of its own PopupWindow, sized exactly to its drawable.
     */
    public class SelectionHandle extends View {
        private int handleHeight, halfWidth, verticalOffset;
        public int handleWidth;
        private ReadPageView page;
        private Drawable handleDrawable;
        private int grabOffsetX, grabOffsetY;
        public int lastX, lastY, windowY;
        private final PopupWindow popup;
        private SelectionController owner;
        public boolean dragging;

        /**
         * halfWidth and verticalOffset come from the drawable's intrinsic size. Example: a 40 by
         * 60 drawable gives halfWidth 20 and verticalOffset 15.
         */
        public SelectionHandle(SelectionController owner, ReadPageView nearbyText, int type) {
            super(owner.host.getContext());
            page = nearbyText;
            this.owner = owner;
            if (type == 0) {
                handleDrawable = host.getResources().getDrawable(R.drawable.sec_sol);
            } else {
                handleDrawable = host.getResources().getDrawable(R.drawable.sec_sag);
            }

            popup = new PopupWindow(this);
            // Disabling clipping lets the popup be placed partly outside the screen near the
            // edges.
            popup.setClippingEnabled(false);
            handleHeight = handleDrawable.getIntrinsicHeight();
            handleWidth = handleDrawable.getIntrinsicWidth();
            popup.setWidth(handleWidth);
            popup.setHeight(handleHeight);
            halfWidth = handleWidth / 2;
            verticalOffset = handleHeight / 4;
            invalidate();
        }

        public void hide() {
            page.clearSelection();
            dragging = false;
            popup.dismiss();
        }

        /**
         * Takes the anchor point and offsets it so the drawable is horizontally centred there and
         * raised by a quarter of its height. With the sizes above, the point (100, 200) puts the
         * popup at (80, 185). Passing -1 keeps the popup's size, and hidden popups are not moved.
         */
        void updatePosition(int parentPositionX, int parentPositionY) {
            if (isShowing()) {
                popup.update(parentPositionX - halfWidth, parentPositionY - verticalOffset, -1, -1);
            }
        }

        /**
         * x and y are relative to the page; the page's window location is added so showAtLocation,
         * with gravity 0, gets window coordinates. windowY keeps the resulting top edge.
         */
        public void show(int x, int y) {
            int[] coords = new int[2];
            page.getLocationInWindow(coords);
            x += coords[0] - halfWidth;
            y += coords[1] - verticalOffset;
            windowY = y;
            popup.showAtLocation(page, 0, x, y);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            handleDrawable.setBounds(0, 0, handleWidth, handleHeight);
            handleDrawable.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int rawX = (int) ev.getRawX();
            int rawY = (int) ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The grab offset maps the finger to the handle's anchor point. Example: a
                    // touch at local x 5 with halfWidth 20 gives an offset of 15, so a raw x of
                    // 300 becomes 315.
                    grabOffsetX = halfWidth - (int) ev.getX();
                    grabOffsetY = verticalOffset - (int) ev.getY();
                    lastX = rawX + grabOffsetX;
                    lastY = rawY + grabOffsetY;
                    SelectionController.this.dragging = true;
                    dragging = true;
                    host.readActivity.extraPanel.dismissMenu();
                    break;

                case MotionEvent.ACTION_MOVE:
                    int newRawX = rawX + grabOffsetX;
                    int newRawY = rawY + grabOffsetY;
                    windowY = newRawY;
                    // moveHandle receives the adjusted raw coordinates, and lastX and lastY are
                    // updated only after it returns.
                    owner.moveHandle(this, newRawX, newRawY, lastX, lastY);
                    lastX = newRawX;
                    lastY = newRawY;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // Handles are snapped back before the controller's dragging flag clears and
                    // before the menu is repositioned.
                    owner.refreshHandles();
                    SelectionController.this.dragging = false;
                    host.readActivity.extraPanel.positionMenu(false);
                    break;
            }
            return true;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(handleWidth, handleHeight);
        }

        public boolean isShowing() {
            return popup.isShowing();
        }

        /**
         * Returns the page's anchorOffset, which refreshHandles compares to order the handles.
         */
        public int getSh() {
            return page.anchorOffset;
        }

        public ReadPageView getTextview() {
            return page;
        }
    }
}
