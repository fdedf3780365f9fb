/*
 * Lists category votes fetched by a CategoryVoteListRequest in a pull-to-refresh list headed by a
 * VoteTitle view, with a header button that opens the category feedback screen. onCreate sets up
 * the nav bar, adds the header, and binds an adapter over the inherited arrayList through the base
 * table activity. It then sets the request to type 0 with this activity as listener and calls
 * manualRefresh; reload executes the request, and the base class's onSuccess handles the result.
 */
package com.bravira.ui.category;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.category.CategoryVoteListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.CategoryVoteItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

public class CategoryVoteActivity extends HTBaseTableActivity {
	
	private VoteTitle voteTitle;
    private CategoryVoteItemAdapter classItemAdapter = null;
    private CategoryVoteListRequest categoryVoteListRequest = new CategoryVoteListRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_main_class_page);
        initNavBar();
        
        // The header view is built from this activity's context and added to the list before the
        // adapter is bound below.
        voteTitle = new VoteTitle(this);
        
        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        // Only pull-down refresh is enabled, which fits the empty loadmore.
        listView.setMode(PullToRefreshListView.Mode.PULL_FROM_START);
        listView.addHeaderView(voteTitle);
        
        this.classItemAdapter = new CategoryVoteItemAdapter(this, arrayList);
        super.bindPullListViewControl(R.id.listViewData, this.classItemAdapter);
        
        // Set once, because every reload reuses this same request object.
        categoryVoteListRequest.setRequestType(0);
        categoryVoteListRequest.setOnResponseListener(this);
		listView.manualRefresh();
    }
    
    private void initNavBar() {
		titleView.setText(R.string.vote_cate);
		flMsg.setVisibility(View.GONE);
		
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("建议");
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the feedback screen, which reports RESULT_OK after a successful submit.
				UIHelper.startCategoryFeedback(CategoryVoteActivity.this);
			}
		});
	}
    
	@Override
	public void OnItemClick(AdapterView<?> parent, View v, int position, long id) {
	}

	@Override
	public void reload() {
		// Executes the request configured in onCreate; its response is delivered to onSuccess.
		categoryVoteListRequest.execute();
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
