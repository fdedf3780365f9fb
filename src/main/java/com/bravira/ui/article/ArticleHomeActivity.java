/*
 * Shows the article list under a row of category tags, and picking a tag reloads the list for that
 * category. Two requests share this activity as listener. The category request (type 1) runs once
 * at start to fill the tags, and the article request (type 0) serves the paged list loads. The
 * callbacks branch on those two request types.
 */
package com.bravira.ui.article;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.data.article.Article;
import com.bravira.api.data.article.ArticleCategory;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.article.ArticleCategoryListRequest;
import com.bravira.api.http.request.article.ArticleListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.ArticleItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.ClassifyLayout;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class ArticleHomeActivity extends HTBaseTableActivity implements ClassifyLayout.OnTagSelected{
	private ArticleCategoryListRequest articleCategoryListRequest = new ArticleCategoryListRequest();
	private ArticleListRequest articleListRequest = new ArticleListRequest();
	private ClassifyLayout classifylayout;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        titleView.setText(R.string.special_articles);
        
	    articleCategoryListRequest.setRequestType(1);
        articleCategoryListRequest.setOnResponseListener(this);
        // Categories load while the list is being set up, and their result only fills the tag row.
        articleCategoryListRequest.execute();
        
        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        
        classifylayout = (ClassifyLayout)findViewById(R.id.classifylayout);
        classifylayout.setOnTagSelected(this);
        // The tag row is given ArticleCategoryActivity as the screen it can jump to.
        classifylayout.setJumpActivity(ArticleCategoryActivity.class);
        
		// The first load uses category id 0, the same id as the leading index tag built in
		// onSuccess.
		articleListRequest.setCat_id(0L);
		articleListRequest.setRequestType(0);
		articleListRequest.setOnResponseListener(this);
        super.bindPullListViewControl(R.id.listViewData, new ArticleItemAdapter(this,arrayList));

        
    	listView.manualRefresh();
    
    }

    @Override
	public void OnItemClick (AdapterView<?> parent, View view, int position, long id) {
		Article data = (Article)arrayList.get(position); 
    	UIHelper.startArticlelDetail(ArticleHomeActivity.this, data);
	}
    
    @Override
	public void reload() {
    	// A reload starts at offset "0" with 20 items. loadmore sends the request with whatever
    	// start and count it then holds.
    	articleListRequest.setStart("0");
		articleListRequest.setCount(20);
		articleListRequest.execute();
	}
    
    @Override
	public void loadmore() {
    	articleListRequest.execute();
	}

    
    @Override
	public void onFailure(BaseResponse response) {
		switch(response.getRequestType()){
		case 0:
			// a failed article list still ends its refresh
			listView.onRefreshComplete();
			break;
		case 1:
			// A failed category load only shows a toast and leaves the tag row as it was.
			UIHelper.ToastErrorMessage(this, "加载分类失败\n网络问题");
			break;
		}
	}
	@Override
	public void onSuccess(BaseResponse response) {
		// The base class handles the response first, and this override adds the category case.
		super.onSuccess(response);
		
		if (response.getStatus()==1) {
			switch(response.getRequestType()){
			case 1:
				ArrayList<ArticleCategory> datas= (ArrayList<ArticleCategory>)response.getData();
				ArrayList<String> titles = new ArrayList<String>();
				ArrayList<Long> tags = new ArrayList<Long>();
				// The index tag with id 0 always comes first. For example, categories (5, A) and
				// (8, B) give titles [index, A, B] and tags [0, 5, 8].
				titles.add( getResources().getString(R.string.index));
				tags.add((long) 0);
				for(int i=0;i< datas.size();i++)
				{
					ArticleCategory data = datas.get(i);
					titles.add(data.getTitle());
					tags.add(data.getID());
				}
				classifylayout.setTags(titles,tags,true);
				break;
			}
		}
	}
	@Override
	public void onSelect(long tag_id) {
		// Stores the chosen category on the shared request, then asks the list to refresh.
		articleListRequest.setCat_id(tag_id);
		listView.manualRefresh();
	}
}
