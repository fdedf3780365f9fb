/*
 * Inflates include_vote_top into itself, so the layout becomes this view's children;
 * CategoryVoteActivity uses it as its list header.
 */
package com.bravira.ui.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bravira.R;

public class VoteTitle extends LinearLayout {

	public VoteTitle(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.include_vote_top, this);
	}
}
