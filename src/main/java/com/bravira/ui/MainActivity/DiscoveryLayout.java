/*
 * Discovery page with four tiles (article, video, card, gift), each opening a screen through
 * UIHelper from one shared click handler; the card tile opens games and the gift tile opens the
 * exchange center.
 */
package com.bravira.ui.MainActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravira.R;
import com.bravira.utils.UIHelper;

public class DiscoveryLayout extends LinearLayout implements View.OnClickListener {

	public DiscoveryLayout(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.include_discovery, this);
		init();
	}

	private void init() {
		RelativeLayout rl_article = (RelativeLayout) findViewById(R.id.rl_article);
		// Each tile stores its own view ID as its tag, so the shared onClick can tell the tiles
		// apart.
		rl_article.setTag(R.id.rl_article);
		rl_article.setOnClickListener(this);

		RelativeLayout rl_movie = (RelativeLayout) findViewById(R.id.rl_video);
		rl_movie.setTag(R.id.rl_video);
		rl_movie.setOnClickListener(this);

		RelativeLayout rl_card = (RelativeLayout) findViewById(R.id.rl_card);
		rl_card.setTag(R.id.rl_card);
		rl_card.setOnClickListener(this);

		RelativeLayout rl_gift = (RelativeLayout) findViewById(R.id.rl_gift);
		rl_gift.setTag(R.id.rl_gift);
		rl_gift.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The tag is a boxed Integer, so going through toString and Integer.valueOf gives back the
		// same ID; for example, R.id.rl_card leads to startGames. Any other ID falls to default
		// and does nothing.
		int id = Integer.valueOf(v.getTag().toString());
		switch (id) {
		case R.id.rl_article:
			UIHelper.startArticleMain(getContext());
			break;
		case R.id.rl_video:
			UIHelper.startVideoHome(getContext());
			break;
		case R.id.rl_card:
			UIHelper.startGames(getContext());
			break;
		case R.id.rl_gift:
			UIHelper.startExchangeCenter(getContext());
			break;
		default:
			break;
		}
	}
}
