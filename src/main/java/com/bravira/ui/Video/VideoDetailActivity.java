/*
 * Shows a video's detail screen from the brief passed in the launching intent. It builds a
 * three-page pager with a tab strip, then sends one detail request. That response fills the header
 * views and the intro text, and it hands the item to the episode page. The activity listens to
 * this request under type 1, so onSuccess and onFailure branch on that type. initTabs must run
 * before loadData because it sets the request's type and listener and creates the views
 * fillVideoDetail writes into. A RESULT_OK from any started activity makes the comment page
 * reload.
 */
package com.bravira.ui.Video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.video.VideoBrief;
import com.bravira.api.data.video.VideoItem;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.video.VideoxDetailRequest;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.UIHelper;
import com.bravira.widget.NetImageView;
import com.bravira.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for the VideoBrief passed under the extra "videobrief": page 0 is the intro, page
 * 1 the episode list, page 2 the comments.
 */
public class VideoDetailActivity extends HTBaseActivity {

	/**
	 * Reused for the single detail load: initTabs sets its type and listener, and loadData sets
	 * the video id just before executing.
	 */
	private VideoxDetailRequest videoDetailRequest = new VideoxDetailRequest();
	private VideoBrief videoBrief;

	private ViewPager vp;
	private ArrayList<View> viewList;
	private PagerSlidingTabStrip tabs;

	private VideoDetailDrama videoDetailDrama = null;
	private VideoDetailComment videoDetaiComment = null;

	private View viewIntro = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);

		// The extra must be present, since getVideoID and getName are called on it directly.
		videoBrief = (VideoBrief) getIntent().getSerializableExtra("videobrief");
		Log.i("VideoDetailActivity", Long.toString(videoBrief.getVideoID()));
		titleView.setText(videoBrief.getName());

		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_msg);
		frameLayout.setVisibility(View.GONE);

		// initTabs must come first so the request already has its type and listener when loadData
		// executes it.
		initTabs();
		loadData();
	}

	private void initTabs() {
		LayoutInflater mInflater = LayoutInflater.from(this);

		vp = (ViewPager) findViewById(R.id.vpListView);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.detailTabs);

		tabs.setTextColor(Color.BLACK);
		// Passes 15 dip converted to pixels for the current screen density.
		tabs.setTextSize(UIHelper.dipToPx(this, 15));

		// ARGB value with a fully opaque ff alpha.
		tabs.setIndicatorColor(0xff3399ff);

		viewList = new ArrayList<View>();

		// Inflated without a parent; the pager attaches it later in instantiateItem.
		viewIntro = mInflater.inflate(R.layout.include_video_detail_intro, null);
		viewList.add(viewIntro);

		videoDetailDrama = new VideoDetailDrama(this);
		viewList.add(videoDetailDrama);

		// The comment page gets the brief for its own requests, and its constructor already starts
		// a comment refresh.
		videoDetaiComment = new VideoDetailComment(this, videoBrief);
		viewList.add(videoDetaiComment);

		// The order of viewList must match TITLES in the adapter: index 0 is the intro and index 1
		// is the episode list, index 2 the comments.
		vp.setAdapter(new ViewPagerAdapter(viewList));
		tabs.setViewPager(vp);

		// Opens on the episode list (index 1) rather than the intro.
		vp.setCurrentItem(1);

		// Type 1 tags this request's responses so the shared callbacks can tell them apart.
		videoDetailRequest.setRequestType(1);
		videoDetailRequest.setOnResponseListener(this);
	}

	private void loadData() {
		videoDetailRequest.setVideo_id(videoBrief.getVideoID());
		videoDetailRequest.execute();
		// The dialog is dismissed in both onSuccess and onFailure.
		progressDialog.show();
	}

	@Override
	public void onStart(BaseResponse response) {

	}

	@Override
	public void onFailure(BaseResponse response) {
		UIHelper.ToastErrorMessage(this, "访问错误");
		progressDialog.dismiss();
		// Only type 1 adds a specific message after the general error toast.
		switch (response.getRequestType()) {
		case 1:
			UIHelper.ToastErrorMessage(this, "加载电影详情失败\n网络问题");
			break;
		}
	}

	@Override
	public void onSuccess(BaseResponse response) {
		progressDialog.dismiss();
		// Only status 1 fills the views; any other status just closes the dialog and leaves the
		// screen empty.
		if (response.getRequestType() == 1 && response.getStatus() == 1) {
			VideoItem videoItem = (VideoItem) response.getData();
			fillVideoDetail(videoItem);
		}
	}

	private void fillVideoDetail(VideoItem data) {
		NetImageView img = (NetImageView) findViewById(R.id.vdetail_img);
		img.loadImage(data.getPicUrl());

		TextView title = (TextView) findViewById(R.id.vdetail_title);
		title.setText(data.getVideoName());

		TextView actor = (TextView) findViewById(R.id.vdetail_actor);
		// Names separated by '|' are shown space-separated, so "A|B" becomes "A B".
		String strActor = data.getActor().replace("|", " ");
		String txt = "主演 : " + strActor;
		actor.setText(txt);

		TextView director = (TextView) findViewById(R.id.vdetail_director);
		String strDirector = data.getDirector().replace("|", " ");
		txt = "导演 : " + strDirector;
		director.setText(txt);

		TextView type = (TextView) findViewById(R.id.vdetail_type);
		txt = "类型 : " + data.getTypeName();
		type.setText(txt);

		TextView area = (TextView) findViewById(R.id.vdetail_area);
		// The year is added after a slash only when non-empty: area X with year Y gives "X/Y", and
		// an empty year gives just "X".
		txt = "地区 : " + data.getArea() + (data.getYear().length() == 0 ? "" : ("/" + data.getYear()));
		area.setText(txt);

		TextView hit = (TextView) findViewById(R.id.vdetail_hit);
		txt = "点击 : " + data.getHit();
		hit.setText(txt);

		// The description view lives in the intro page, so it is looked up on viewIntro and not
		// through the activity's findViewById.
		TextView info = (TextView) viewIntro.findViewById(R.id.vdetail_info);
		info.setText(data.getDes());

		// Hands the play list to the episode page, which builds its grid from it.
		videoDetailDrama.setVideoItem(data);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The requestCode is not checked, so any RESULT_OK reloads the comments; the null check
		// skips this when the comment page was never created.
		if (resultCode == Activity.RESULT_OK && videoDetaiComment != null) {
			videoDetaiComment.manualRefresh();
		}
	}

	/**
	 * Holds all three page views for the activity's lifetime; pages are only added to and removed
	 * from the pager, never rebuilt.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		// 界面列表
		public List<View> mListViews;

		private final String[] TITLES = { "简介", "剧集", "评论" };

		public ViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View container, Object object) {
			// instantiateItem returns the page view itself, so the key object is compared by
			// identity with the view.
			return container == object;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position must be below 3, the length of TITLES, which matches the three views added
			// in initTabs.
			return TITLES[position];
		}

	}

}
