/*
 * Binds video comments into rows of the shared topic-reply layout. ArrayAdapter's getView inflates
 * or recycles the row, and setCommentView then refills every field from one VideoComment. Because
 * rows are recycled, each bind explicitly sets the visibility of every optional part: the badges,
 * the deleted-comment notice, the quoted reply and the photo wall. A click on the header opens the
 * commenter's profile through a listener that holds that commenter's user id.
 */
package com.bravira.ui.itemadapter.video;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.UserBaseInfo;
import com.bravira.api.data.video.VideoComment;
import com.bravira.api.utils.ToolUtils;
import com.bravira.utils.RoleUtils;
import com.bravira.utils.StringUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.NetImageView;
import com.bravira.widget.PhotoWall;

import java.util.ArrayList;

public class VideoCommentAdapter extends ArrayAdapter<Object> 
{
	private static final int NICK_LIMIT = 8;
	private Context context;
    public VideoCommentAdapter(Context context, ArrayList<Object> objs)
    {
    	// ArrayAdapter puts each item's toString into the R.id.nick TextView, so the layout must
    	// contain that id; setCommentView then overwrites the text with the real nick.
    	super(context, R.layout.include_topic_other,R.id.nick, objs);
        this.context = context;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) 
    {
    	View view = super.getView(position, convertView, parent);
        // Every item in the list must be a VideoComment, or this cast throws.
        VideoComment data = (VideoComment) getItem(position);
    	setCommentView(view,data);
        return view;
	}
    
	private void setSexAge(View view, UserBaseInfo userInfo)
	{
		View genderBg = view.findViewById(R.id.rl_sex_age);
		ImageView genderMark = (ImageView) view.findViewById(R.id.userlist_gender_mark);
		// Only gender 1 gets the female styling; every other value, 0 included, falls through to
		// male.
		if ( userInfo.getGender() == 1 )
		{
			genderBg.setBackgroundResource(R.drawable.bg_gender_female);
			genderMark.setImageResource(R.drawable.user_female);
		} 
		else 
		{
			genderBg.setBackgroundResource(R.drawable.bg_gender_male);
			genderMark.setImageResource(R.drawable.user_male);
		}
	}
    
    private void setCommentView(View v,VideoComment data)
    {
    	EmojiTextView nick = (EmojiTextView)v.findViewById(R.id.nick);
    	// Long nicks are cut to NICK_LIMIT (8) by StringUtils.getLimitString before display.
    	String nickname = StringUtils.getLimitString(data.getUserInfo().getNick(), NICK_LIMIT);
    	nick.setText(nickname);
    	nick.setTextColor(RoleUtils.getNickColor(v.getContext(), data.getUserInfo()));
    	
    	NetImageView avatar = (NetImageView)v.findViewById(R.id.avatar);
    	avatar.setDefaultRes(R.drawable.discover_pic);
    	avatar.load80X80Image(data.getUserInfo().getAvatar());
    	
    	// A new listener is built on each bind, so a recycled row always opens the profile of the
    	// user it now shows.
    	v.findViewById(R.id.layout_header).setOnClickListener(
				new AvatarClickLitener(context,data.getUserInfo().getUserID()));
    	
    	TextView floor = (TextView)v.findViewById(R.id.floor);
		// The floor label is the comment's sequence number with a fixed suffix, so seq 3 shows as
		// 3 followed by that suffix.
		floor.setText(Long.toString(data.getSeq()) + "楼");
		
		// These badges belong to the shared topic layout and are always hidden for video comments.
		v.findViewById(R.id.honor_flag).setVisibility(View.GONE);
		
    	v.findViewById(R.id.iv_role).setVisibility(View.GONE);
    	v.findViewById(R.id.moderator_flag).setVisibility(View.GONE);
		
		TextView publish_time = (TextView)v.findViewById(R.id.publish_time);
		publish_time.setText(ToolUtils.prettyTime(data.getCreateTime()));
		
		setSexAge(v, data.getUserInfo());
		
    	EmojiTextView content = (EmojiTextView)v.findViewById(R.id.content);
    	EmojiTextView retcontent = (EmojiTextView)v.findViewById(R.id.retcontent);
    	TextView delcontent = (TextView)v.findViewById(R.id.delcontent);
    	
    	// state 2 marks a deleted comment
    	if(data.getState() == 2 )
    	{
    		delcontent.setVisibility(View.VISIBLE);
	    	content.setVisibility(View.GONE);
	    	retcontent.setVisibility(View.GONE);
    	}
    	else
    	{
    		delcontent.setVisibility(View.GONE);
    		// The quote is hidden first so that a recycled row that last showed a reply does not
    		// keep it when this comment has no reference.
    		retcontent.setVisibility(View.GONE);
    		
    		content.setVisibility(View.VISIBLE);
    		// posts by role 2 get clickable web urls; the mask acts at setText, and a recycled row drops it
    		content.setAutoLinkMask(data.getUserInfo().getRole() == 2 ? Linkify.WEB_URLS : 0);
    		content.setText(data.getText());
    		
    		if (data.getRefComment() != null)
    		{
    			String szRetText = data.getRefComment().getText();
    			// A referenced comment in state 2 shows fixed placeholder text instead of its own
    			// text.
    			if ( data.getRefComment().getState() == 2 )
    			{
    				szRetText = "此评论已经删除";
    			}
    			// The prefix, the quoted nick, the newline and the text are cut to 100 characters
    			// as one string.
    			retcontent.setText(StringUtils.getLimitString("回复 " + data.getRefComment().getNick() + "\n" + szRetText,100));
    			retcontent.setVisibility(View.VISIBLE);
    		}
    	}
    	
    	PhotoWall wall = (PhotoWall)v.findViewById(R.id.photoWall);
    	wall.setVisibility(View.GONE);
    }
    
	/**
	 * Holds the context and user id captured at bind time and passes both to UIHelper.startProfile
	 * on click.
	 */
	static class AvatarClickLitener implements View.OnClickListener
    {
    	Context context;
    	long userID;
    	AvatarClickLitener(Context context, long userID)
    	{
    		this.context = context;
    		this.userID = userID;
    	}
		@Override
		public void onClick(View v) 
		{
			UIHelper.startProfile(this.context, userID);
		}
    }
}
