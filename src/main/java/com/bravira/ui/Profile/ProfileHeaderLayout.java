/*
 * Builds the pull-to-refresh header that shows a user's profile: avatar, nick, age with a gender
 * icon, level, experience bar, credits and an optional honor badge. setProfileInfo fills every
 * view and then calls initFollowUI. When the header belongs to another user, initFollowUI wires a
 * follow button that flips the shared follow flag and sends the injected FollowFriendshipRequest.
 * setFollow lets the owner set that flag and its label from outside, so the next tap toggles from
 * the correct state.
 */
package com.bravira.ui.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.profile.ProfileInfo;
import com.bravira.api.http.request.profile.FollowFriendshipRequest;
import com.bravira.utils.RoleUtils;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.NetImageView;
import com.bravira.widget.pulltorefresh.BaseHeaderLayout;

public class ProfileHeaderLayout extends BaseHeaderLayout {

	/**
	 * Supplied by the creator; when it is null the follow button does nothing on tap.
	 */
	private FollowFriendshipRequest followFriendshipRequest = null;
	
	/**
	 * Shared between setFollow, isFollow and the click listener, so it always holds the state that
	 * the next tap will invert.
	 */
	private boolean follow = false;
	
	/**
	 * When true, the follow button is made visible and wired; when false, initFollowUI leaves it
	 * untouched.
	 */
	private boolean isOther = false;
	
	private Context ctx;
	
	public ProfileHeaderLayout(Context context, FollowFriendshipRequest followFriendshipRequest, boolean isOther) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.profile_header, this);

		// Measures the inflated layout first so that a height can be read; for example, a measured
		// height of 500 gives a content height of 100.
		measureView(this);
		setContentHeight(getMeasuredHeight() / 5);

		setRotateImageView((ImageView) findViewById(R.id.iv_rotate));
		this.followFriendshipRequest = followFriendshipRequest;
		this.isOther = isOther;
		ctx = context;
	}
	
    /**
     * An identity color of 0 hides the badge; any other value shows it with a background from
     * RoleUtils for that color plus one, the identity title and white text.
     */
    private void setHonor(View v, ProfileInfo user) {
    	View honor_flag = v.findViewById(R.id.honor_flag);
        if (user.getIdentityColor() != 0) {
        	honor_flag.setBackgroundDrawable(  RoleUtils.getHonorBackgroup( user.getIdentityColor()+1) ); 
        	TextView tv_honor =(TextView) v.findViewById(R.id.tv_honor);
        	tv_honor.setText(user.getIdentityTitle());
        	tv_honor.setTextColor( getResources().getColor(R.color.white) );
        	honor_flag.setVisibility(View.VISIBLE);
        } else {
        	honor_flag.setVisibility(View.GONE);
        } 
    }

	
	/**
	 * Must be called with a non-null profile; every field is written on each call, and the follow
	 * click listener is attached again each time.
	 */
	public void setProfileInfo(ProfileInfo profileInfo) {
		
		NetImageView profile_user_header =(NetImageView) findViewById(R.id.profile_user_header);
		// The avatar is loaded through NetImageView at 160x160.
		profile_user_header.load160X160Image(profileInfo.getAvatar());
		
		EmojiTextView tvNick =(EmojiTextView) findViewById(R.id.tvNick);
		tvNick.setText(profileInfo.getNick());
		
		TextView sex =(TextView) findViewById(R.id.sex);
		sex.setText(Integer.toString(profileInfo.getAge()));
		sex.setCompoundDrawables(RoleUtils.getSexIcon(getContext(), profileInfo.getGender()), null ,null, null);	
		
		ImageView level = (ImageView) findViewById(R.id.iv_level);
		int resid = RoleUtils.getLevelResid(profileInfo.getLevel());
        // Keeps the previous level image whenever RoleUtils returns 0 or less for this level.
        if (resid > 0) {
        	level.setImageResource(resid);
        }
		TextView tv_level =(TextView) findViewById(R.id.tv_level);
		tv_level.setText("LV" + profileInfo.getLevel());
		
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.experience);
		// The bar's maximum is the experience needed for the next level, and its progress is the
		// current experience.
		progressBar.setMax(profileInfo.getNextExp());
		progressBar.setProgress(profileInfo.getExp());
		
		TextView tv_credits =(TextView) findViewById(R.id.tv_credits);
		tv_credits.setText("葫芦:" + profileInfo.getCredits());
		
		setHonor(this, profileInfo);
		
		initFollowUI(profileInfo);
	}
	
	public void initFollowUI(ProfileInfo profileInfo) {

				
		if (isOther) {
			final TextView txt_follow = (TextView) findViewById(R.id.txt_follow);
			final RelativeLayout btn_follow = (RelativeLayout) findViewById(R.id.btn_follow);
			btn_follow.setVisibility(View.VISIBLE);
			
			// Flips the flag before sending, and updates the label right away regardless of how
			// the request turns out.
			btn_follow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (followFriendshipRequest != null) {
						follow = !follow;
						followFriendshipRequest.setFollow(follow);
						followFriendshipRequest.execute();
						// Following shows the unfollow text with no icon; not following shows the
						// follow text with the add icon on the left.
						if (follow) {
							txt_follow.setText(R.string.unfollow);
							txt_follow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						} else {
							txt_follow.setText(R.string.follow);
							txt_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pop_add, 0, 0, 0);
						}
					}
				}
			});
		}		
	}
	
	/**
	 * Sets the flag and the label without sending any request.
	 */
	public void setFollow(boolean follow) {
		this.follow = follow;
		TextView txt_follow = (TextView) findViewById(R.id.txt_follow);
		if (follow) {
			txt_follow.setText(R.string.unfollow);
			txt_follow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			txt_follow.setText(R.string.follow);
			txt_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pop_add, 0, 0, 0);
		}
	}
	
	public boolean isFollow() {
		return follow;
	}

	@Override
	public void pullToRefreshImpl() {
	}

	@Override
	public void releaseToRefreshImpl() {
	}

	@Override
	public void refreshingImpl() {
		super.refreshingImpl();
	}
	
	@Override
	public void resetImpl() {
		super.resetImpl();
	}
	
	@Override
	public void setScroll(int value) {
		super.setScroll(value);
		// Uses the scroll value as top padding, so the header moves down as it is pulled.
		setPadding(0, value, 0, 0);
	}
}
