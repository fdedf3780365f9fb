package com.bravira.ui.Profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.request.profile.ProfileTopicListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.TopicItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

/**
 * 显示我和他的贴
 */
public class ProfileTopicListActivity extends HTBaseTableActivity {

	private long userid = 0;
	private ProfileTopicListRequest topicList = new ProfileTopicListRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		
		userid = getIntent().getLongExtra("userid", 0);
		Log.i("ProfileTopicListActivity", Long.toString(userid));
		
		listView = (PullToRefreshListView) findViewById(R.id.listViewData);
		titleView.setText(userid == Session.sharedSession().getUserid() ? R.string.my_topics : R.string.his_topics);
		super.bindPullListViewControl(R.id.listViewData, new TopicItemAdapter(this, arrayList));
		topicList.setUser_id(userid);
		topicList.setOnResponseListener(this);
		listView.manualRefresh();
	}

	@Override
	public void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TopicItem data = (TopicItem) arrayList.get(position);
		if (data.getCategory() != null) {
			data.setCategoryName(data.getCategory().getTitle());
		}
		UIHelper.startTopicDetail(this, data);
	}

	@Override
	public void reload() {
		topicList.setStart("0");
		topicList.setCount(20);
		topicList.execute();
	}

	@Override
	public void loadmore() {
		topicList.execute();
	}
}
