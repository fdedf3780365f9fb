/*
 * Passes every non-empty text through FaceManager's parser, with the current text size in px, and
 * stores the result as spannable. Null or empty text goes straight to TextView unchanged.
 */
package com.bravira.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bravira.widget.emoInput.FaceManager;

/**
 * TextView that shows the emoji in its text as images, sized to the text.
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null || text.length() == 0) {
			super.setText(text, type);
			return;
		}
		super.setText(FaceManager.getInstance().parseText(getContext(), text.toString(), (int) getTextSize()), BufferType.SPANNABLE);
	}
}
