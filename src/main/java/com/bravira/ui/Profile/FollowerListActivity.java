/*
 * Shows a pull-to-refresh list of the followers of the user whose id comes in the "userid" intent
 * extra, and opens a follower's profile when their row is tapped. onCreate gives the follower
 * request its user id and this activity as listener, then starts the first refresh; reload and
 * loadmore both send that same request object.
 */
package com.bravira.ui.Profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.data.profile.ProfileInfo;
import com.bravira.api.http.request.profile.FollowerListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.ProfileInfoItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

public class FollowerListActivity extends HTBaseTableActivity {
	private long userid = 0;
	private FollowerListRequest followerList = new FollowerListRequest();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		// A missing extra leaves the id at 0, and that 0 is sent as the request's user id.
		userid = getIntent().getLongExtra("userid", 0);
		listView = (PullToRefreshListView)findViewById(R.id.listViewData);
		
		titleView.setText(R.string.my_fans_list);
		super.bindPullListViewControl(R.id.listViewData, new ProfileInfoItemAdapter(this, arrayList));
		followerList.setUser_id(userid);
		followerList.setOnResponseListener(this);
		
		// Comes after the request has its user id and listener, so the first refresh sends a
		// complete request.
		listView.manualRefresh();
	}
	@Override
	public void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows map one-to-one onto arrayList, which holds ProfileInfo items shown by
		// ProfileInfoItemAdapter.
		ProfileInfo data = (ProfileInfo) arrayList.get(position);
		UIHelper.startProfile(FollowerListActivity.this, data.getUserID());
	}
	@Override
	public void reload() {
		// reload resets paging to start "0" with a page size of 20; loadmore sends whatever start
		// and count the request holds at that moment.
		followerList.setStart("0");
		followerList.setCount(20);
		followerList.execute();
	}
	@Override
	public void loadmore() {
		followerList.execute();
	}

}
