/*
 * Shows one forum topic thread a page at a time and lets the user favorite, comment on, report,
 * edit, lock, unlock or remove it. onCreate makes this activity the listener of every request and
 * tags each one with a request type, so onSuccess and onFailure branch on that number alone. Page
 * loads go through detailRequest: gotoPage stores the page number on it and asks the list to
 * refresh, reload sends the request, and onSuccess copies the number into page only when the load
 * succeeds. The topicItem field starts as the intent extra and is replaced by the fresh copy found
 * at the head of page 1.
 */
package com.bravira.ui.Topic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.bravira.R;
import com.bravira.api.data.PageList;
import com.bravira.api.data.Session;
import com.bravira.api.data.topic.CommentItem;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.ComplaintRequest;
import com.bravira.api.http.request.topic.CheckFavoriteTopicRequest;
import com.bravira.api.http.request.topic.CommentRemoveRequest;
import com.bravira.api.http.request.topic.FavoriteTopicRequest;
import com.bravira.api.http.request.topic.TopicDetailRequest;
import com.bravira.api.http.request.topic.TopicLockRequest;
import com.bravira.api.http.request.topic.TopicRemoveRequest;
import com.bravira.api.http.request.topic.TopicUnlockRequest;
import com.bravira.api.utils.ErrorUtils;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.TopicDetailItemAdapter;
import com.bravira.utils.MenuUtils;
import com.bravira.utils.ShareUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.dialog.MenuItem;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

/**
 * One topic thread, page by page: the topic is the first floor of page 1, then the comments.
 * Request types: 0 floors, 1 favorite check, 2 favorite, 3 complaint, 4 remove topic,
 * 5 lock/unlock, 6 remove comment.
 */
public class TopicContentActivity extends HTBaseTableActivity implements View.OnClickListener {

	/**
	 * Used both as the page size sent in reload and as the divisor in getTotalPage, so the two
	 * stay in step only through this one constant.
	 */
	private static final int PAGE_SIZE = 20;

	private TopicItem topicItem;
	private TopicDetailTitle topicDetailTitle;
	private TopicDetailItemAdapter detailAdapter;
	private Button btnPage;
	/**
	 * The last page loaded successfully, counted from 1; prev, next and the page picker all step
	 * from it.
	 */
	private int page = 1;
	/**
	 * Mirrors the server's favorite state and changes only in onSuccess, from the check sent on
	 * open or from a finished toggle.
	 */
	private boolean favorite = false;

	private TopicDetailRequest detailRequest = new TopicDetailRequest();
	private CheckFavoriteTopicRequest checkFavoriteRequest = new CheckFavoriteTopicRequest();
	private FavoriteTopicRequest favoriteRequest = new FavoriteTopicRequest();
	private ComplaintRequest complaintRequest = new ComplaintRequest();
	private TopicRemoveRequest removeRequest = new TopicRemoveRequest();
	private TopicLockRequest lockRequest = new TopicLockRequest();
	private TopicUnlockRequest unlockRequest = new TopicUnlockRequest();
	private CommentRemoveRequest commentRemoveRequest = new CommentRemoveRequest();

	private MenuDialog dialogMenu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_content);

		// The code below reads getPostID from this extra at once, so callers must always pass a
		// topic.
		topicItem = (TopicItem) getIntent().getSerializableExtra("topic");
		Log.i("TopicContentActivity", Long.toString(topicItem.getPostID()));
		titleView.setText(topicItem.getCategoryName());
		flMsg.setVisibility(View.GONE);
		// Starts unchecked; the favorite check sent at the end of onCreate sets the real icon when
		// it answers.
		imgBtnRight.setImageResource(R.drawable.ic_favorite_unchecked);
		imgBtnRight.setVisibility(View.VISIBLE);
		imgBtnRight.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.listViewData);
		topicDetailTitle = new TopicDetailTitle(this);
		topicDetailTitle.setTopicDetail(topicItem);
		listView.addHeaderView(topicDetailTitle);
		detailAdapter = new TopicDetailItemAdapter(this);
		super.bindPullListViewControl(R.id.listViewData, detailAdapter, false);

		findViewById(R.id.btn_comment).setOnClickListener(this);
		findViewById(R.id.btn_prev).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		btnPage = (Button) findViewById(R.id.btn_page);
		btnPage.setOnClickListener(this);

		// detailRequest is the one request given no explicit type; the handlers treat its
		// responses as type 0.
		detailRequest.setOnResponseListener(this);
		checkFavoriteRequest.setRequestType(1);
		checkFavoriteRequest.setOnResponseListener(this);
		favoriteRequest.setRequestType(2);
		favoriteRequest.setOnResponseListener(this);
		complaintRequest.setRequestType(3);
		complaintRequest.setOnResponseListener(this);
		removeRequest.setRequestType(4);
		removeRequest.setOnResponseListener(this);
		lockRequest.setRequestType(5);
		lockRequest.setOnResponseListener(this);
		// Lock and unlock share type 5, so both end in the same success toast and reload.
		unlockRequest.setRequestType(5);
		unlockRequest.setOnResponseListener(this);
		commentRemoveRequest.setRequestType(6);
		commentRemoveRequest.setOnResponseListener(this);

		// reload sets only the post id and page size, so the page to fetch must already be on
		// detailRequest before the refresh starts.
		detailRequest.setPage_no(1);
		listView.manualRefresh();

		checkFavoriteRequest.setPost_id(topicItem.getPostID());
		checkFavoriteRequest.execute();
	}

	private int getTotalPage() {
		// Ceiling division over the comment count, with a floor of one page: 41 comments give (41
		// + 19) / 20 = 3 pages, and 0 comments give 0, raised to 1.
		int total = (int) ((topicItem.getCommentCount() + PAGE_SIZE - 1) / PAGE_SIZE);
		return total < 1 ? 1 : total;
	}

	private void gotoPage(int no) {
		// page itself is left alone here and follows only a successful load, so after a failed
		// load the buttons still step from the old page.
		detailRequest.setPage_no(no);
		listView.manualRefresh();
	}

	@Override
	public void reload() {
		detailRequest.setPost_id(topicItem.getPostID());
		detailRequest.setPage_size(PAGE_SIZE);
		detailRequest.execute();
	}

	/**
	 * Left empty: pages change through the prev, next and page buttons, not by scrolling past the
	 * end.
	 */
	@Override
	public void loadmore() {
	}

	/**
	 * Starts the comment screen for the topic (comment null) or a reply to one comment.
	 */
	private void startComment(CommentItem comment) {
		Intent intent = new Intent(this, CommentTopicActivity.class);
		intent.putExtra("topic", topicItem);
		intent.putExtra("comment", comment);
		// Request code 0; onActivityResult reloads the current page on any RESULT_OK, whatever the
		// code.
		startActivityForResult(intent, 0);
	}

	private void copyText(String text) {
		ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
		UIHelper.ToastGoodMessage(this, "已复制");
	}

	/**
	 * type_id is 1 for a topic and 2 for a comment, and file_id is the matching post or comment
	 * id.
	 */
	private void complain(final long type_id, final long file_id, boolean isComment) {
		dialogMenu = MenuUtils.getComplaintMenu(this, isComment);
		dialogMenu.show();
		dialogMenu.setOnMenuItemClick(new MenuDialog.OnMenuItemClick() {
			@Override
			public void onItemClick(MenuItem m) {
				complaintRequest.setType_id(type_id);
				complaintRequest.setFile_id(file_id);
				// The complaint type sent is the enum constant's ordinal, so reordering
				// COMPLAINT_VALUE changes the values the server receives.
				complaintRequest.setComplaint_type(((MenuUtils.COMPLAINT_VALUE) m.getTag()).ordinal());
				complaintRequest.executePost();
				dialogMenu.dismiss();
			}
		});
	}

	@Override
	public void OnItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Object item = detailAdapter.getItem(position);
		// Topics get the topic menu built from the field, which onSuccess keeps current; a comment
		// in state 2 is shown as deleted, so it gets no menu and the click is ignored.
		if (item instanceof TopicItem) {
			dialogMenu = MenuUtils.getTopicMenu(this, topicItem);
		} else if (((CommentItem) item).getState() != 2) {
			dialogMenu = MenuUtils.getCommentMenu(this, topicItem, (CommentItem) item);
		} else {
			return;
		}
		// A final copy, so the anonymous listener can hand onMenu the clicked row.
		final Object clickItem = item;
		dialogMenu.show();
		dialogMenu.setOnMenuItemClick(new MenuDialog.OnMenuItemClick() {
			@Override
			public void onItemClick(MenuItem m) {
				dialogMenu.dismiss();
				onMenu((MenuUtils.MENU_VALUE) m.getTag(), clickItem);
			}
		});
	}

	private void onMenu(MenuUtils.MENU_VALUE value, Object item) {
		switch (value) {
		case COMMENT:
			startComment(null);
			break;
		case REPLY:
			startComment((CommentItem) item);
			break;
		case REPORT_TOPIC:
			complain(1, topicItem.getPostID(), false);
			break;
		case REPORT_COMMENT:
			complain(2, ((CommentItem) item).getCommentID(), true);
			break;
		case SHAREWIXIN:
			ShareUtils.shareTopic(this, topicItem);
			break;
		case COPY_TEXT:
			// A topic copies its full detail text; a comment copies its own text.
			copyText(item instanceof TopicItem ? topicItem.getDetail() : ((CommentItem) item).getText());
			break;
		case EDITTOPIC:
			Intent intent = new Intent(this, ModifyTopicActivity.class);
			intent.putExtra("topic", topicItem);
			startActivityForResult(intent, 1);
			break;
		case REMOVE_TOPIC:
			removeRequest.setPost_id(topicItem.getPostID());
			// A successful removal closes this screen in onSuccess.
			removeRequest.execute();
			break;
		case LOCK_TOPIC:
			lockRequest.setPost_id(topicItem.getPostID());
			lockRequest.execute();
			break;
		case UNLOCK_TOPIC:
			unlockRequest.setPost_id(topicItem.getPostID());
			unlockRequest.execute();
			break;
		case REMOVE_COMMENT:
			commentRemoveRequest.setComment_id(((CommentItem) item).getCommentID());
			commentRemoveRequest.execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sys_header_right_img:
			// Favoriting needs a session; a logged-out user is sent to login and no request goes
			// out.
			if (!Session.sharedSession().isLogin()) {
				UIHelper.startLogin(this);
			} else {
				favoriteRequest.setPost_id(topicItem.getPostID());
				// Asks for the opposite of the current state; the field and the icon change only
				// when the server confirms.
				favoriteRequest.setFavorite(!favorite);
				favoriteRequest.execute();
			}
			break;
		case R.id.btn_comment:
			startComment(null);
			break;
		case R.id.btn_prev:
			if (page > 1)
				gotoPage(page - 1);
			break;
		case R.id.btn_next:
			// The limit comes from the last known comment count; with 41 comments, next stops at
			// page 3.
			if (page < getTotalPage())
				gotoPage(page + 1);
			break;
		case R.id.btn_page:
			dialogMenu = MenuUtils.getPageSelect(this, getTotalPage(), page);
			dialogMenu.show();
			dialogMenu.setOnMenuItemClick(new MenuDialog.OnMenuItemClick() {
				@Override
				public void onItemClick(MenuItem m) {
					dialogMenu.dismiss();
					// Each picker item carries its page number as the tag.
					gotoPage((Integer) m.getTag());
				}
			});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the comment screen (code 0) and the edit screen (code 1) land here.
		if (resultCode == RESULT_OK) {
			listView.manualRefresh();
		}
	}

	private void favoriteUI() {
		imgBtnRight.setImageResource(favorite ? R.drawable.ic_favorite_checked : R.drawable.ic_favorite_unchecked);
	}

	@Override
	public void onFailure(BaseResponse response) {
		// Type 0 goes to the base list handling; a failed favorite check (type 1) is dropped
		// quietly and leaves the icon unchecked; every other action gets a network-error toast.
		if (response.getRequestType() == 0) {
			super.onFailure(response);
		} else if (response.getRequestType() != 1) {
			UIHelper.ToastErrorMessage(this, "操作失败\n网络问题");
		}
	}

	@Override
	public void onSuccess(BaseResponse response) {
		int type = response.getRequestType();
		if (type == 0) {
			// The pull-to-refresh spinner is stopped before the status check, so it also stops
			// when the server reports an error.
			listView.onRefreshComplete();
		} else if (type == 1) {
			// The favorite check returns before the status check and takes whatever isFavorite
			// reports.
			favorite = checkFavoriteRequest.isFavorite();
			favoriteUI();
			return;
		}
		// Status 1 means success; any other status shows the server's error code and message and
		// skips the switch.
		if (response.getStatus() != 1) {
			UIHelper.ToastErrorMessage(this, ErrorUtils.getErrorString(response.getError_code(), response.getError_msg()));
			return;
		}
		switch (type) {
		case 0:
			PageList pageList = (PageList) response.getData();
			// Only page 1 starts with the topic itself; taking its fresh copy updates the header,
			// the category and the comment count that getTotalPage uses.
			if (pageList.size() > 0 && pageList.get(0) instanceof TopicItem) {
				topicItem = (TopicItem) pageList.get(0);
				titleView.setText(topicItem.getCategoryName());
				topicDetailTitle.setTopicDetail(topicItem);
				detailAdapter.setTopicCategory(topicItem.getCategory());
			}
			page = detailRequest.getPage_no();
			// Shows current/total, for example "2/3".
			btnPage.setText(page + "/" + getTotalPage());
			detailAdapter.setPageList(pageList);
			detailAdapter.notifyDataSetChanged();
			break;
		case 2:
			favorite = favoriteRequest.isFavorite();
			favoriteUI();
			UIHelper.ToastGoodMessage(this, favorite ? "收藏成功" : "取消收藏成功");
			break;
		case 3:
			UIHelper.ToastGoodMessage(this, "举报成功，等待处理");
			break;
		case 4:
			UIHelper.ToastGoodMessage(this, "删除成功");
			// The topic is gone, so the thread screen closes.
			finish();
			break;
		case 5:
		case 6:
			UIHelper.ToastGoodMessage(this, "操作成功");
			listView.manualRefresh();
			break;
		}
	}

}
