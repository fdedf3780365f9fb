/*
 * Shows a list of ProfileInfo users in the listitem_profile layout, inflating it only when no
 * recycled view is passed in. Each bind fills the nickname, colored by role and gender, and the
 * avatar. It sets a header click handler built from the context and user id, then fills the gender
 * and age badge and an optional honor tag. It also hides the role icon, moderator flag, floor and
 * time views.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.profile.ProfileInfo;
import com.bravira.utils.RoleUtils;
import com.bravira.utils.StringUtils;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileInfoItemAdapter extends BaseAdapter {
	private List<Object> objects;
	private LayoutInflater mInflater = null;
	private Context context;

	
	public ProfileInfoItemAdapter(Context context, ArrayList<Object> objects) {
		this.objects = objects;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override	
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override	
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = mInflater.inflate(R.layout.listitem_profile, null);
		}
		ProfileInfo  user = (ProfileInfo)getItem(position);
		
		EmojiTextView nick = (EmojiTextView)v.findViewById(R.id.nick);
		String nickname = StringUtils.getLimitNick(user.getNick());
		nick.setText(nickname);
		nick.setTextColor(RoleUtils.getNickColor(v.getContext(),user.getRole(),user.getGender()));
						
		NetImageView avatar = (NetImageView)v.findViewById(R.id.avatar);
		avatar.load80X80Image(user.getAvatar());	

		// A new handler is set on every bind so a recycled row acts on the user it now shows.
		v.findViewById(R.id.layout_header)
			.setOnClickListener(new TopicDetailItemAdapter.AvatarClickLitener(context, user.getUserID()));
			
		setSexAge(v, user);
		setHonor(v, user);

		// These views are hidden on each bind; nothing in this adapter ever shows them.
		v.findViewById(R.id.iv_role).setVisibility(View.GONE);
		v.findViewById(R.id.moderator_flag).setVisibility(View.GONE);

		v.findViewById(R.id.floor).setVisibility(View.GONE);
		v.findViewById(R.id.publish_time).setVisibility(View.GONE);
		return v;				
	}	
	
	private void setSexAge(View v, ProfileInfo user) {
		TextView user_age = (TextView)v.findViewById(R.id.user_age);
		user_age.setText(Integer.toString(user.getAge()));
		
		View rl_sex_age = v.findViewById(R.id.rl_sex_age);
		ImageView user_sex = (ImageView)v.findViewById(R.id.userlist_gender_mark);
		// Gender 1 gets the female badge; any other value, including unexpected ones, gets the
		// male badge.
		if (user.getGender() == 1) {
			rl_sex_age.setBackgroundResource(R.drawable.bg_gender_female);
			user_sex.setImageResource(R.drawable.user_female);
		} else {
			rl_sex_age.setBackgroundResource(R.drawable.bg_gender_male);
			user_sex.setImageResource(R.drawable.user_male);
		}		
	}
	
	private void setHonor(View v, ProfileInfo user) {
		View honor_flag = v.findViewById(R.id.honor_flag);
		// An identity color of 0 means no honor, and the tag is hidden so a recycled row drops the
		// previous user's honor.
		if (user.getIdentityColor() != 0) {
			honor_flag.setBackgroundDrawable(RoleUtils.getHonorBackgroup(user.getIdentityColor()));
			TextView tv_honor = (TextView)v.findViewById(R.id.tv_honor);
			tv_honor.setText(user.getIdentityTitle());
			honor_flag.setVisibility(View.VISIBLE);
		} else {
			honor_flag.setVisibility(View.GONE);
		}
	}
}
