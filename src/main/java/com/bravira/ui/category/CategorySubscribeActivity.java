/*
 * Shows a pull-to-refresh list of categories fetched by a CategoryListAllRequest, with a header
 * button that opens the category vote screen. onCreate binds an adapter over the inherited
 * arrayList through the base table activity, sets the request to type 0 with this activity as
 * listener, then calls manualRefresh to start the first load. reload is where the request actually
 * runs, and the result is handled by the base class's onSuccess; loadmore and item clicks do
 * nothing.
 */
package com.bravira.ui.category;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.category.CategoryListAllRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.SubscribeClassItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

public class CategorySubscribeActivity extends HTBaseTableActivity {
	
    private SubscribeClassItemAdapter classItemAdapter = null;
    private CategoryListAllRequest categoryListAllRequest = new CategoryListAllRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_main_class_page);
        initNavBar();
        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        // PULL_FROM_START allows only pull-down refresh, which fits the empty loadmore.
        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_START);

        // The adapter is given the inherited arrayList, so it renders whatever that list holds.
        this.classItemAdapter = new SubscribeClassItemAdapter(this, arrayList);
        super.bindPullListViewControl(R.id.listViewData, this.classItemAdapter);
        
        // Type and listener are set once here, before the first refresh, because the same request
        // object is executed on every reload.
        categoryListAllRequest.setRequestType(0);
        categoryListAllRequest.setOnResponseListener(this);
		listView.manualRefresh();
    }
    
    private void initNavBar() {
    	// RESULT_OK is set while the screen is still being built, so the caller receives it
    	// however this screen is closed.
    	this.setResult(RESULT_OK);
		titleView.setText(R.string.subscribe_cate);
		flMsg.setVisibility(View.GONE);
		
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("创建");
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.startCategoryVote(CategorySubscribeActivity.this);
			}
		});
	}
    
	@Override
	public void OnItemClick(AdapterView<?> parent, View v, int position, long id) {
	}

	@Override
	public void reload() {
		// Runs the request configured in onCreate; its response comes back to onSuccess through
		// the listener set there.
		categoryListAllRequest.execute();
	}

	@Override
	public void loadmore() {
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// Adds nothing to the base handling.
		super.onSuccess(response);
	}
}
