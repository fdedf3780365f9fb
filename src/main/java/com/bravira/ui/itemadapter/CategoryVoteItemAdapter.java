/*
 * Reuses the row built by SubscribeClassItemAdapter and turns it into a vote row: it shows the
 * vote label and count, hides the subscribe icon and removes the category click. Tapping the
 * subscribe area runs VoteOnClickListener, which updates the labels at once, sends the adapter's
 * single CategoryVoteRequest and marks the TopicCategory as voted. It then refreshes the list so
 * getView redraws the row from the updated model.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.http.request.category.CategoryVoteRequest;
import com.bravira.utils.UIHelper;

import java.util.ArrayList;

public class CategoryVoteItemAdapter extends SubscribeClassItemAdapter {
	public CategoryVoteItemAdapter(Context context, ArrayList<Object> objects) {
		super(context, objects);
	}
	/**
	 * One request object serves every vote from this adapter, and each click sets its category id
	 * before executing.
	 */
	private CategoryVoteRequest categoryVoteRequest=new CategoryVoteRequest();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		final TopicCategory data = (TopicCategory) getItem(position);
		final  TextView vote = (TextView) v.findViewById(R.id.tx_vote);
		vote.setVisibility(View.VISIBLE);
		
		if(data.getIsVoted()==1){
			vote.setText(R.string.voted_btn);
			vote.setTextColor(v.getResources().getColor(R.color.blue));
		}else{
			vote.setText(R.string.vote_btn);
			vote.setTextColor(v.getResources().getColor(R.color.act_person_gray));			
		}
		final TextView voteCount = (TextView) v.findViewById(R.id.vote_count);
		voteCount.setVisibility(View.VISIBLE);
        voteCount.setText(String.valueOf(data.getVoteCount()));
        
		
		ImageView subscribe = (ImageView) v.findViewById(R.id.img_subscribe);
		subscribe.setVisibility(View.GONE);

		RelativeLayout layClass = (RelativeLayout) v.findViewById(R.id.layout_class);
		// Setting null removes any listener that a recycled or base-built row holds on the
		// category area.
		layClass.setOnClickListener(null);

		RelativeLayout ly = (RelativeLayout) v.findViewById(R.id.rl_subscribe);
		ly.setOnClickListener(new VoteOnClickListener(data));		
		return v;
	}

	private class VoteOnClickListener implements View.OnClickListener {
		private TopicCategory mCategroy = null;

		public VoteOnClickListener(TopicCategory categroy) {
			mCategroy = categroy;
		}

		@Override
		public void onClick(View v) {
			categoryVoteRequest.setCat_id(mCategroy.getCategoryID());
			// The lookups search only under the clicked area, so the count and vote label must sit
			// inside it. With a count of 7, the label shows 8 at once, and the model is set to 8
			// before the refresh.
			if(mCategroy.getIsVoted() == 0){//没有投过票
				long count=mCategroy.getVoteCount();
				final  TextView voteCount = (TextView) v.findViewById(R.id.vote_count);
				voteCount.setText(String.valueOf(count+1));

				final  TextView vote = (TextView) v.findViewById(R.id.tx_vote);
				vote.setText(R.string.voted_btn);
				vote.setTextColor(v.getResources().getColor(R.color.blue));
				
				categoryVoteRequest.setCat_id(mCategroy.getCategoryID());
				categoryVoteRequest.execute();
				mCategroy.setIsVoted(1);
				mCategroy.setVoteCount(mCategroy.getVoteCount()+1);
				notifyDataSetChanged();
			}
			else{
				UIHelper.ToastMessage(getContext(), "已经投过啦~");
			}
		}
	}
}
