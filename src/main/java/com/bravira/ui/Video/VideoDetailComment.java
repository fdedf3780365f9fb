/*
 * Comment tab for one video: a pull-to-refresh list whose header has a button that opens the
 * comment composer. Comment-list requests (type 2) fill the list in pages. A row menu can start a
 * new comment, a reply, or a removal request (type 3). Both requests report to this view, and the
 * callbacks split on the request type. Pull-down reloads from start "0" with count 20 and clears
 * the list once the answer arrives. Pull-up re-executes the list request to append rows. A
 * successful removal starts a full refresh.
 */
package com.bravira.ui.Video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bravira.R;
import com.bravira.api.data.TableList;
import com.bravira.api.data.video.VideoBrief;
import com.bravira.api.data.video.VideoComment;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.video.VideoCommentListRequest;
import com.bravira.api.http.request.video.VideoCommentRemoveRequest;
import com.bravira.ui.itemadapter.video.VideoCommentAdapter;
import com.bravira.utils.MenuUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.dialog.MenuItem;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class VideoDetailComment extends LinearLayout implements OnResponseListener {

	/**
	 * Type 2 request; its video id, start and count are set only in reload, and loadmore reuses
	 * whatever was last set.
	 */
	private VideoCommentListRequest videoCommentlistRequest = new VideoCommentListRequest();
	private VideoCommentRemoveRequest commentRemoveRequest = new VideoCommentRemoveRequest();

	private Activity context;
	/**
	 * Shared with the adapter, which reads rows from it, so every change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<Object> arrayList = new ArrayList<Object>();

	private BaseAdapter tableAdapter;
	private VideoBrief videoBrief;
	private PullToRefreshListView listView;

	private MenuDialog dialogMenu = null;
	/**
	 * Row tapped last, read later by the menu callback for reply and removal.
	 */
	private VideoComment clickItem = null;

	private VideoCommentDetailTitle videoCommentDetailTitle = null;

	public VideoDetailComment(Activity context, VideoBrief videoBrief) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.include_video_comment, this);

		this.context = context;
		this.videoBrief = videoBrief;

		videoCommentDetailTitle = new VideoCommentDetailTitle(context);
		
		// The header's click opens the composer with no reply target.
		CommentListener commentln = new CommentListener(videoBrief);
		videoCommentDetailTitle.setOnCommentClickListener(commentln);

		listView = (PullToRefreshListView) findViewById(R.id.listViewData);

		listView.addHeaderView(videoCommentDetailTitle);

		bindPullListViewControl(listView, new VideoCommentAdapter(context, arrayList));

		videoCommentlistRequest.setRequestType(2);
		videoCommentlistRequest.setOnResponseListener(this);

		commentRemoveRequest.setRequestType(3);
		commentRemoveRequest.setOnResponseListener(this);

		// Starts the first load at once; the request types and listeners set just above must
		// already be in place for the response to be handled.
		listView.manualRefresh();
	}

	private void bindPullListViewControl(PullToRefreshListView view, BaseAdapter _tableAdapter) {
		bindPullListViewControl(view, _tableAdapter, true);
	}

	private void bindPullListViewControl(PullToRefreshListView view, BaseAdapter _tableAdapter,
			boolean enableLoadMore) {
		tableAdapter = _tableAdapter;
		view.setAdapter(tableAdapter);
		view.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				VideoDetailComment.this.reload();
			}
		});
		// True whenever the two-argument overload is used; it adds a listener that also handles
		// pull-up loading.
		if (enableLoadMore) {
			view.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener2() {
				@Override
				public void onPullUpToRefresh() {
					VideoDetailComment.this.loadmore();
				}

				@Override
				public void onPullDownToRefresh() {
					VideoDetailComment.this.reload();
				}
			});
		}
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// positions include the header views; only data rows are handled
				int fristCount = listView.getHeaderViewsCount();
				int dataCount = tableAdapter.getCount();
				// With one header and 20 rows, positions 1 to 20 map to rows 0 to 19, and position
				// 0 (the header) or 21 and above are ignored.
				if (position < fristCount + dataCount && position >= fristCount) {
					OnItemClick(parent, view, position - fristCount, id);
				}
			}
		});
	}

	public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is already a data index, since the header offset was removed by the caller.
		clickItem = (VideoComment) arrayList.get(position);

		// Rows with state 2 get no menu.
		if (clickItem.getState() != 2) {
			dialogMenu = MenuUtils.getVideoCommentMenu(getContext(), clickItem);
			dialogMenu.show();
			dialogMenu.setOnMenuItemClick(new MenuDialog.OnMenuItemClick() {

				@Override
				public void onItemClick(MenuItem menuItem) {
					// Each menu item's tag holds its MenuUtils.MENU_VALUE, which picks the action.
					MenuUtils.MENU_VALUE menuValue = (MenuUtils.MENU_VALUE) menuItem.getTag();
					switch (menuValue) {
					case COMMENT:
						UIHelper.startCommentVideo(context, videoBrief, null);
						break;
					case REPLY:
						UIHelper.startCommentVideo(context, videoBrief, clickItem);
						break;
					case REMOVE_COMMENT:
						commentRemoveRequest.setComment_id(clickItem.getCommentID());
						commentRemoveRequest.execute();
						break;
					default:
						break;
					}

					// The menu closes after any choice, including unknown values.
					dialogMenu.dismiss();
				}
			});
		}

	}

	public void manualRefresh() {
		listView.manualRefresh();
	}

	private void reload() {
		videoCommentlistRequest.setVideo_id(videoBrief.getVideoID());
		videoCommentlistRequest.setStart("0");
		videoCommentlistRequest.setCount(20);
		videoCommentlistRequest.execute();
	}

	/**
	 * Runs the list request again without changing its parameters.
	 */
	public void loadmore() {
		videoCommentlistRequest.execute();
	}

	@Override
	public void onStart(BaseResponse response) {
	}

	@Override
	public void onFailure(BaseResponse response) {
		// Any failure stops the refresh indicator before the error toast.
		if (this.listView != null) {
			this.listView.onRefreshComplete();
		}
		switch (response.getRequestType()) {
		case 2:
			UIHelper.ToastErrorMessage(getContext(), "评论失败\n网络问题");
			break;
		case 3:
			UIHelper.ToastErrorMessage(getContext(), "删除评论失败\n网络问题");
			break;
		}
	}

	@Override
	public void onSuccess(BaseResponse response) {
		if (response.getRequestType() == 2 && response.getStatus() == 1) {
			final TableList tableList = (TableList) response.getData();
			boolean hasMore = tableList.getHasMore();
			// PULL_FROM_START marks a reload: old rows are cleared and the indicator stopped,
			// while other modes just append the new page.
			if (listView.getCurrentMode() == PullToRefreshListView.Mode.PULL_FROM_START) {
				arrayList.clear();
				listView.onRefreshComplete();
			}
			listView.setHasMore(hasMore);
			// The TableList is added directly as a collection of comment rows.
			arrayList.addAll(tableList);
			tableAdapter.notifyDataSetChanged();
		} else if (response.getRequestType() == 2) {
			// a refused page still ends the refresh
			listView.onRefreshComplete();
		} else if (response.getRequestType() == 3) {
			// A confirmed removal reloads the list from the start; any other status changes
			// nothing.
			if (response.getStatus() == 1) {
				listView.manualRefresh();
			}
		}
	}

	/**
	 * Opens the composer for a new top-level comment on the brief it was built with.
	 */
	private class CommentListener implements View.OnClickListener {

		private VideoBrief videoBrief;

		CommentListener(VideoBrief videoBrief) {
			this.videoBrief = videoBrief;
		}

		@Override
		public void onClick(View v) {
			UIHelper.startCommentVideo(context, this.videoBrief, null);
		}
	}

}
