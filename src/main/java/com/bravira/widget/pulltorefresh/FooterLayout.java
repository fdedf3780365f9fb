/*
 * Inflates the footer, measures itself once to record its height as the content height, and starts
 * in the load-more state. Each state method sets the spinner's visibility and the tip text, and
 * reset returns to load-more.
 */
package com.bravira.widget.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravira.R;

/**
 * Load-more footer (pulllistview_foot). PullToRefreshListView uses the pull state for "more to load",
 * the release state for "nothing more" and the refreshing state while a page loads.
 */
public class FooterLayout extends BaseHeaderLayout {
	private ProgressBar progressBar;
	private TextView tips;

	public FooterLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pulllistview_foot, this);
		progressBar = (ProgressBar) findViewById(R.id.footer_progressBar);
		tips = (TextView) findViewById(R.id.footer_tipsTextView);
		// Measured before any layout, so getContentHeight holds a real height as soon as the
		// constructor returns.
		measureView(this);
		setContentHeight(getMeasuredHeight());
		resetImpl();
	}

	@Override
	public void pullToRefreshImpl() {
		progressBar.setVisibility(View.GONE);
		tips.setText(R.string.loadmore);
	}

	@Override
	public void releaseToRefreshImpl() {
		progressBar.setVisibility(View.GONE);
		tips.setText(R.string.finished);
	}

	@Override
	public void refreshingImpl() {
		progressBar.setVisibility(View.VISIBLE);
		tips.setText(R.string.loading);
	}

	@Override
	public void resetImpl() {
		pullToRefreshImpl();
	}
}
