/*
 * Makes the grid report its full content height to its parent instead of a scrolling window.
 */
package com.bravira.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView measured at the full height of all its rows, so it never scrolls inside a list or scroll view.
 */
public class GridViewNotScroll extends GridView {

	public GridViewNotScroll(Context context) {
		super(context);
	}

	public GridViewNotScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The huge AT_MOST limit lets the grid measure every row. Shifting right by two keeps the
		// size within the bits MeasureSpec leaves for size, because its top two bits hold the
		// mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
