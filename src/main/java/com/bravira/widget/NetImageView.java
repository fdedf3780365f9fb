/*
 * An ImageView that remembers the URL it last asked the shared ImageCache to load and hands
 * itself, that URL and the corner radius roundPx to the cache. The fixed-size loaders add a size
 * suffix to a base URL before requesting it. onDraw asks the cache again, with defaultRes,
 * whenever the drawable is missing or its bitmap is null or recycled, so imageUrl must stay set
 * for the view to reload itself. The progress listener is only stored and returned here.
 */
package com.bravira.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravira.api.cache.ImageCache;

/**
 * 加载网络图片的 ImageView 控件
 */
public class NetImageView extends ImageView {
	
	

	/**
	 * Free tag string, reset to "" by clearImage; nothing else in this class reads it.
	 */
	private String extendTag = "";

	public String getExtendTag() {
		return extendTag;
	}

	public void setExtendTag(String extendTag) {
		this.extendTag = extendTag;
	}

	public int getDefaultRes() {
		return defaultRes;
	}

	/**
	 * Passed to the cache only from onDraw; the explicit load methods pass 0 instead.
	 */
	private int defaultRes = 0;

	public float getRoundPx() {
		return roundPx;
	}

	public void setRoundPx(float roundPx) {
		this.roundPx = roundPx;
	}

	private float roundPx = 0;

	/**
	 * Last requested URL, including any size suffix; when empty, onDraw does not reload a missing
	 * drawable.
	 */
	private String imageUrl = "";
	
	private OnImageLoadProgress onImageLoadProgress = null;
	

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	/**
	 * Leaves the current drawable on screen; only the stored URL and tag are reset.
	 */
	public void clearImage() {
		this.imageUrl = "";
		this.extendTag = "";
	}

	/**
	 * Shows the resource at once, besides storing it for later reloads.
	 */
	public void setDefaultRes(int defaultRes) {
		this.defaultRes = defaultRes;
		setImageResource(defaultRes);
	}

	public void load160X160Image(String urlString) {
		// For example, "abc" becomes "abc_160x160.jpeg", and that suffixed string is what onDraw
		// re-requests.
		this.imageUrl = String.format("%s_160x160.jpeg", urlString);
		ImageCache.shareInstance().loadImage(this, 0, this.imageUrl,
				roundPx);

	}
	public void load80X80Image(String urlString) {
		this.imageUrl = String.format("%s_80x80.jpeg", urlString);
		ImageCache.shareInstance().loadImage(this, 0, this.imageUrl,
				roundPx);
		 
	}

	/**
	 * imageUrl is kept, so a later draw can request the same URL again.
	 */
	public void recycle()
	{
		ImageCache.shareInstance().recycle(this.imageUrl);
	}
 
	

	public void load120X120Image(String urlString) {
		this.imageUrl = String.format("%s_120x120.jpeg", urlString);
		ImageCache.shareInstance().loadImage(this, 0, this.imageUrl,
				roundPx);
	}

	
	public void loadImage(String urlString) {
		this.imageUrl = urlString;
		ImageCache.shareInstance().loadImage(this, 0, this.imageUrl,
				roundPx);
	}
	
	/**
	 * Only the full URL is stored, so any reload from onDraw goes through loadImage with it, not
	 * through the thumbnail path.
	 */
	public void loadImageByProgess(String urlString,String thumbUrl) {
		this.imageUrl = urlString;
		ImageCache.shareInstance().loadImageByProgess(this,  this.imageUrl,thumbUrl,0);
	}
	
	
	
	public interface OnImageLoadProgress
	{
		public void onStart();
		
		public void onProgress(int percent);
		
		public void onFinished(Bitmap bitmap);
	}
	
	public OnImageLoadProgress getOnImageLoadProgress() {
		return onImageLoadProgress;
	}

	public void setOnImageLoadProgress(OnImageLoadProgress onImageLoadProgress) {
		this.onImageLoadProgress = onImageLoadProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 图片为空或已被回收时重新加载
		try {
			// A drawable that is not a BitmapDrawable throws ClassCastException here, which the
			// catch swallows, so no reload happens.
			BitmapDrawable drawable = (BitmapDrawable) this.getDrawable();
			if (drawable == null) {
				if (this.imageUrl.length() > 0)
					ImageCache.shareInstance().loadImage(this, defaultRes,
							this.imageUrl, roundPx);
			} else {
				// This branch reloads even when imageUrl is empty.
				if (drawable.getBitmap() == null || drawable.getBitmap().isRecycled())
					ImageCache.shareInstance().loadImage(this, defaultRes,
							this.imageUrl, roundPx);
			}
		} catch (Exception e) {
		}
		// A RuntimeException while drawing is swallowed and the frame is simply not drawn.
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
		}
	}

	

}
