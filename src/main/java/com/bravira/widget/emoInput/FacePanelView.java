/*
 * Publishes its own height and a 5 dp margin in px through static fields for other face views to
 * read. The height stays 0 until the panel is first sized.
 */
package com.bravira.widget.emoInput;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bravira.utils.UIHelper;

/**
 * Face input panel. Its statics give the face grids their size: faceViewHeight is the panel's height and
 * dp_5 its inner margin, both in px.
 */
public class FacePanelView extends LinearLayout {
	public static int faceViewHeight = 0;
	public static int dp_5 = 0;

	public FacePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dp_5 = UIHelper.dipToPx(context, 5);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Updated on every size change, so readers see the latest height.
		faceViewHeight = h;
	}
}
