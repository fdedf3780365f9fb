/*
 * Base for list screens built on a PullToRefreshListView: bindPullListViewControl wires pull
 * gestures to the subclass's reload and loadmore and routes item clicks to OnItemClick with header
 * rows discounted. Responses of request type 0 carry a TableList page: a pull from the start
 * clears the list first, then the page is appended and the adapter notified. Subclasses must call
 * bindPullListViewControl before such a response arrives, since onSuccess uses listView and
 * tableAdapter without null checks.
 */
package com.bravira.ui.MainActivity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bravira.api.data.TableList;
import com.bravira.api.http.BaseResponse;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public abstract class HTBaseTableActivity extends HTBaseActivity {
    /**
     * Shared data list; subclasses must give this same list to their adapter, since onSuccess
     * fills it and only notifies the adapter.
     */
    protected ArrayList<Object> arrayList = new ArrayList<Object>();
    protected PullToRefreshListView listView;
    protected BaseAdapter tableAdapter;

    protected void bindPullListViewControl(int resid, BaseAdapter _tableAdapter) {
        bindPullListViewControl(resid, _tableAdapter, true);
    }

    protected void bindPullListViewControl(int resid, BaseAdapter _tableAdapter,
                             boolean enableLoadMore) {
        tableAdapter = _tableAdapter;
        listView = (PullToRefreshListView) findViewById(resid);
        listView.setAdapter(tableAdapter);
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        if (enableLoadMore) {
            // With load-more enabled a second listener covering both pull directions is set;
            // pull-down still maps to reload.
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
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int fristCount = listView.getHeaderViewsCount();	//header长度
                int dataCount = tableAdapter.getCount();			//adapter数据长度

                // Skips header and footer rows: with one header and 10 items, positions 1 to 10
                // map to items 0 to 9, while 0 and 11 are ignored.
                if (position < dataCount + fristCount && position >= fristCount) {
                    OnItemClick(adapterView, view, position - fristCount, id);
                }

            }
        });
    }

    abstract public void reload();

    abstract public void loadmore();

    abstract public void OnItemClick(AdapterView<?> adapterView, View view,
                                     int position, long id);

    /**
     * Left empty, so list requests never show the progress dialog from HTBaseActivity.
     */
    @Override
    public void onStart(BaseResponse response){

    }

    @Override
    public void onFailure(BaseResponse response){
        // Responses of other request types get no toast and leave the list untouched.
        if(response.getRequestType()==0){
            UIHelper.ToastErrorMessage(this, "访问错误");
            if( null != listView ){
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onSuccess(BaseResponse response){

        if(response.getRequestType()==0){
            TableList tableList = (TableList)response.getData();
            boolean hasMore = tableList.getHasMore();
            // Pull-from-start marks a reload, so the old rows are dropped; a load-more keeps them
            // and appends the new page after.
            if( listView.getCurrentMode() == PullToRefreshListView.Mode.PULL_FROM_START ){
                arrayList.clear();
                listView.onRefreshComplete();
            }
            listView.setHasMore(hasMore);
            arrayList.addAll(tableList);
            tableAdapter.notifyDataSetChanged();
        }
    }

}
