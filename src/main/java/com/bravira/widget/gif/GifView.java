/*
 * Holds a GifDecoder and the frame it is showing. Each nextFrame call advances one link and wraps
 * from the last frame back to the first.
 */
package com.bravira.widget.gif;

import android.content.Context;
import android.util.AttributeSet;

import com.bravira.widget.NetImageView;

/**
 * Shows a GIF decoded by GifManager; GifManager's ticker calls nextFrame to step the animation, looping.
 */
public class GifView extends NetImageView {
	private GifDecoder gifDecoder;
	private GifFrame frame;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifDecoder(GifDecoder gifDecoder) {
		this.gifDecoder = gifDecoder;
		// Reset so the first step shows the new decoder's first frame.
		frame = null;
		nextFrame();
	}

	public void nextFrame() {
		if (gifDecoder == null)
			return;
		frame = (frame == null || frame.nextFrame == null) ? gifDecoder.getFirstFrame() : frame.nextFrame;
		// A recycled bitmap, as after GifDecoder.free, is skipped, and the previous image stays
		// up.
		if (frame != null && !frame.image.isRecycled())
			setImageBitmap(frame.image);
	}
}
