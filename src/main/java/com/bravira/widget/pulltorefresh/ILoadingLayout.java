/*
 * Lets the list drive a header or a footer the same way: it moves the layout through setScroll and
 * switches its display through the four state methods.
 */
package com.bravira.widget.pulltorefresh;

/**
 * A pull header or load-more footer of PullToRefreshListView; implementations are Views.
 * The scroll is the header's top offset: -getContentHeight() hides it, 0 shows it, more is pulled further.
 */
public interface ILoadingLayout {
	int getContentHeight();

	void setScroll(int value);

	int getScroll();

	void pullToRefreshImpl();

	void releaseToRefreshImpl();

	void refreshingImpl();

	void resetImpl();
}
