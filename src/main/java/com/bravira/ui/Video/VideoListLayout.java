package com.bravira.ui.Video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bravira.R;
import com.bravira.api.data.PageList;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.video.VideoxListRequest;
import com.bravira.ui.itemadapter.video.VideoListAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.ClassifyLayout;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Video list for one category, with sort tags and pull-to-refresh paging of 12 items per page.
 */
public class VideoListLayout extends LinearLayout implements ClassifyLayout.OnTagSelected, OnResponseListener{
	private static final int pagesize = 12;
	private ClassifyLayout classifylayout;
	private PullToRefreshListView listView;
	private VideoListAdapter videoListAdapter;
	private long catID = 0;
	private boolean isReload = false;
	private VideoxListRequest videoxListRequest = new VideoxListRequest();

	private ArrayList<Object> arrayList = new ArrayList<Object>();
	
	
	public VideoListLayout(Context context,long catID) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.include_video_list, this);
		this.catID = catID;
		init();
	}
	
	/**
	 * The tag ids 1, 2 and 3 are passed back through onSelect as the request's sort value.
	 */
	private void init(){
		ArrayList<String> titles = new ArrayList<String>();
		ArrayList<Long> ids = new ArrayList<Long>();
		titles.add("热播");
		titles.add("最新");
		titles.add("好评");
		ids.add((long)1);
		ids.add((long)2);
		ids.add((long)3);
		classifylayout = (ClassifyLayout) findViewById(R.id.classifylayout);
		classifylayout.setOnTagSelected(this);
		classifylayout.setTags(titles, ids);
		listView = (PullToRefreshListView) findViewById(R.id.listViewData);
		videoListAdapter = new VideoListAdapter(getContext(), arrayList);
		listView.setAdapter(videoListAdapter);
		listView.setMode(PullToRefreshListView.Mode.BOTH);
		/**
		 * 刷新事件监听，下拉刷新监听
		 */
		listView.setOnRefreshListener(
			new PullToRefreshListView.OnRefreshListener() {
				public void onRefresh() {
					reload();
				}
			}
		);
		// Pull down reloads page 1, and pull up requests the next page.
		listView.setOnRefreshListener(
			new PullToRefreshListView.OnRefreshListener2() {
				public void onPullUpToRefresh() {
					loadmore();
				}

				@Override
				public void onPullDownToRefresh() {
					 reload();
				}
				
			}
		); 
		/**
		 * 列表项目点击事件
		 */
		listView.setOnItemClickListener(
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					
					// Positions include header rows. With 1 header and 12 items, positions 1..12
					// map to items 0..11, and clicks outside that range are ignored.
					int fristCount = listView.getHeaderViewsCount();
					int dataCount = videoListAdapter.getCount();
					if(position<fristCount+dataCount&&position>=fristCount){
						OnItemClick(parent,view,position-fristCount,id);
					}
					
				}     
			}
		);
		
		// The request is fully configured before manualRefresh starts the first load.
		videoxListRequest.setCat_id(catID);
		videoxListRequest.setPage_no(1);
		videoxListRequest.setPage_size(pagesize);
		videoxListRequest.setOnResponseListener(this);
		listView.manualRefresh();
	}
	
	public void OnItemClick(AdapterView<?> parent, View view, int position, long id){
		
	}
	
	public void reload(){
			isReload = true;
			videoxListRequest.setPage_no(1);
			videoxListRequest.setPage_size(pagesize );
			videoxListRequest.execute();
	}
	
	public void loadmore(){
			videoxListRequest.setPage_no(videoxListRequest.getPage_no()+1);
			videoxListRequest.execute();
	}

	@Override
	public void onStart(BaseResponse response) {
	
	}

	@Override
	public void onFailure(BaseResponse response) {
		UIHelper.ToastErrorMessage(getContext(), "访问错误");
		// a failed load-more page is asked for again by the next pull up
		if(!isReload){
			videoxListRequest.setPage_no(videoxListRequest.getPage_no()-1);
		}
		if(listView!=null){
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onSuccess(BaseResponse response) {
		if(response.getRequestType() == 0){
			PageList pageList = (PageList) response.getData();
			
			// A full page means more may follow. 12 items set hasMore, 7 clear it, and a last page
			// of exactly 12 still allows one more pull.
			if(pageList.size()>=pagesize){
				listView.setHasMore(true);
			}else{
				listView.setHasMore(false);
			}
			// Only the first response after a reload replaces the list; load-more responses
			// append.
			if(isReload){
				arrayList.clear();
				isReload = false;
			}
			listView.onRefreshComplete();
			arrayList.addAll(pageList);
			
			videoListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A new category restarts at page 1 and keeps the current sort.
	 */
	public void flushList(long cat_id){
		videoxListRequest.setCat_id(cat_id);
		videoxListRequest.setPage_no(1);
		videoxListRequest.setPage_size(pagesize );
		listView.manualRefresh();
	}

	@Override
	public void onSelect(long tag_id) {
		videoxListRequest.setSort(tag_id);
		listView.manualRefresh();
	}
	
	
	
}
