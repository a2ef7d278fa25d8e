/*
 * Drag handling lives in onTouchEvent. A press on a non-header row records the start row; a move
 * beyond the touch slop turns the gesture into a drag and cancels the list's own handling; release
 * reports the drop. rowAt maps a y coordinate to an adapter row clamped between headers and
 * footers. With drag disabled, every event goes straight to ListView.
 */
package com.brisatix.voicepacket.widget.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place while drag is enabled. The DragListener
 * hears each row the finger passes, and on release the DropListener gets the adapter positions
 * (header rows left out) the row moved from and to.
 */
public class DragSortListView extends ListView {
    private DropListener mDropListener;
    private DragListener mDragListener;
    private boolean mDragEnabled = true;
    /**
     * INVALID_POSITION means there is no drag candidate; mTo holds the row last reported to the
     * DragListener.
     */
    private int mFrom = INVALID_POSITION;
    private int mTo;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * The adapter row under y, kept inside the list's rows.
     */
    private int rowAt(float y) {
        int position = pointToPosition(getWidth() / 2, (int) y);
        if (position == INVALID_POSITION) {
            // A point off the rows maps to the first position when above the top, and to the last
            // position otherwise.
            position = y < 0 ? 0 : getCount() - 1;
        }
        int row = position - getHeaderViewsCount();
        int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        // With 2 headers, 5 rows and 1 footer, position 1 gives row -1, clamped to 0, and footer
        // position 7 gives row 5, clamped to 4.
        return Math.max(0, Math.min(rows - 1, row));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A press on a header, or on no row at all (INVALID_POSITION is -1, below any
                // header count), starts no drag; a press on a footer clamps to the last row.
                mFrom = position < getHeaderViewsCount() ? INVALID_POSITION : rowAt(ev.getY());
                mTo = mFrom;
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once dragging, every move stays part of the drag, even when the finger comes
                // back within the slop.
                if (mFrom != INVALID_POSITION && (mDragging || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
                    if (!mDragging) {
                        mDragging = true;
                        // A copy of the event turned into ACTION_CANCEL ends ListView's own
                        // handling of this gesture, so the press is not also taken as a click or
                        // scroll.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    int to = rowAt(ev.getY());
                    if (to != mTo && mDragListener != null) {
                        // Reports the step from the last reported row to the new one: moving from
                        // row 2 to row 4 in one event gives drag(2, 4).
                        mDragListener.drag(mTo, to);
                    }
                    mTo = to;
                    // The move is consumed, so ListView does not scroll while a drag is under way.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A cancel ends the drag without a drop.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDropListener != null) {
                        // The drop row is recomputed from the release point rather than taken from
                        // mTo.
                        mDropListener.drop(mFrom, rowAt(ev.getY()));
                    }
                    mFrom = INVALID_POSITION;
                    return true;
                }
                // Gestures that never passed the slop reach ListView unchanged, so item clicks and
                // scrolling still work.
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface DragListener {
        void drag(int from, int to);
    }
}
