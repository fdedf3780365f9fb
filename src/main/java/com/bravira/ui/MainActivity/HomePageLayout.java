/*
 * Home page view that pages HomePageItem rows from the server into a pull-to-refresh list,
 * following the same pattern as HTBaseTableActivity but as a RelativeLayout that can sit inside a
 * pager. Pull-down resets the request to start "0" with 8 rows and runs it; pull-up reruns the
 * same request object. The layout itself is the response listener, so results land in onSuccess,
 * which clears on a pull-from-start and appends otherwise. Construction inflates the layout and
 * runs init, which ends by asking the list to refresh.
 */
package com.bravira.ui.MainActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bravira.R;
import com.bravira.api.data.TableList;
import com.bravira.api.data.index.HomePageItem;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.index.HomePageRequest;
import com.bravira.ui.itemadapter.HomeItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class HomePageLayout extends RelativeLayout implements OnResponseListener {
    /**
     * Shared with homeItemAdapter through setList, so changes here show after
     * notifyDataSetChanged.
     */
    private ArrayList<Object> arrayList = new ArrayList<Object>();

    private PullToRefreshListView listView;
    private HomeItemAdapter homeItemAdapter;

    private HomePageRequest homePageRequest;

    public HomePageLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.include_main_class_page, this);
        init();
    }

    private void init() {

        homeItemAdapter = new HomeItemAdapter(getContext());
        homeItemAdapter.setList(arrayList);
        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        listView.setAdapter(homeItemAdapter);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener2() {
            @Override
            public void onPullUpToRefresh() {
                loadmore();
            }

            @Override
            public void onPullDownToRefresh() {
                reload();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int fristCount = listView.getHeaderViewsCount();	//header长度
                int dataCount = homeItemAdapter.getCount();			//adapter数据长度

                // Discounts header rows: with one header, tapping position 3 opens item 2, and
                // header or footer taps are ignored.
                if (position < dataCount + fristCount && position >= fristCount) {
                    OnItemClick(adapterView, view, position - fristCount, id);
                }

            }
        });

        homePageRequest = new HomePageRequest();
        homePageRequest.setOnResponseListener(this);
        // Called last, after homePageRequest exists, because a refresh callback reaches reload(),
        // which uses the request.
        listView.manualRefresh();
    }

    private void OnItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HomePageItem data = (HomePageItem)arrayList.get(position);
        // Only type 1 entries open a topic; taps on other types do nothing.
        if(data.getType()==1){
            UIHelper.startTopicDetail(getContext(), data.getTopicItem());
        }
    }

    private void reload(){
        // Start is passed as the string "0", with 8 rows per page.
        homePageRequest.setStart("0");
        homePageRequest.setCount(8);
        homePageRequest.execute();
    }

    private void loadmore(){
        // Runs the request with whatever start and count it currently holds; this class sets them
        // only in reload().
        homePageRequest.execute();
    }

    @Override
    public void onStart(BaseResponse response){

    }

    @Override
    public void onFailure(BaseResponse response){

        // Toasts for any request type, whereas onSuccess handles only type 0.
        UIHelper.ToastErrorMessage(getContext(), "访问错误");
        if( null != listView ){
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onSuccess(BaseResponse response){

        if(response.getRequestType()==0){
            TableList tableList = (TableList)response.getData();
            boolean hasMore = tableList.getHasMore();
            // Pull-from-start marks a reload, so existing rows are dropped before the new page is
            // appended.
            if( listView.getCurrentMode() == PullToRefreshListView.Mode.PULL_FROM_START ){
                arrayList.clear();
                listView.onRefreshComplete();
            }
            listView.setHasMore(hasMore);
            arrayList.addAll(tableList);
            homeItemAdapter.notifyDataSetChanged();
        }
    }
}
