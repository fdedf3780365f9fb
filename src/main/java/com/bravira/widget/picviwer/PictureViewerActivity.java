/*
 * Reads the URL array and the start index from the launching intent and gives the array to a
 * PictureAdapter on the pager. The index defaults to 0, the first picture.
 */
package com.bravira.widget.picviwer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bravira.R;

/**
 * Full-screen pager over the pictures in the extra "urlArray" (URLs or local paths), opened at "index".
 */
public class PictureViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_viewer);
		String[] urls = getIntent().getStringArrayExtra("urlArray");
		ViewPager pager = (ViewPager) findViewById(R.id.vpBody);
		pager.setAdapter(new PictureAdapter(urls));
		// Set after the adapter, because the pager has no pages to move to before it has one.
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
	}
}
