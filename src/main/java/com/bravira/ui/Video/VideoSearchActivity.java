package com.bravira.ui.Video;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.bravira.R;
import com.bravira.api.data.PageList;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.video.VideoxSearchRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.video.VideoListAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：视频搜索
 */
public class VideoSearchActivity extends HTBaseTableActivity implements View.OnClickListener {
	private static final int pagesize = 12;
	
	/**
	 * Search screen; the base class drives reload and loadmore from the pull-to-refresh list.
	 */
	private List<Object> arrayList = new ArrayList<Object>();
	private VideoListAdapter videoListAdapter = null;
    private EditText  search_key;
    private Button bt_search;
    private VideoxSearchRequest videoxSearchRequest = new VideoxSearchRequest();
    private PullToRefreshListView listView;
    private boolean isReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_search);
		
		titleView.setText("影视搜索");
		
		final FrameLayout fl_msg =  (FrameLayout)findViewById(R.id.fl_msg);
        fl_msg.setVisibility(View.GONE);
		
		search_key = (EditText) findViewById(R.id.search_key);
		bt_search = (Button) findViewById(R.id.btn_search);
		bt_search.setOnClickListener(this);
		
		videoxSearchRequest.setOnResponseListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.listViewData);
		listView.setMode(PullToRefreshListView.Mode.BOTH);
		videoListAdapter = new VideoListAdapter(this, arrayList);
		super.bindPullListViewControl(R.id.listViewData, videoListAdapter);
	}


	
	@Override
	public void onFailure(BaseResponse response) {
		// The progress dialog is dismissed on both failure and success.
		progressDialog.dismiss();
		UIHelper.ToastErrorMessage(this, "搜索出错");
		// a failed load-more page is asked for again by the next pull up
		if(!isReload){
			videoxSearchRequest.setPage_no(videoxSearchRequest.getPage_no()-1);
		}
		listView.onRefreshComplete();
	}

	@Override
	public void onSuccess(BaseResponse response) {
		progressDialog.dismiss();
		if(response.getStatus() == 1){
			PageList pageList = (PageList) response.getData();
			
			// Same paging rule as the category list: a page of at least 12 items means more may
			// follow.
			if(pageList.size()>=pagesize){
				listView.setHasMore(true);
			}else{
				listView.setHasMore(false);
			}
			if(isReload){
				arrayList.clear();
				isReload = false;
			}
			listView.onRefreshComplete();
			arrayList.addAll(pageList);
			videoListAdapter.notifyDataSetChanged();
			// The "no results" toast appears only when the whole result set is empty. An empty
			// later page just ends paging.
			if(pageList.size() == 0){
				if(arrayList.isEmpty()) UIHelper.ToastErrorMessage(this, "没有搜到相关影片");
			}

		}else{
			UIHelper.ToastErrorMessage(this, "搜索出错");
		}
	}


	/**
	 * Sets isReload so the first page replaces earlier results. The keyword stays on the request
	 * for later reloads and page loads.
	 */
	private void search(String keyword){
		isReload = true;
		videoxSearchRequest.setKeyword(keyword);
		videoxSearchRequest.setPage_no(1);
		videoxSearchRequest.setPage_size(pagesize );
		videoxSearchRequest.execute();
		progressDialog.setMsgText("正在努力...");
		progressDialog.show();
	}
	@Override
	public void onClick(View v) {
		// Input is trimmed, so whitespace-only text counts as empty and is rejected.
		String key =search_key.getText().toString().trim();
		if(key.length()>0){
			search(key);
		}else{
			UIHelper.ToastMessage(this, "请输入搜索条件");
		}
	}



	@Override
	public void reload() {
		isReload = true;
		videoxSearchRequest.setPage_no(1);
		videoxSearchRequest.setPage_size(pagesize );
		videoxSearchRequest.execute();
	}



	@Override
	public void loadmore() {
		videoxSearchRequest.setPage_no(videoxSearchRequest.getPage_no()+1);
		videoxSearchRequest.execute();
	}

	
	

	@Override
	public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
