/*
 * Shows the list of topic categories in a pull-to-refresh list. A pull gesture, the manual refresh
 * at the end of init, and flushList all run the same TopicCategoryListRequest. On success,
 * arrayList is replaced with the returned TableList and the adapter is notified. On failure, a
 * toast is shown and the refresh indicator stops. Tapping a data row opens that category through
 * UIHelper.
 */
package com.bravira.ui.MainActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bravira.R;
import com.bravira.api.data.TableList;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.category.TopicCategoryListRequest;
import com.bravira.ui.itemadapter.ClassItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class ClassPageLayout extends RelativeLayout implements
		OnResponseListener {

	private PullToRefreshListView listView;
	/**
	 * The same list instance is handed to ClassItemAdapter, so any change to it must be followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<Object> arrayList = new ArrayList<Object>();
	private ClassItemAdapter classItemAdapter;
	private TopicCategoryListRequest topicCategoryListRequest;

	public ClassPageLayout(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.include_main_class_page, this);
		init();
	}

	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.listViewData);

		classItemAdapter = new ClassItemAdapter(getContext(), arrayList);
		listView.setAdapter(classItemAdapter);

		listView.setMode(PullToRefreshListView.Mode.PULL_FROM_START);

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				reload();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView positions include header views first. With 1 header and 5 items,
				// positions 1 to 5 map to indexes 0 to 4, and taps outside that range are ignored.
				int fristCount = listView.getHeaderViewsCount();
				int dataCount = classItemAdapter.getCount();
				if (position < (fristCount + dataCount)
						&& position >= fristCount) {
					ClassPageLayout.this.OnItemClick(parent, view, position
							- fristCount, id);
				}
			}
		});

		topicCategoryListRequest = new TopicCategoryListRequest();
		topicCategoryListRequest.setOnResponseListener(this);
		// Runs after the response listener is attached, because the manual refresh leads to
		// onRefresh and then reload, which executes the request.
		listView.manualRefresh();
	}

	private void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every element is cast to TopicCategory, since arrayList is only ever filled from the
		// category response.
		TopicCategory data = (TopicCategory) arrayList.get(position);
		UIHelper.startTopicCategory(getContext(), data);
	}

	private void reload() {
		topicCategoryListRequest.execute();
	}

	@Override
	public void onStart(BaseResponse response) {

	}

	@Override
	public void onFailure(BaseResponse response) {
		UIHelper.ToastErrorMessage(getContext(), "访问错误");
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// Only request type 0 is handled; any other type leaves both the list and the refresh
		// indicator unchanged.
		if (response.getRequestType() == 0) {
			TableList tableList = (TableList) response.getData();
			arrayList.clear();
			listView.onRefreshComplete();
			// addAll requires a Collection, so TableList holds the category objects directly.
			arrayList.addAll(tableList);
			classItemAdapter.notifyDataSetChanged();
		}
	}
	
	public void flushList() {
		listView.manualRefresh();
	}
}
