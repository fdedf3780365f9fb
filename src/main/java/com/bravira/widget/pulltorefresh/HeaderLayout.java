/*
 * Inflates the header, measures it to record its content height, and then hides it with a negative
 * top padding of that height. setScroll both turns the base class's rotate image and sets the top
 * padding. The three state methods switch between arrow and spinner and set the tip.
 */
package com.bravira.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravira.R;

/**
 * Default pull header (pulllistview_head): an arrow that flips when a release would refresh, and a spinner while refreshing.
 */
public class HeaderLayout extends BaseHeaderLayout {
	private ImageView arrow;
	private ProgressBar progressBar;
	private TextView tips;

	public HeaderLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pulllistview_head, this);
		arrow = (ImageView) findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
		tips = (TextView) findViewById(R.id.head_tipsTextView);
		measureView(this);
		setContentHeight(getMeasuredHeight());
		resetImpl();
		// Must follow setContentHeight; a height of 60 gives a top padding of -60, which hides the
		// header completely.
		setScroll(-getContentHeight());
	}

	@Override
	public void setScroll(int value) {
		super.setScroll(value);
		// The padding is what moves the content, so the scroll value equals the header's top
		// offset.
		setPadding(0, value, 0, 0);
	}

	@Override
	public void pullToRefreshImpl() {
		arrow.setVisibility(View.VISIBLE);
		arrow.setRotation(0);
		progressBar.setVisibility(View.GONE);
		tips.setText(R.string.pullRefersh);
	}

	@Override
	public void releaseToRefreshImpl() {
		arrow.setVisibility(View.VISIBLE);
		// Turned half a turn to point the opposite way from the pull state.
		arrow.setRotation(180);
		progressBar.setVisibility(View.GONE);
		tips.setText("松开刷新");
	}

	@Override
	public void refreshingImpl() {
		arrow.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		tips.setText(R.string.loading);
	}

	@Override
	public void resetImpl() {
		pullToRefreshImpl();
	}
}
