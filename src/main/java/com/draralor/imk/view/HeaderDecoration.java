/*
 * Draws one inflated header layout above the adapter's first item in a RecyclerView. The layout is
 * inflated and measured once with no size limits. getItemOffsets reserves its measured height as
 * top space for position 0, and onDraw paints the header into that space, so it scrolls together
 * with the first item.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public class HeaderDecoration extends RecyclerView.ItemDecoration {

	private View mLayout;

	public HeaderDecoration(Context context, RecyclerView parent, @LayoutRes int layoutId) {
		mLayout = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	@Override

	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(canvas, parent, state);
		// Laid out on every draw to the parent's width, keeping its measured height.
		mLayout.layout(parent.getLeft(), 0, parent.getRight(), mLayout.getMeasuredHeight());

		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(view);

			if (position != 0) continue;

			canvas.save();
			int height = mLayout.getMeasuredHeight();
			// Moves up from the first child's top by the header height. With a height of 120 and a
			// top of 120, the header is drawn at 0; after scrolling to a top of 40, it starts at
			// -80 and is partly cut off.
			canvas.translate(0, view.getTop() - height);
			mLayout.draw(canvas);
			canvas.restore();
			break;
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int pos = parent.getChildAdapterPosition(view);

		if (pos != 0) {
			// All other items get no extra space; if position 0 is not attached, no header is
			// drawn.
			outRect.setEmpty();
			return;
		}

		outRect.set(0, mLayout.getMeasuredHeight(), 0, 0);
	}
}
