/*
 * Shows the paged articles of one category, passed as the "articleCategory" intent extra, and
 * opens the detail screen of a tapped article. The category id is fixed on a single list request
 * at creation. The base table activity's reload and loadmore reuse that request for every page.
 */
package com.bravira.ui.article;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.data.article.Article;
import com.bravira.api.data.article.ArticleCategory;
import com.bravira.api.http.request.article.ArticleListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.ArticleItemAdapter;
import com.bravira.utils.UIHelper;

public class ArticleListActivity extends HTBaseTableActivity{
	private ArticleCategory articleCategory;
	private ArticleListRequest articleListRequest = new ArticleListRequest();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        
        // The extra must be present, because getID is called on it below.
        articleCategory = (ArticleCategory)getIntent().getSerializableExtra("articleCategory");
	    Log.i("ArticlelListActivity", Long.toString(articleCategory.getID()));
	    
        titleView.setText(articleCategory.getTitle());
        articleListRequest.setCat_id( articleCategory.getID());
        // The listener is set before the first refresh so that its response reaches the activity.
        articleListRequest.setOnResponseListener(this);
        super.bindPullListViewControl(R.id.listViewData, new ArticleItemAdapter(this,arrayList));
        
    	listView.manualRefresh();
    
    }

    @Override
	public void OnItemClick (AdapterView<?> parent, View view, int position, long id) {
		Article data = (Article)arrayList.get(position); 
    	UIHelper.startArticlelDetail(ArticleListActivity.this, data);
	}
    
    @Override
	public void reload() {
    	// A reload resets to offset "0" and 20 items, while loadmore sends the request unchanged.
    	articleListRequest.setStart("0");
		articleListRequest.setCount(20);
		articleListRequest.execute();
	}
    
    @Override
	public void loadmore() {
    	articleListRequest.execute();
	}
}
