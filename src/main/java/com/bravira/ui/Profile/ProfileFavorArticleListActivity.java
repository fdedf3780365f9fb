/*
 * Shows a pull-to-refresh list of articles favorited by the user whose id arrives in the "userid"
 * intent extra. The title reads as the viewer's own list when that id equals the session user's
 * id. onCreate configures a single ProfileFavorArticleListRequest, registers this activity as its
 * response listener and starts the first refresh. reload and loadmore both run that same request,
 * and tapping a row opens the article's detail screen.
 */
package com.bravira.ui.Profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.data.article.Article;
import com.bravira.api.http.request.profile.ProfileFavorArticleListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.ArticleItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

/**
 * 我和他收藏的文章
 */
public class ProfileFavorArticleListActivity extends HTBaseTableActivity {

	private long userid = 0;
	private ProfileFavorArticleListRequest articleList = new ProfileFavorArticleListRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list);
		
		// Falls back to 0 when the intent has no "userid" extra, so the title check below then
		// compares 0 with the session id.
		userid = getIntent().getLongExtra("userid", 0);
		Log.i("ProfileFavorArticleListActivity", Long.toString(userid));
		
		listView = (PullToRefreshListView) findViewById(R.id.listViewData);
		titleView.setText(userid == Session.sharedSession().getUserid() ? R.string.my_favorite_article : R.string.his_favorite_article);
		super.bindPullListViewControl(R.id.listViewData, new ArticleItemAdapter(this, arrayList));
		// User id and listener must be set on the request before manualRefresh fires the first
		// load.
		articleList.setUser_id(userid);
		articleList.setOnResponseListener(this);
		listView.manualRefresh();
	}

	@Override
	public void OnItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is used directly as the arrayList index, and every row is cast to
		// Article.
		Article data = (Article) arrayList.get(position);
		UIHelper.startArticlelDetail(this, data);
	}

	@Override
	public void reload() {
		// Each reload restarts at "0" with a page size of 20.
		articleList.setStart("0");
		articleList.setCount(20);
		articleList.execute();
	}

	@Override
	public void loadmore() {
		// Re-sends the same request without changing start or count.
		articleList.execute();
	}
}
