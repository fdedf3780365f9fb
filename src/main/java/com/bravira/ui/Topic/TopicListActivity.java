/*
 * Lists the topics of the category passed in the intent in a pull-to-refresh list, with a header
 * that shows the category and holds the publish and filter buttons. Each list response may also
 * carry category data, which refreshes the header and fills the tag bar the first time it arrives.
 * Choosing a tag or a sort order changes the shared list request and starts a manual refresh, so
 * later reloads keep that filter. Only tags with a nonzero id are passed on to the publish screen.
 */
package com.bravira.ui.Topic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.TableList;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.topic.Tag;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.topic.TopicListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.TopicItemAdapter;
import com.bravira.utils.MenuUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.ClassifyLayout;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.dialog.MenuItem;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends HTBaseTableActivity implements View.OnClickListener, ClassifyLayout.OnTagSelected {

	private TopicCategory topicCategory; // 列表的主题
	/**
	 * One request is shared by every reload and load-more, so the category, tag and sort filters
	 * set on it stay in effect until they are changed.
	 */
	private TopicListRequest topicListRequest = new TopicListRequest();

	private TopicItemAdapter topicItemAdapter = null;

	private TopicListTitle topicListTitle;
	private ClassifyLayout classifylayout;

	/**
	 * Holds only tags with a nonzero id and is filled once, from the first response that carries
	 * tags.
	 */
	private List<Tag> tagList = new ArrayList<Tag>(); // 话题的标签列表
	
	private MenuDialog dialogMenu=null;

	/**
	 * The default order; while it is selected the filter label is hidden.
	 */
	private MenuUtils.MENU_TOPIC_LIST listType=MenuUtils.MENU_TOPIC_LIST.FILTER_ACTIVE_TIME;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		initNavBar();

		topicCategory = (TopicCategory) this.getIntent().getSerializableExtra("category");
		Log.i("TopicListActivity", Long.toString(topicCategory.getCategoryID()));

		titleView.setText(topicCategory.getTitle());
		
		//分类
		classifylayout = (ClassifyLayout)this.findViewById(R.id.classifylayout);
		classifylayout.setOnTagSelected(this);
		
		// 话题列表
		listView = (PullToRefreshListView) findViewById(R.id.listViewData);
		
		// 添加头部
		topicListTitle = new TopicListTitle(this);
		topicListTitle.setTopicCategory(topicCategory);
		listView.addHeaderView(topicListTitle);

		// 设置数据适配器
		topicItemAdapter = new TopicItemAdapter(this, arrayList);
		super.bindPullListViewControl(R.id.listViewData, topicItemAdapter);

		topicListRequest.setCat_id(topicCategory.getCategoryID());
		topicListRequest.setOnResponseListener(this);
		// Starts the first load through the refresh path rather than calling reload directly.
		listView.manualRefresh();

		RelativeLayout btn_publish = (RelativeLayout) topicListTitle.findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the nonzero-id tags; when this list is empty the publish screen does not
				// ask for a tag.
				UIHelper.startPublishTopic(TopicListActivity.this, topicCategory.getCategoryID(), tagList);
			}
		});
		
		Button btn_filter = (Button) topicListTitle.findViewById(R.id.btn_filter);
		btn_filter.setOnClickListener(this);
	}

	private void initNavBar() {

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The publish screen sets RESULT_OK after a successful post, which refreshes the list
		// here.
		if (resultCode == RESULT_OK) {
			listView.manualRefresh();
		}
	}

	public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The category title is copied onto the item before opening the detail screen.
		TopicItem data = (TopicItem) arrayList.get(position);
		data.setCategoryName(topicCategory.getTitle());
		UIHelper.startTopicDetail(this, data);
	}

	@Override
	public void reload() {
		// A reload restarts at offset "0" with a page size of 20.
		topicListRequest.setStart("0");
		topicListRequest.setCount(20);
		topicListRequest.execute();
	}

	@Override
	public void loadmore() {
		// Sends the request again with whatever start and count it already holds.
		topicListRequest.execute();
	}

	public void onSuccess(BaseResponse response) {
		super.onSuccess(response);

		// Type 0 marks a topic list response; the category extra data, when present, refreshes the
		// header every time.
		if (response.getRequestType() == 0) // topic list
		{
			TableList tableList = (TableList) response.getData();
			if (tableList.getExtData() != null) {
				TopicCategory tc = (TopicCategory) tableList.getExtData();
				topicListTitle.setTopicCategory(tc);
				// The isInitialized guard builds the tag bar only once, so tagList does not get
				// duplicate entries on later pages or refreshes.
				if (tc.getTags()!=null &&  tc.getTags().size()>0 && !classifylayout.isInitialized())
				{
					ArrayList<String> titles = new ArrayList<String>();
					ArrayList<Long> ids = new ArrayList<Long>();
					for (int i=0;i<tc.getTags().size();i++)
					{
						Tag data = tc.getTags().get(i);
						titles.add(data.getName());
						ids.add(data.getID());
						
						// Tags with ID 0 still appear in the bar but are left out of the list
						// handed to the publish screen.
						if (0!=data.getID())
							tagList.add(data);
					}	
					classifylayout.setTags(titles, ids);
					classifylayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_filter){
			dialogMenu = MenuUtils.getFilterMenu(this, listType);
			dialogMenu.show();
			dialogMenu.setOnMenuItemClick(new MenuDialog.OnMenuItemClick(){
				@Override
				public void onItemClick(MenuItem m) {
					// Each menu item's tag is the enum value, and its ordinal is sent as sort_by.
					listType = (MenuUtils.MENU_TOPIC_LIST) m.getTag();

					TextView tv_filter = (TextView)findViewById(R.id.tv_filter); 
					tv_filter.setText(m.getTitle());
					if (listType!=MenuUtils.MENU_TOPIC_LIST.FILTER_ACTIVE_TIME)
					{
						tv_filter.setVisibility(View.VISIBLE);
					} else {
						tv_filter.setVisibility(View.GONE);
					}
					dialogMenu.dismiss();
					
					topicListRequest.setSort_by(listType.ordinal());
					listView.manualRefresh();
				}});
		}
	}

	@Override
	public void onSelect(long tag_id) {
		// The selected tag id replaces the request's tag filter and the list restarts through a
		// refresh.
		topicListRequest.setTag_id(tag_id);
		listView.manualRefresh();
	}
	
	

}
