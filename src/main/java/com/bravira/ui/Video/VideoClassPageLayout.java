/*
 * Shows the home video list in a pull-to-refresh list and loads it through VideoxIndexRequest. The
 * constructor inflates the layout, and init wires the list and requests a refresh at once. A pull
 * down calls reload, which runs the request with this view as its listener. onSuccess refills the
 * shared arrayList the adapter was built on and notifies the adapter; onFailure shows an error and
 * ends the refresh state.
 */
package com.bravira.ui.Video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bravira.R;
import com.bravira.api.data.TableList;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.video.VideoxIndexRequest;
import com.bravira.ui.itemadapter.video.VideoHomeAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class VideoClassPageLayout extends RelativeLayout implements
        OnResponseListener {

    private PullToRefreshListView listView;
    private VideoHomeAdapter videoHomeAdapter;
    private VideoxIndexRequest videoxIndexRequest = new VideoxIndexRequest();
    /**
     * This same list instance is handed to VideoHomeAdapter, so it is cleared and refilled in
     * place, never replaced.
     */
    private ArrayList<Object> arrayList = new ArrayList<Object>();

    public VideoClassPageLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.include_main_class_page,
                this);
        init();
    }

    private void init() {
        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        videoHomeAdapter = new VideoHomeAdapter(getContext(), arrayList);
        listView.setAdapter(videoHomeAdapter);

        listView.setMode(PullToRefreshListView.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Pulling up does nothing; only pulling down runs reload.
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener2() {

            @Override
            public void onPullUpToRefresh() {
            }

            @Override
            public void onPullDownToRefresh() {
                reload();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Click positions include header rows, so data rows lie from the header count up
                // to header count plus item count. With one header and 5 items, positions 0 and 6
                // are dropped and position 3 becomes item 2.
                int fristCount = listView.getHeaderViewsCount();
                int dataCount = videoHomeAdapter.getCount();

                if (position >= fristCount + dataCount || position < fristCount)
                    return;
                OnItemClick(parent, view, position - fristCount, id);
            }
        });

        // The listener is registered before manualRefresh is requested, so any response that
        // refresh produces reaches this view.
        videoxIndexRequest.setOnResponseListener(this);

        listView.manualRefresh();
    }

    private void OnItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        return;
    }

    private void reload() {
        videoxIndexRequest.execute();
    }

    @Override
    public void onStart(BaseResponse response) {
        // Do nothing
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
        // The data is cast to TableList and its entries are copied after clearing, so the list
        // shows only the latest response. The refresh state ends before the adapter is notified.
        TableList tableList = (TableList) response.getData();
        arrayList.clear();
        listView.onRefreshComplete();
        arrayList.addAll(tableList);
        videoHomeAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike ListFragment.flushList, this takes no category and just requests another refresh of
     * the same index.
     */
    public void flushList() {
        listView.manualRefresh();
    }
}
