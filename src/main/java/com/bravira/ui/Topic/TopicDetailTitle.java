/*
 * Header view that fills in a topic's title and comment count and toggles four badges: image, hot,
 * digest and new.
 */
package com.bravira.ui.Topic;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.widget.EmojiTextView;

public class TopicDetailTitle extends LinearLayout {

	public TopicDetailTitle(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.include_topic_top, this);
	}
	
	public void setTopicDetail(TopicItem data)
	{
		EmojiTextView title  = (EmojiTextView) findViewById(R.id.title);
		title.setText(data.getTitle());
		
		TextView comment_num  = (TextView) findViewById(R.id.comment_num);
		comment_num.setText(Long.toString(data.getCommentCount()));
		
		// The image badge shows when the topic has at least one image.
		if (data.getImages().size()>0)
			findViewById(R.id.iv_tu).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_tu).setVisibility(View.GONE);
		
		// Hot needs more than 200 comments: 201 shows the badge, 200 does not.
		if (data.getCommentCount()>200)
			findViewById(R.id.iv_hot).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_hot).setVisibility(View.GONE);
		
		// The digest badge follows the topic's good flag.
		if (data.isGood())
			findViewById(R.id.iv_digest).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_digest).setVisibility(View.GONE);
		
		// 一天内发布的话题显示为新
		if (System.currentTimeMillis()-data.getCreateTime() < DateUtils.DAY_IN_MILLIS)
			findViewById(R.id.iv_new).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.iv_new).setVisibility(View.GONE);
	}

}
