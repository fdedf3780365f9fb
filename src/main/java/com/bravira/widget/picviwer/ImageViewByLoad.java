/*
 * Stacks a NetImageView that fills the page with a centered white percentage label, and registers
 * itself as the image view's progress listener. onStart shows 0%, onProgress updates the number
 * and onFinished hides the label. loadImage passes both URLs to loadImageByProgess, which drives
 * these callbacks.
 */
package com.bravira.widget.picviwer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.widget.NetImageView;

/**
 * One page of the picture viewer: the picture, fitted to the page, with the download percentage over it
 * while it loads (the thumbnail shows meanwhile when it is cached).
 */
public class ImageViewByLoad extends FrameLayout implements NetImageView.OnImageLoadProgress {
	private NetImageView imageView;
	private TextView progressText;

	public ImageViewByLoad(Context context) {
		super(context);
		imageView = new NetImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnImageLoadProgress(this);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressText = new TextView(context);
		progressText.setTextColor(Color.WHITE);
		// Hidden until onStart is called, so a page that never reports progress shows no label.
		progressText.setVisibility(View.GONE);
		addView(progressText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void loadImage(String url, String thumbUrl) {
		imageView.loadImageByProgess(url, thumbUrl);
	}

	public NetImageView getImageView() {
		return imageView;
	}

	@Override
	public void onStart() {
		progressText.setText("0%");
		progressText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgress(int percent) {
		progressText.setText(percent + "%");
	}

	@Override
	public void onFinished(Bitmap bitmap) {
		// Hides the label whatever bitmap is passed, null included.
		progressText.setVisibility(View.GONE);
	}
}
