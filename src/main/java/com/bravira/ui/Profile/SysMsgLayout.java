/*
 * Shows the system-notification message list (type 1) as one page of a tabbed pager, using
 * pull-to-refresh in both directions. A single MessageListRequest is created in init and answered
 * by this layout's OnResponseListener methods. A pull from the top resets paging and clears the
 * list; a pull from the bottom appends the next page. Loading can begin at construction or be
 * deferred until setPageSelected first reports the page as visible. After each successful load,
 * the tab title in the shared tab strip is refreshed.
 */
package com.bravira.ui.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bravira.R;
import com.bravira.api.data.TableList;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.message.MessageListRequest;
import com.bravira.ui.itemadapter.message.SysMsgItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;
import com.bravira.widget.pulltorefresh.PullToRefreshListView.Mode;
import com.bravira.widget.pulltorefresh.PullToRefreshListView.OnRefreshListener;
import com.bravira.widget.pulltorefresh.PullToRefreshListView.OnRefreshListener2;
import com.bravira.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class SysMsgLayout extends LinearLayout implements OnResponseListener{
	private Context ctx;
	
	private MessageListRequest messageListRequest;
	
	/**
	 * Passed to the request as the message type.
	 */
	private final int TypeID = 1;	// 消息类型 1:系统通知 2:用户消息
	
	private PullToRefreshListView listView;
	private SysMsgItemAdapter messageItemAdapter;
	private ArrayList<Object> arrayList = new ArrayList<Object>();
	
	/**
	 * The tab strip position whose title is updated; it defaults to 1 and can be changed through
	 * setTabIdx.
	 */
	private int TabIdx = 1;

	/**
	 * Counts successful loads only, so a page whose first attempt failed is fetched again the next
	 * time it is selected.
	 */
	private int loadTimes = 0;
	private boolean pageSelected = false;
	
	private String tabTitle;
	private PagerSlidingTabStrip tabs;
	
	public SysMsgLayout(Context context, PagerSlidingTabStrip tabs, String tabTitle, boolean load) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.activity_message_history, this);
		ctx = context;
		this.tabs = tabs;
		this.tabTitle = tabTitle;
		init(load);
	}
	
	
	private void init(boolean load) {

		listView = (PullToRefreshListView) findViewById(R.id.listViewData);

    	messageItemAdapter = new SysMsgItemAdapter(getContext(), arrayList);
    	listView.setAdapter(messageItemAdapter);
        // BOTH enables a pull-down to reload and a pull-up to load more, which drive the two
        // callbacks of OnRefreshListener2 below.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

            	SysMsgLayout.this.reload();
            }
        });
        
        listView.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullUpToRefresh() {
                SysMsgLayout.this.loadmore();
            }

            @Override
            public void onPullDownToRefresh() {
                SysMsgLayout.this.reload();
            }
        });
        
        
    	// System messages have no item click handling.
    	listView.setOnItemClickListener(null);

    	messageListRequest = new MessageListRequest();
    	messageListRequest.setType_id(TypeID);
    	messageListRequest.setOnResponseListener(this);
		// When load is false, the first fetch waits for setPageSelected(true).
		if (load) {
			listView.manualRefresh();
		}
	}
	
	private void reload() {
		// A reload resets start to "0" with a page of 20.
		messageListRequest.setStart("0");
		messageListRequest.setCount(20);
		messageListRequest.execute();
	}

	public void loadmore() {
		// Sends the request with its current start and count unchanged.
		messageListRequest.execute();
	}
	
	@Override
	public void onStart(BaseResponse response) {

	}

	@Override
	public void onFailure(BaseResponse response) {
		// Shows a generic error toast and ends the refresh indicator so the list can be pulled
		// again.
		UIHelper.ToastErrorMessage(this.getContext(), "访问错误");
		if (listView != null) {
			listView.onRefreshComplete();
		}
		
	}

	@Override
	public void onSuccess(BaseResponse response) {
		
		// Only responses with request type 0 are handled; any other type is ignored.
		if (response.getRequestType() == 0) {
			TableList tableList = (TableList) response.getData();
			// Only a pull from the top replaces the list; in other modes the new page is appended
			// without calling onRefreshComplete here.
			if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
				arrayList.clear();
				listView.onRefreshComplete(); 
			}
			listView.setHasMore(tableList.getHasMore());
			arrayList.addAll(tableList);
			messageItemAdapter.notifyDataSetChanged();
			
			// loadTimes starts at 0 and only ever grows, so this condition holds after every
			// success and the tab title is rewritten each time.
			if (++loadTimes >= 1) {
				tabs.updateTabTitle(TabIdx, tabTitle);
			}
		}
	}


	public void setPageSelected(boolean pageSelected) {
		this.pageSelected = pageSelected;
		// Triggers a refresh only the first time the page is shown, before any successful load.
		if (loadTimes < 1 && pageSelected) {
			listView.manualRefresh();
		}
	}


	public void setTabIdx(int tabIdx) {
		TabIdx = tabIdx;
	}
}
