/*
 * Loads a pull-to-refresh list for the TopicCategory passed as the "category" intent extra.
 * onCreate points one ToolsListRequest at that category's ID, makes the activity its listener,
 * binds a ToolsItemAdapter over the inherited arrayList and refreshes at once.
 */
package com.bravira.ui.Special;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.http.request.special.ToolsListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.ToolsItemAdapter;

public class SpecialListActivity extends HTBaseTableActivity {

	private TopicCategory topicCategory;
	private ToolsListRequest toolsListRequest = new ToolsListRequest();
    private ToolsItemAdapter toolsItemAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);

		topicCategory = (TopicCategory) getIntent().getSerializableExtra(
				"category");
		Log.i("TopicListActivity",
				Long.toString(topicCategory
						.getCategoryID()));

		titleView.setText(R.string.special_articles);

		// The "category" extra must be present, since it is dereferenced here and in the log above
		// without a null check.
		toolsListRequest.setCat_id(topicCategory.getCategoryID());
		toolsListRequest.setOnResponseListener(this);
        toolsItemAdapter = new ToolsItemAdapter(this, arrayList);
		super.bindPullListViewControl(R.id.listViewData, toolsItemAdapter);
		
		listView.manualRefresh();
	}

	@Override
	public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {

		
	}

	@Override
	public void reload() {
		// A reload restarts paging at offset "0" with 20 items; loadmore leaves start and count
		// untouched and sends whatever paging values the request already holds.
		toolsListRequest.setStart("0");
		toolsListRequest.setCount(20);
		toolsListRequest.execute();
	}

	@Override
	public void loadmore() {
		toolsListRequest.execute();
	}

}
