/*
 * read decodes the bytes with Movie and samples the animation every FRAME_DELAY ms into separate
 * ARGB bitmaps. The bitmaps are kept as a singly linked list starting at firstFrame, and free
 * recycles all of them.
 */
package com.bravira.widget.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

/**
 * Decodes a GIF into a chain of frames, one per FRAME_DELAY ms of the animation, through Android's Movie.
 */
public class GifDecoder {
	/** read() result for a decoded GIF. */
	public static final int STATUS_OK = -1;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int FRAME_DELAY = 100;

	private GifFrame firstFrame;

	public int read(byte[] data) {
		Movie movie = Movie.decodeByteArray(data, 0, data.length);
		if (movie == null || movie.width() <= 0 || movie.height() <= 0)
			return STATUS_FORMAT_ERROR;
		// A zero duration, as for a still image, is raised to 1 so the loop still draws the frame
		// at time 0; a 250 ms GIF gives frames at 0, 100 and 200.
		int duration = Math.max(movie.duration(), 1);
		GifFrame last = null;
		for (int t = 0; t < duration; t += FRAME_DELAY) {
			Bitmap image = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
			movie.setTime(t);
			movie.draw(new Canvas(image), 0, 0);
			GifFrame frame = new GifFrame(image, FRAME_DELAY);
			// The first sample becomes the head of the list, and each later one is linked from the
			// previous.
			if (last == null)
				firstFrame = frame;
			else
				last.nextFrame = frame;
			last = frame;
		}
		return STATUS_OK;
	}

	/** The first frame; each frame links the next, the last links none. */
	public GifFrame getFirstFrame() {
		return firstFrame;
	}

	public void free() {
		for (GifFrame f = firstFrame; f != null; f = f.nextFrame)
			f.image.recycle();
		// Cleared so that getFirstFrame then returns null rather than a list of recycled bitmaps.
		firstFrame = null;
	}
}
