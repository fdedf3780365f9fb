/*
 * Lists article categories in a pull-to-refresh list and opens the article list of a tapped
 * category. The base table activity drives paging through reload and loadmore. One category
 * request object, which reports back to this activity, is reused for every page.
 */
package com.bravira.ui.article;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.data.article.ArticleCategory;
import com.bravira.api.http.request.article.ArticleCategoryListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.ArticleCategoryItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

public class ArticleCategoryActivity extends HTBaseTableActivity{
	private ArticleCategoryListRequest articleCategoryListRequest = new ArticleCategoryListRequest();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        titleView.setText(R.string.special_articles);
        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        
        super.bindPullListViewControl(R.id.listViewData, new ArticleCategoryItemAdapter(this,arrayList));

        //注册监听
        articleCategoryListRequest.setOnResponseListener(this);
    	// The listener is registered before this first refresh so that the first page's response
    	// reaches the activity.
    	listView.manualRefresh();
    
    }

    @Override
	public void OnItemClick (AdapterView<?> parent, View view, int position, long id) {
		// position indexes the shared arrayList directly, and every entry is cast to
		// ArticleCategory.
		ArticleCategory data = (ArticleCategory)arrayList.get(position); 
    	UIHelper.startArticleList(ArticleCategoryActivity.this, data);
	}
    
    @Override
	public void reload() {
    	// A reload always restarts at offset "0" with a page of 20. loadmore sends the request
    	// with whatever start and count it holds at that moment.
    	articleCategoryListRequest.setStart("0");
		articleCategoryListRequest.setCount(20);
		articleCategoryListRequest.execute();
	}
    
    @Override
	public void loadmore() {
    	articleCategoryListRequest.execute();
	}
}
