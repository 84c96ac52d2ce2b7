/*
 * Paints over a RecyclerView the header that belongs to its first visible child. On every draw it
 * inflates a new header view from the listener's layout, binds it, and measures it to the list
 * width. When a header row reaches the bottom edge of the pinned header, the pinned one is shifted
 * up by the overlap, so the incoming header seems to push it away. StickyHeaderInterface supplies
 * the positions, the layout and the binding; the decoration keeps no other state.
 */
package com.gardanex.ingenium.yourcoaching.util.compression;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Draws the header of the topmost visible item pinned at the top of the list; the next header pushes it up. */
public class HeaderDecor extends RecyclerView.ItemDecoration {

    private final StickyHeaderInterface mListener;

    public HeaderDecor(StickyHeaderInterface listener) {
        mListener = listener;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Child 0 is the topmost view currently laid out; an empty list has none, and then nothing
        // is drawn.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // If the adapter has no position for the top view, nothing is drawn in this frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = mListener.getHeaderPositionForItem(topChildPosition);
        View header = LayoutInflater.from(parent.getContext()).inflate(mListener.getHeaderLayout(headerPosition), parent, false);
        mListener.bindHeaderData(header, headerPosition);
        fixLayoutSize(parent, header);
        int top = 0;
        // Example: a header 48 px tall and a header row whose top is at 30 px give top = 30 - 48 =
        // -18, so the pinned header is drawn 18 px higher.
        View childInContact = getChildInContact(parent, header.getBottom());
        if (childInContact != null && mListener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            top = childInContact.getTop() - header.getHeight();
        }
        c.save();
        c.translate(0, top);
        header.draw(c);
        c.restore();
    }

    private View getChildInContact(RecyclerView parent, int contactPoint) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Finds the child whose vertical span contains the contact point, with the top edge
            // inclusive and the bottom edge exclusive.
            if (child.getBottom() > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // The height is UNSPECIFIED, so the header takes its own measured height while its width
        // is fixed to the list.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidthSpec, childHeightSpec);
        // The header is never attached to a parent, so it must be measured and laid out here
        // before draw() can paint it at 0,0.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public interface StickyHeaderInterface {
        /** Adapter position of the header of the item at {@code itemPosition}. */
        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }
}
