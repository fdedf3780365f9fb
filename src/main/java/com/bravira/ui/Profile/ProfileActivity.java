/*
 * Shows a user's profile as a pull-to-refresh list with a header layout, and follow controls when
 * the profile belongs to someone else. Three request objects share this activity as their response
 * listener, and onSuccess and onFailure tell them apart by request type. The profile load runs on
 * every pull-to-refresh and again when the edit screen returns OK. Its result fills the header and
 * the adapter's following and follower counts, and sets up the edit button when the profile is the
 * user's own.
 */
package com.bravira.ui.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.data.profile.ProfileInfo;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.profile.CheckFriendshipRequest;
import com.bravira.api.http.request.profile.FollowFriendshipRequest;
import com.bravira.api.http.request.profile.ProfileRequest;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

public class ProfileActivity extends HTBaseActivity implements AdapterView.OnItemClickListener{
	private long userid = 0;
	private boolean follow = false;
	private boolean isOther = false;
	private ProfileHeaderLayout mProfileHeaderLayout = null;
	private PullToRefreshListView listView = null;
	private ProfileAdapter mProfileAdapter = null;
	private ProfileInfo mProfileInfo = null;


	private ProfileRequest mProfileRequest = new ProfileRequest();
	private CheckFriendshipRequest checkFriendshipRequest = new CheckFriendshipRequest();
	private FollowFriendshipRequest followFriendshipRequest = new FollowFriendshipRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		// A missing extra gives 0, which is then compared with the session's user id.
		userid = getIntent().getLongExtra("userid", 0);
		Log.i("TopicContentActivity", Long.toString(userid));
		
		// True when the profile belongs to someone other than the signed-in user; this decides the
		// header style, the adapter contents, the friendship check and the edit button.
		isOther = (userid != Session.sharedSession().getUserid());
		
		followFriendshipRequest.setUser_id(userid);
		followFriendshipRequest.setRequestType(2);
		followFriendshipRequest.setOnResponseListener(this);
		
		// The header gets the follow request, so follow and unfollow results reach this activity
		// as type 2, and their outcome is read back from the header's isFollow.
		mProfileHeaderLayout = new ProfileHeaderLayout(this, followFriendshipRequest, isOther);
		
		listView = (PullToRefreshListView) findViewById(R.id.listViewData);
		listView.setHeaderView(mProfileHeaderLayout);
		
		mProfileAdapter = new ProfileAdapter(this, isOther);
		listView.setAdapter(mProfileAdapter);
		listView.setMode(PullToRefreshListView.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reload();
			}
		});
		listView.manualRefresh();
		listView.setOnItemClickListener(this);
		setHeaderTransparent();
		titleView.setVisibility(View.GONE);
		// The friendship check is sent only for other users, so the user's own profile never gets
		// a type 1 response.
		if(isOther){
			
			this.checkFriendshipRequest.setUser_id(userid);
			this.checkFriendshipRequest.setRequestType(1);
			this.checkFriendshipRequest.setOnResponseListener(this);
			this.checkFriendshipRequest.execute();
		}
	}
	/**
	 * Called after each successful profile load, so the edit button's listener is set again each
	 * time; tapping it does nothing until mProfileInfo has been loaded.
	 */
	private void initBar() {
		flMsg.setVisibility(View.GONE);
		if(!isOther){
			ImageButton imgBtn = (ImageButton)findViewById(R.id.sys_header_right_img);
			imgBtn.setImageResource(R.drawable.icon_pop_edit);
			imgBtn.setVisibility(View.VISIBLE);
			imgBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mProfileInfo != null)
					{
						UIHelper.startProfileEdit(ProfileActivity.this,mProfileInfo);
					}
					
				}
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screen returns RESULT_OK after saving, so the new values are loaded.
		if (resultCode == RESULT_OK) {
			listView.manualRefresh();
		}
	}
	private void reload(){
		this.mProfileRequest.setUser_id(userid);
		this.mProfileRequest.setOnResponseListener(this);
		this.mProfileRequest.execute();
	}
	@Override
	public void onStart(BaseResponse response) {

	}
	@Override
	public void onFailure(BaseResponse response) {
		// Types 0 and 1 share the same general error toast.
		switch (response.getRequestType()) {
		case 0:			
		case 1:
			UIHelper.ToastErrorMessage(this, "访问错误");
			break;
		case 2:
			// The header's current follow flag shows which action was tried: true means a follow
			// failed, false means an unfollow failed.
			follow = mProfileHeaderLayout.isFollow();
			if(follow){
				UIHelper.ToastErrorMessage(this, "关注失败，请稍后重试");
			}else{
				UIHelper.ToastErrorMessage(this, "取消关注失败，请稍后重试");
			}
			
			break;
		case 3:
			UIHelper.ToastErrorMessage(this, "举报失败，请稍后重试");
			break;
		default:
			break;
		}
		
		// Runs for every failure, including requests not started by a pull, so the refresh
		// indicator never stays spinning.
		listView.onRefreshComplete();
	}
	@Override
	public void onSuccess(BaseResponse response) {
		// A status other than 1 changes nothing and shows no toast, but the refresh is still
		// marked complete below.
		if(response.getStatus() == 1){
			// request types: 0 profile, 1 friendship check, 2 follow/unfollow, 3 report
			switch (response.getRequestType()) {
			case 0:
				mProfileInfo = (ProfileInfo)response.getData();
				mProfileHeaderLayout.setProfileInfo(mProfileInfo);
				mProfileAdapter.refresh(mProfileInfo.getFollowingCount(), mProfileInfo.getFollowerCount());
				initBar();
				break;
				
			case 1:
				// The follow state comes from the check request object itself, not from the
				// response data.
				follow = checkFriendshipRequest.isFollow();
				
				mProfileHeaderLayout.setFollow(follow);
				break;
			case 2:
				follow = mProfileHeaderLayout.isFollow();
				if(follow){
					UIHelper.ToastGoodMessage(this, "关注成功");
				}else{
					UIHelper.ToastGoodMessage(this, "取消关注成功");
				}
				break;
			case 3:
				UIHelper.ToastGoodMessage(this, "举报成功，等待处理");
				break;
			default:
				break;
			}
		}
		listView.onRefreshComplete();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Position 0 and positions above 6 open nothing; positions 1 to 6 open the user's topics,
		// comments, favorites, favorite articles, following list and follower list.
		switch (position) {
		case 1:
			UIHelper.startProfileTopic(this, userid);
			break;
		case 2:
			UIHelper.startProfileComment(this, userid);
			break;
		case 3:
			UIHelper.startProfileFavorite(this, userid);
			break;
		case 4:
			UIHelper.startProfileFavoriteArticle(this, userid);
			break;
		case 5:
			UIHelper.startFollowingList(this, userid);
			break;
		case 6:
			UIHelper.startFollowerList(this, userid);
			break;
		default:
			break;
		}
	}
}
