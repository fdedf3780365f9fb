package com.bravira.ui.Video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bravira.R;

/**
 * Title row for the comment view. setOnCommentClickListener only wires the toComment button, and the passed
 * listener decides what a click does.
 */
public class VideoCommentDetailTitle extends RelativeLayout {

    public VideoCommentDetailTitle(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.include_video_comment_title, this);
    }

    public void setOnCommentClickListener(View.OnClickListener listener) {
        findViewById(R.id.toComment).setOnClickListener(listener);
    }

}
