/*
 * Shows a pull-to-refresh list of topics favorited by the user whose id arrives in the "userid"
 * intent extra. The title reads as the viewer's own favorites when that id equals the session
 * user's id. onCreate configures a single ProfileFavoriteListRequest, makes this activity its
 * response listener and starts the first refresh. reload and loadmore run that request, and a tap
 * opens the topic's detail screen.
 */
package com.bravira.ui.Profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.request.profile.ProfileFavoriteListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.TopicItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

/**
 * 显示我和他的收藏
 */
public class ProfileFavoriteListActivity extends HTBaseTableActivity {

	private long userid = 0;
	private ProfileFavoriteListRequest topicList = new ProfileFavoriteListRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		
		// Defaults to 0 when the extra is absent.
		userid = getIntent().getLongExtra("userid", 0);
		Log.i("ProfileFavoriteListActivity", Long.toString(userid));
		
		listView = (PullToRefreshListView) findViewById(R.id.listViewData);
		titleView.setText(userid == Session.sharedSession().getUserid() ? R.string.my_favorite : R.string.his_favorite);
		super.bindPullListViewControl(R.id.listViewData, new TopicItemAdapter(this, arrayList));
		// The request is configured before manualRefresh so that the first load already carries
		// the user id and the listener.
		topicList.setUser_id(userid);
		topicList.setOnResponseListener(this);
		listView.manualRefresh();
	}

	@Override
	public void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are indexed by click position without any header offset and cast to TopicItem.
		TopicItem data = (TopicItem) arrayList.get(position);
		// Copies the category title into categoryName before the detail screen opens; when the
		// category is null, categoryName is left as it is.
		if (data.getCategory() != null) {
			data.setCategoryName(data.getCategory().getTitle());
		}
		UIHelper.startTopicDetail(this, data);
	}

	@Override
	public void reload() {
		// A reload resets start to "0" and fetches 20 items.
		topicList.setStart("0");
		topicList.setCount(20);
		topicList.execute();
	}

	@Override
	public void loadmore() {
		// Runs the request again with whatever start and count it currently holds.
		topicList.execute();
	}
}
