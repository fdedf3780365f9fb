/*
 * Holds the state shared by loading layouts: contentHeight, which a subclass measures once through
 * measureView, and the current scroll. setScroll records the value and turns the rotate image;
 * refreshingImpl spins it endlessly and resetImpl stops the spin. Subclasses call setContentHeight
 * after measuring and override the state methods to change their own views.
 */
package com.bravira.widget.pulltorefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Base of the loading layouts: keeps the content height and scroll, and turns an optional rotate image
 * with the pull and spins it while refreshing. Subclasses move their content in setScroll.
 */
public abstract class BaseHeaderLayout extends LinearLayout implements ILoadingLayout {
	private int contentHeight = 0;
	private int scroll = 0;
	private ImageView rotateImageView;

	public BaseHeaderLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * Measures a view that is not laid out yet, at its wanted height.
	 */
	protected void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A parent spec of 0 is UNSPECIFIED with no padding, so the child picks its own width
		// unless its params give a fixed one.
		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		// A positive height is used exactly; otherwise UNSPECIFIED lets the child report its full
		// wanted height.
		int heightSpec = p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	public int getContentHeight() {
		return contentHeight;
	}

	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	public void setRotateImageView(ImageView rotateImageView) {
		this.rotateImageView = rotateImageView;
	}

	@Override
	public void setScroll(int value) {
		scroll = value;
		// One full turn as the hidden part is pulled into view.
		if (rotateImageView != null && contentHeight > 0)
			rotateImageView.setRotation((value + contentHeight) * 360f / contentHeight);
	}

	@Override
	public int getScroll() {
		return scroll;
	}

	@Override
	public void refreshingImpl() {
		if (rotateImageView != null) {
			// Spins about the image's center, one turn per 800 ms, at an even speed.
			RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			spin.setDuration(800);
			spin.setRepeatCount(Animation.INFINITE);
			spin.setInterpolator(new LinearInterpolator());
			rotateImageView.startAnimation(spin);
		}
	}

	@Override
	public void resetImpl() {
		if (rotateImageView != null)
			rotateImageView.clearAnimation();
	}
}
