/*
 * Builds a horizontal bar of radio buttons from paired title and id lists. It colors the checked
 * button green and the rest plain, and passes each change the user makes to the registered
 * OnTagSelected as a tag id. setTags swaps the id list and numbers the buttons from 1, so a button
 * id minus one indexes ids. It attaches the listener only after the first tag is checked. A
 * separate link starts the activity given to setJumpActivity, if one was set.
 */
package com.bravira.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravira.R;
import com.bravira.utils.UIHelper;

import java.util.ArrayList;

/**
 * Horizontal tag bar (include_classify). The first tag starts checked; checking another reports its id
 * through OnTagSelected. An optional "more" link opens the jump activity.
 */
public class ClassifyLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup radios;
	private View showAll;
	/**
	 * Indexed by button id minus one; setTags replaces it with a new list on each call.
	 */
	private ArrayList<Long> ids = new ArrayList<Long>();
	private OnTagSelected onTagSelected;
	private Class<?> jumpActivity;
	private boolean initialized = false;

	public ClassifyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.include_classify, this);
		radios = (RadioGroup) findViewById(R.id.cat_radios);
		showAll = findViewById(R.id.ly_show_all);
		showAll.setVisibility(View.GONE);
		findViewById(R.id.show_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no jump activity set, a tap on the link does nothing.
				if (jumpActivity != null)
					getContext().startActivity(new Intent(getContext(), jumpActivity));
			}
		});
	}

	public void setTags(ArrayList<String> titles, ArrayList<Long> tagIds) {
		setTags(titles, tagIds, false);
	}

	/**
	 * Rebuilds the bar; titles and tagIds pair one for one. Checking the first tag here does not call onSelect.
	 */
	public void setTags(ArrayList<String> titles, ArrayList<Long> tagIds, boolean showMore) {
		// The listener is detached so that clearing, rebuilding and checking the first tag do not
		// reach onSelect.
		radios.setOnCheckedChangeListener(null);
		radios.clearCheck();
		radios.removeAllViews();
		ids = new ArrayList<Long>(tagIds);
		int pad = UIHelper.dipToPx(getContext(), 10);
		for (int i = 0; i < titles.size(); i++) {
			RadioButton rb = new RadioButton(getContext());
			// Ids start at 1 because RadioGroup reports -1 for "none checked"; for example, the
			// third title gets id 3 and maps to ids.get(2).
			rb.setId(i + 1);
			rb.setButtonDrawable(null);
			rb.setGravity(Gravity.CENTER);
			rb.setPadding(pad, pad / 2, pad, pad / 2);
			rb.setText(titles.get(i));
			radios.addView(rb);
		}
		// With an empty title list nothing is checked and the bar stays empty.
		if (titles.size() > 0)
			radios.check(1);
		// Called directly because the listener that would normally recolor is still detached here.
		updateColors();
		radios.setOnCheckedChangeListener(this);
		showAll.setVisibility(showMore ? View.VISIBLE : View.GONE);
		// Set on the first setTags and never cleared afterwards.
		initialized = true;
	}

	private void updateColors() {
		for (int i = 0; i < radios.getChildCount(); i++) {
			RadioButton rb = (RadioButton) radios.getChildAt(i);
			rb.setTextColor(getResources().getColor(rb.isChecked() ? R.color.text_color_green : R.color.text_color));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		updateColors();
		// A checkedId of -1, reported when the check is cleared, is skipped; checkedId 2 reports
		// ids.get(1).
		if (checkedId > 0 && onTagSelected != null)
			onTagSelected.onSelect(ids.get(checkedId - 1));
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setOnTagSelected(OnTagSelected onTagSelected) {
		this.onTagSelected = onTagSelected;
	}

	public void setJumpActivity(Class<?> jumpActivity) {
		this.jumpActivity = jumpActivity;
	}

	public interface OnTagSelected {
		public void onSelect(long tag_id);
	}
}
