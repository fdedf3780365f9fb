/*
 * Decodes image bytes and makes copies of bitmaps with rounded corners.
 */
package com.bravira.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageUtils {

	/**
	 * Decodes image bytes; null when they are no image.
	 */
	public static Bitmap decodeByteArray(byte[] data) {
		// data must not be null, because its length is read before decoding.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Copy of bitmap with corners rounded by roundPx.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps the source pixels only
		// where that mask is opaque, so the corners outside the radius stay transparent in the
		// ARGB_8888 output.
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
