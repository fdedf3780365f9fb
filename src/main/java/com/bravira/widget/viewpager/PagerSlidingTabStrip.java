/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout, and listens to the
 * pager to keep three things in step. currentPosition and currentPositionOffset place the
 * indicator line, and selectedPosition colors the selected tab's text. scrollState decides whether
 * a selection moves the line at once. setViewPager must come before notifyDataSetChanged or
 * updateTabTitle, since both read the pager or its tabs.
 */
package com.bravira.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager: titles come from the adapter's getPageTitle, a tap selects the page, and an
 * indicator line under the tabs follows the pager's scroll.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private int selectedPosition = 0;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;

	private int indicatorColor = 0xFF666666;
	private int dividerColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int textSize;
	/**
	 * When true, the selected tab's text takes indicatorColor instead of textColor.
	 */
	private boolean indicatorTextColor = false;
	/**
	 * When true, tabs share the width equally (width 0, weight 1) instead of wrapping their text.
	 */
	private boolean shouldExpand = false;
	private int indicatorHeight;
	private int dividerPadding;
	private int tabPadding;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container to the strip's width when the tabs are narrower,
		// so expanded tabs fill it.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		// Sizes in dp are turned into px with the display density; at density 2 the line is 6 px
		// and the text 28 px.
		indicatorHeight = (int) (3 * density);
		dividerPadding = (int) (12 * density);
		tabPadding = (int) (20 * density);
		textSize = (int) (14 * density);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener replaces any listener the pager already had.
		pager.setOnPageChangeListener(new PageListener());
		// Both start at the current item, so the line and the text color are right before any
		// scroll.
		selectedPosition = currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Rebuilds every tab; call it again after the adapter's count or titles change.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null title becomes an empty tab.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only selects the page; the pager's scroll callbacks then move the line.
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		updateTabStyles();
	}

	/**
	 * position must be an existing tab index.
	 */
	public void updateTabTitle(int position, String title) {
		((TextView) tabsContainer.getChildAt(position)).setText(title);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Only the selected tab gets indicatorColor, and only while indicatorTextColor is on.
			tab.setTextColor(indicatorTextColor && i == selectedPosition ? indicatorColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null)
			smoothScrollTo(Math.max(0, tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2), 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// Nothing is drawn with no tabs, or in the layout editor.
		if (isInEditMode() || count == 0)
			return;
		int height = getHeight();
		View tab = tabsContainer.getChildAt(currentPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Between two pages the line slides from the current tab toward the next one.
		if (currentPositionOffset > 0f && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend: at offset 0.25, with the current tab at 0..100 and the next at
			// 100..260, the line spans 25..140.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		paint.setColor(indicatorColor);
		// The line sits along the bottom edge, indicatorHeight tall.
		canvas.drawRect(left, height - indicatorHeight, right, height, paint);
		paint.setColor(dividerColor);
		for (int i = 0; i < count - 1; i++) {
			View t = tabsContainer.getChildAt(i);
			// A 1 px divider at each tab's right edge except the last, inset by dividerPadding at
			// top and bottom.
			canvas.drawRect(t.getRight(), dividerPadding, t.getRight() + 1, height - dividerPadding, paint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null)
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Restyled at once, so the text color changes even while the line is still sliding.
			updateTabStyles();
			// A jump without scrolling moves the line at once; otherwise onPageScrolled moves it.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				currentPosition = position;
				currentPositionOffset = 0f;
				invalidate();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			// When the pager settles, the strip re-centers on the current tab with no partial
			// offset.
			if (state == ViewPager.SCROLL_STATE_IDLE)
				scrollToChild(pager.getCurrentItem(), 0);
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		updateTabStyles();
		// Redraws the line; updateTabStyles only recolors the text.
		invalidate();
	}

	public void setIndicatorTextColor(boolean indicatorTextColor) {
		this.indicatorTextColor = indicatorTextColor;
		updateTabStyles();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		// Dividers are drawn in onDraw, so a redraw is enough.
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTextColorResource(int resId) {
		setTextColor(getResources().getColor(resId));
	}

	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}
}
