/*
 * Shows a pull-to-refresh list of comments by one user, whose id comes from the "userid" intent
 * extra (0 if absent). onCreate builds a single ProfileCommentListRequest that is reused for every
 * load and registers the activity as its response listener. reload resets it to start "0" with
 * count 20, while loadmore executes it again with whatever paging values it holds. Tapping a row
 * opens the topic the comment belongs to.
 */
package com.bravira.ui.Profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.data.topic.CommentItem;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.request.profile.ProfileCommentListRequest;
import com.bravira.ui.MainActivity.HTBaseTableActivity;
import com.bravira.ui.itemadapter.ProfileCommentItemAdapter;
import com.bravira.utils.UIHelper;
import com.bravira.widget.pulltorefresh.PullToRefreshListView;

public class ProfileCommentListActivity extends HTBaseTableActivity {

    private long userid = 0;
    private ProfileCommentListRequest commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        userid = getIntent().getLongExtra("userid", 0);
        initTitle(userid);

        Log.i("ProfileCommentListActivity", Long.toString(this.userid));
        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        // The adapter and OnItemClick both use the base class's arrayList, so click positions
        // index the displayed data directly.
        super.bindPullListViewControl(R.id.listViewData,
                new ProfileCommentItemAdapter(this, arrayList));

        commentList = new ProfileCommentListRequest();
        commentList.setUser_id(userid);
        commentList.setOnResponseListener(this);

        // The first load starts only after commentList has been created and configured, since
        // reload and loadmore dereference it.
        listView.manualRefresh();
    }

    private void initTitle(long userid) {
        // Shows my_comments when the id equals the session user's id, otherwise his_comments.
        titleView.setText(userid == Session.sharedSession().getUserid() ? R.string.my_comments
                : R.string.his_comments);
    }


    @Override
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommentItem data = (CommentItem) arrayList.get(position);
        TopicItem topic = data.getTopicItem();
        // The topic gets its category name from the comment's category before the detail screen
        // opens.
        topic.setCategoryName(data.getTopicCategory().getTitle());
        UIHelper.startTopicDetail(this, topic);
    }

    @Override
    public void reload() {
        commentList.setStart("0");
        commentList.setCount(20);
        commentList.execute();
    }

    @Override
    public void loadmore() {
        // Neither start nor count is set here; the request runs with the values it already holds.
        commentList.execute();
    }
}
