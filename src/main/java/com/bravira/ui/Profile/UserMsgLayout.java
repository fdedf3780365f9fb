/*
 * Shows the user-message list (type 2) as one page of a tabbed pager, using pull-to-refresh in
 * both directions. init builds the list, its refresh callbacks, an item-click menu and a single
 * MessageListRequest whose responses come back to this layout. A pull from the top clears and
 * reloads; a pull from the bottom appends. The first load happens at construction or on the first
 * setPageSelected(true). Tapping a message opens a menu that either views the related topic or
 * replies to the message.
 */
package com.bravira.ui.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.bravira.R;
import com.bravira.api.data.TableList;
import com.bravira.api.data.message.UserMsgItem;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.message.MessageListRequest;
import com.bravira.ui.itemadapter.message.MessageItemAdapter;
import com.bravira.utils.MenuUtils;
import com.bravira.utils.MenuUtils.MENU_VALUE;
import com.bravira.utils.UIHelper;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.dialog.MenuDialog.OnMenuItemClick;
import com.bravira.widget.dialog.MenuItem;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;
import com.bravira.widget.pulltorefresh.PullToRefreshListView.Mode;
import com.bravira.widget.pulltorefresh.PullToRefreshListView.OnRefreshListener;
import com.bravira.widget.pulltorefresh.PullToRefreshListView.OnRefreshListener2;
import com.bravira.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class UserMsgLayout extends LinearLayout implements OnResponseListener{
	private Context ctx;
	
	private MessageListRequest messageListRequest;
	
	/**
	 * Passed to the request as the message type.
	 */
	private final int TypeID = 2;	// 消息类型 1:系统通知 2:用户消息

	private PullToRefreshListView listView;
	private MessageItemAdapter messageItemAdapter;
	private ArrayList<Object> arrayList = new ArrayList<Object>();
	
	/**
	 * The tab strip index to retitle; it defaults to 0 and can be changed through setTabIdx.
	 */
	private int TabIdx = 0;

	/**
	 * Counts successful loads and drives the lazy first load in setPageSelected.
	 */
	private int loadTimes = 0;
	private boolean pageSelected = false;
	
	private String tabTitle;
	private PagerSlidingTabStrip tabs;
	
	public UserMsgLayout(Context context, PagerSlidingTabStrip tabs, String tabTitle, boolean load) {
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

    	messageItemAdapter = new MessageItemAdapter(getContext(), arrayList);
    	listView.setAdapter(messageItemAdapter);
        // BOTH allows a pull-down to reload and a pull-up to load more, using the
        // OnRefreshListener2 callbacks.
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

            	UserMsgLayout.this.reload();
            }
        });
        
        listView.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullUpToRefresh() {
                UserMsgLayout.this.loadmore();
            }

            @Override
            public void onPullDownToRefresh() {
                UserMsgLayout.this.reload();
            }
        });
        
        
    	listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

      		  	// List positions include the header views; for example, with 1 header and 20
      		  	// items, positions 1 to 20 map to indices 0 to 19, while 0 and 21 and above are
      		  	// ignored.
      		  	int fristCount = listView.getHeaderViewsCount();
      		  	int dataCount = messageItemAdapter.getCount();
      		  	
      		  	if (position >= fristCount + dataCount) {
      		  		return;
      		  	}
      		  	
      		  	if (position < fristCount) {
      		  		return;
      		  	}
      		  	
      		  	final int clickPosition = position - fristCount;
      		  	// Each row is assumed to be a UserMsgItem whose content carries a topic and a
      		  	// topic category.
      		  	final UserMsgItem clickItem = ((UserMsgItem)arrayList.get(clickPosition));
      		  	
      		  	// 话题信息
    		  	final TopicItem topicItem =  clickItem.getContent().getTopicItem();
      		  	// The category title is copied onto the topic before the menu is shown, so both
      		  	// menu actions receive a topic that already has its category name.
      		  	topicItem.setCategoryName(clickItem.getContent().getTopicCategory().getTitle());
      		  	
	        	// The menu is built from the message content and shown before its click handler is
	        	// attached.
	        	final MenuDialog dialogMenu = MenuUtils.getReplyMessageMenu(ctx, clickItem.getContent());
	        	dialogMenu.show();
	        	dialogMenu.setOnMenuItemClick(new OnMenuItemClick(){
					@Override
					public void onItemClick(MenuItem m) {
						// Menu item tags are read as MENU_VALUE entries: VIEW_TOPIC opens the
						// topic and REPLY opens a reply to this message.
						MENU_VALUE value = (MENU_VALUE) m.getTag();
						switch (value) {
							case VIEW_TOPIC:
								UIHelper.startTopicDetail(ctx, topicItem);
								break;
							case REPLY:
								UIHelper.startReplyUserMsg(ctx, topicItem, clickItem.getContent());
								break;
							default :
								break;
						}
						// The dialog is dismissed after any choice, including ones the switch
						// ignores.
						dialogMenu.dismiss();						
					}	        		
	        	});
			}
    	});
    	
    	messageListRequest = new MessageListRequest();
    	messageListRequest.setType_id(TypeID);
    	messageListRequest.setOnResponseListener(this);
		// When load is false, fetching waits until the page is first selected.
		if (load) {
			listView.manualRefresh();
		}
	}
	
	private void reload() {
		// A reload restarts at "0" with a page size of 20.
		messageListRequest.setStart("0");
		messageListRequest.setCount(20);
		messageListRequest.execute();
	}

	public void loadmore() {
		// Sends the request again without touching its start or count.
		messageListRequest.execute();
	}
	
	@Override
	public void onStart(BaseResponse response) {

	}

	@Override
	public void onFailure(BaseResponse response) {
		// Shows a generic error toast and stops the refresh indicator so the user can pull again.
		UIHelper.ToastErrorMessage(this.getContext(), "访问错误");
		if (listView != null) {
			listView.onRefreshComplete();
		}
		
	}

	@Override
	public void onSuccess(BaseResponse response) {
		
		// Only request type 0 is handled, and its data is cast to TableList.
		if (response.getRequestType() == 0) {
			TableList tableList = (TableList) response.getData();
			// A pull from the top replaces the list and ends the indicator; other modes just
			// append the page.
			if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
				arrayList.clear();
				listView.onRefreshComplete(); 
			}
			// Passes the server's has-more flag to the list, which decides whether a further
			// pull-up is offered.
			listView.setHasMore(tableList.getHasMore());
			arrayList.addAll(tableList);
			messageItemAdapter.notifyDataSetChanged();
			
			// Because loadTimes only increases from 0, this check passes on every success and the
			// tab title is set each time.
			if (++loadTimes >= 1) {
				tabs.updateTabTitle(TabIdx, tabTitle);
			}
		}
	}


	public void setPageSelected(boolean pageSelected) {
		this.pageSelected = pageSelected;
		// Loads only on the first selection that comes before any successful load; later
		// selections do nothing.
		if (loadTimes < 1 && pageSelected) {
			listView.manualRefresh();
		}
	}


	public void setTabIdx(int tabIdx) {
		TabIdx = tabIdx;
	}
}
