/*
 * Fills a topic-category header from a TopicCategory. It shows the category's icon, a line with
 * its view and post counts, the moderators' nicknames and its description. The album button is
 * wired in setTopicCategory, and its click opens the article screen through UIHelper without
 * passing the category.
 */
package com.bravira.ui.Topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.UserBaseInfo;
import com.bravira.utils.UIHelper;
import com.bravira.widget.NetImageView;

import java.util.Locale;

public class TopicListTitle extends LinearLayout implements View.OnClickListener {
    private TopicCategory topicCategory;

    public TopicListTitle(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.listitem_class_top, this);
    }

    /**
     * Reads every displayed value from data directly, so each call overwrites the texts of the
     * previous category; the views exist because the constructor inflated the layout into this
     * view.
     */
    public void setTopicCategory(TopicCategory data) {
        topicCategory = data;

        NetImageView avatar = (NetImageView) findViewById(R.id.avatar);
        avatar.load160X160Image(data.getIcon());

        TextView hot_today_num = (TextView) findViewById(R.id.hot_today_num);
        String value = String.format(Locale.getDefault(), "热度 %d | 话题 %d", data.getViewCount(), data.getPostCount());
        hot_today_num.setText(value);

        TextView moderator = (TextView) findViewById(R.id.moderator);
        value = "";
        // An empty moderator list gives the placeholder text. Otherwise each nickname is followed
        // by the separator, so moderators A and B give "A、B、".
        if (data.getModerator().isEmpty()) {
            value = "暂无版主";
        }
        for (UserBaseInfo user : data.getModerator()) {
            value += user.getNick() + "、";
        }
        moderator.setText("版主:" + value);

        TextView description = (TextView) findViewById(R.id.description);
        description.setText("简介:" + data.getDescription());

        findViewById(R.id.btn_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UIHelper.startArticleMain(getContext());
    }
}
