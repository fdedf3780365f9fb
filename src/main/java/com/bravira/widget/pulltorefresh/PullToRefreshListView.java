/*
 * A ListView with a drag-down header that starts a refresh and a footer that starts loading more
 * once the list rests at its end. Moves at the top of the list go to doMovement, which offsets the
 * header and switches mState between PULL_To_REFRESH and RELEASE_To_REFRESH; lifting the finger
 * goes to doUp, which starts REFRESHING or collapses the header. The client ends either load with
 * onRefreshComplete. Every header offset change is animated by a SmoothScrollRunnable posted on
 * this view, and the footer is attached only once setHasMore is called in BOTH mode.
 */
package com.bravira.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.LinkedList;
import java.util.List;

public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {
	/**
	 * Headers wait here until setAdapter hands them to the ListView, because the list only takes
	 * headers added before its adapter is set.
	 */
	private List<View> headerViews = new LinkedList<View>();
	/** 用于保存按下的位置 */
	private float mInitialMotionY;
	private float mLastMotionY;

	/**
	 * True once the start point of the current pull is captured; UP or CANCEL clears it so the
	 * next drag measures from a new origin.
	 */
	private boolean isRecored = false;
	/** 当前刷新状态 */
	private PullToRefreshState mState = PullToRefreshState.DONE;

	private OnRefreshListener mOnRefreshListener;
	private OnRefreshListener2 mOnRefreshListener2;

	private ILoadingLayout mHeaderLayout;
	private ILoadingLayout mFooterLayout;
	/**
	 * mode decides whether load-more may fire, while currentMode records which direction last
	 * started a load.
	 */
	private Mode mode = Mode.BOTH;
	private Mode currentMode = Mode.PULL_FROM_START;
	/**
	 * 获取更多
	 */
	private boolean mHasMore = false;

	/**
	 * 最后一个可见的item
	 */
	private int lastItem;

	/**
	 * 平滑滚动到目标
	 */
	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The header starts hidden through setHeaderView, but the footer is only created here and is
	 * attached later by setHasMore.
	 */
	private void init(Context context) {
		setFadingEdgeLength(0);
		setDividerHeight(0);
		setSelector(android.R.color.transparent);
		mHeaderLayout = new HeaderLayout(context);
		setHeaderView(mHeaderLayout);
		mFooterLayout = new FooterLayout(context);
		setOnScrollListener(this);
	}

	/**
	 * A header replaced after setAdapter has already run stays in the list, because only the queue
	 * is edited; the new header is animated to minus its content height, which hides it.
	 */
	public void setHeaderView(ILoadingLayout headerView) {
		if (headerViews.size() > 0) {
			headerViews.remove((View) mHeaderLayout);
		}

		mHeaderLayout = headerView;
		smoothScrollTo(-mHeaderLayout.getContentHeight(), 200);

		headerViews.add((View) mHeaderLayout);
	}

	@Override
	public void addHeaderView(View vw) {
		if (super.getAdapter() != null) {
			Log.d("PulltoRefreshListView",
					"Cannot add header view to list -- setAdapter has already been called");
		}
		headerViews.add(vw);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (headerViews.size() > 0) {
			for (View view : headerViews) {
				super.addHeaderView(view);
			}
			headerViews.clear();
		}
		super.setAdapter(adapter);
	}

	/**
	 * A drag is divided by shrink, so the header moves slower than the finger, and moves of five
	 * pixels or less after that division are ignored.
	 */
	private final int IDLE_DISTANCE = 5;
	private float shrink = 2.5f;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener set, events go straight to the default ListView handling.
		if (null != mOnRefreshListener||null != mOnRefreshListener2) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				// 判断是否刷新中
				if (mState != PullToRefreshState.REFRESHING
						&& getFirstVisiblePosition() == 0 && !isRecored) {
					// 记录按下的纵向位置
					isRecored = true;
					// The first move seen at the top becomes the origin; a press before the list
					// reached the top is not used.
					mLastMotionY = (int) event.getY();
					mInitialMotionY = (int) event.getY();
				}
				if (getFirstVisiblePosition() == 0 && isRecored) {
					// 保持位置用于计算滑动距离
					mLastMotionY = (int) event.getY();
					// 计算实际要拉伸的距离
					int realDistance = Math.round((mLastMotionY - mInitialMotionY)
							/ shrink);
					// For example, a 100-pixel drag gives round(100 / 2.5) = 40, which passes; a
					// 10-pixel drag gives 4 and does nothing.
					if (Math.abs(realDistance) > IDLE_DISTANCE) {
						// 调整大小
						doMovement(realDistance);
					}
				}
			}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				isRecored = false;
				doUp();
			}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 抬起手
	 */
	private void doUp() {
		switch (mState) {
		case RELEASE_To_REFRESH: {
			setState(PullToRefreshState.REFRESHING);
		}
			break;
		case PULL_To_REFRESH: {
			setState(PullToRefreshState.DONE);
		}
			break;
		// Lifting the finger during a refresh scrolls the header back to fully shown; the
		// refresh under way is not started again.
		case REFRESHING:
			smoothScrollTo(0, 200);
			break;
		default:
			break;
		}
	}

	private void doMovement(int realDistance) {
		if (realDistance >= 0) {
			// 设置内间距
			int dis = 0;
			if (mState != PullToRefreshState.REFRESHING) {
				// The header offset is the pull minus the header height: with a height of 60, a
				// pull of 40 gives -20 and PULL_To_REFRESH, and a pull of 80 gives 20 and
				// RELEASE_To_REFRESH. While refreshing, dis stays 0, so the header stays fully
				// shown. Upward drags are ignored.
				dis = realDistance - mHeaderLayout.getContentHeight();
			}
			mHeaderLayout.setScroll(dis);
			// 更改状态
			if (dis <= 0) {
				setState(PullToRefreshState.PULL_To_REFRESH);
			} else if (dis > 0) {
				setSelection(0);
				setState(PullToRefreshState.RELEASE_To_REFRESH);
			}
		}
	}

	private void setState(PullToRefreshState state) {
		// mState changes before the switch, so a listener that completes at once (onRefreshComplete
		// inside the callback) leaves DONE in place.
		mState = state;
		switch (state) {
		case RELEASE_To_REFRESH:
			mHeaderLayout.releaseToRefreshImpl();
			break;
		case PULL_To_REFRESH:
			mHeaderLayout.pullToRefreshImpl();
			break;
		case REFRESHING:
			currentMode = Mode.PULL_FROM_START;
			smoothScrollTo(0, 200);
			onRefreshing();
			break;
		case DONE:
			smoothScrollTo(-mHeaderLayout.getContentHeight(), 200);
			mHeaderLayout.resetImpl();
			setSelection(0);
			break;
		}
	}

	private void onRefreshing() {
		mHeaderLayout.refreshingImpl();
		callRefreshListener();
		setSelection(0);
	}

	public void manualRefresh() {
		setState(PullToRefreshState.REFRESHING);
	}

	/**
	 * Only one of the two listeners is ever non-null, since each setter clears the other.
	 */
	private void callRefreshListener() {
		if (null != mOnRefreshListener) {
			mOnRefreshListener.onRefresh();
		}
		if (null != mOnRefreshListener2) {
			mOnRefreshListener2.onPullDownToRefresh();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the index of the last visible row, including header and footer rows, so it
		// equals getCount() when the end of the list is shown.
		lastItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load-more starts only when scrolling stops away from the top with the last row shown,
		// more data is reported, an OnRefreshListener2 is set and no load is already running.
		if ((mode == Mode.BOTH || mode == Mode.PULL_FROM_END)
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& null != mOnRefreshListener2
				&& getFirstVisiblePosition() != 0
				&& lastItem == getCount() && mHasMore == true&&loadmoreState!=PullToRefreshState.REFRESHING) {
			setLoadMoreState(PullToRefreshState.REFRESHING);
		}
	}
	/**
	 * Separate from mState, so the footer load and the header refresh are tracked on their own.
	 * DONE has no case below and is only stored.
	 */
	private PullToRefreshState loadmoreState=PullToRefreshState.PULL_To_REFRESH;
	private void setLoadMoreState(PullToRefreshState state) {
		switch (state) {
		case RELEASE_To_REFRESH:
			mFooterLayout.releaseToRefreshImpl();
			break;
		case PULL_To_REFRESH:
			mFooterLayout.pullToRefreshImpl();
			break;
		case REFRESHING:
			currentMode = Mode.PULL_FROM_END;
			mFooterLayout.refreshingImpl();
			mOnRefreshListener2.onPullUpToRefresh();
			break;
		}
		loadmoreState=state;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mOnRefreshListener = refreshListener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2 refreshListener) {
		mOnRefreshListener = null;
		mOnRefreshListener2 = refreshListener;
	}

	/**
	 * Interface definition for a callback to be invoked when list should be
	 * refreshed.
	 */
	public interface OnRefreshListener {

		public void onRefresh();

	}
	
	public interface OnRefreshListener2 {

		/**
		 * 刷新
		 */
		public void onPullDownToRefresh();

		/**
		 * 获取更多
		 */
		public void onPullUpToRefresh();

	}

	/**
	 * 刷新完成
	 */
	public void onRefreshComplete() {
		// Ends either a header refresh or a footer load; the footer returns to its idle look only
		// while more data is reported.
		setState(PullToRefreshState.DONE);
		if (mHasMore) {
			setLoadMoreState(PullToRefreshState.PULL_To_REFRESH);
		}
	}

	public void setHasMore(boolean hasMore) {
		// addFooter checks the footer count, so calling this repeatedly attaches the footer once.
		if (mode == Mode.BOTH) {
			addFooter();
		}
		mHasMore = hasMore;
		if (hasMore) {
			setLoadMoreState(PullToRefreshState.PULL_To_REFRESH);
		} else {
			// With no more data, the footer is left in its release look, and onScrollStateChanged
			// will not start a load.
			setLoadMoreState(PullToRefreshState.RELEASE_To_REFRESH);
		}
	}

	public boolean isRefreshing() {
		return PullToRefreshState.REFRESHING == mState;
	}

	private void addFooter() {
		if (getFooterViewsCount() == 0) {
			super.addFooterView((View) mFooterLayout);
		}
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getCurrentMode() {
		return currentMode;
	}

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/**
	 * 平滑移动到目标
	 * 
	 * @param y
	 *            要移动到的位置
	 */
	private void smoothScrollTo(int y, long duration) {
		// The running animation is cancelled so that two runnables never set the header offset at
		// once.
		if (null != mCurrentSmoothScrollRunnable) {
			mCurrentSmoothScrollRunnable.stop();
		}
		int oldScrollValue = mHeaderLayout.getScroll();
		if (oldScrollValue != y) {
			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(
					oldScrollValue, y, duration);
			post(mCurrentSmoothScrollRunnable);
		}
	}

	/**
	 * Runs once per frame on the view's queue, moving the header from mScrollFromY to mScrollToY
	 * over mDuration milliseconds.
	 */
	final class SmoothScrollRunnable implements Runnable {

		private final Interpolator mInterpolator;
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;

		private boolean mContinueRunning = true;
		private long mStartTime = -1;
		private int mCurrentY = -1;

		public SmoothScrollRunnable(int fromY, int toY, long duration) {
			mInterpolator = new DecelerateInterpolator();
			mScrollFromY = fromY;
			mScrollToY = toY;
			mDuration = duration;
		}

		public void run() {
			/**
			 * Only set mStartTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				// The first run only records the start time; movement begins on the next frame.
				mStartTime = System.currentTimeMillis();
			} else {

				/**
				 * Elapsed time is normalized to the range 0..1000 using long
				 * arithmetic
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime))
						/ mDuration;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				// For example, with a 200 ms duration, at 100 ms the normalized time is 500, the
				// decelerate curve gives 0.75, and going from -60 to 0 gives deltaY = round(-60 *
				// 0.75) = -45, so the offset is -15.
				final int deltaY = Math
						.round((mScrollFromY - mScrollToY)
								* mInterpolator
										.getInterpolation(normalizedTime / 1000f));
				mCurrentY = mScrollFromY - deltaY;
				mHeaderLayout.setScroll(mCurrentY);
			}

			// If we're not at the target Y, keep going...
			if (mContinueRunning && mScrollToY != mCurrentY) {
				// At a normalized time of 1000 the curve returns 1, so mCurrentY equals the target
				// and the reposting stops.
				PullToRefreshListView.this.postDelayed(this, 16);
			}
		}

		/**
		 * Clearing the flag stops a run that is already executing from reposting itself, and
		 * removeCallbacks drops the frame that is already queued.
		 */
		public void stop() {
			mContinueRunning = false;
			PullToRefreshListView.this.removeCallbacks(this);
		}
	}
}
