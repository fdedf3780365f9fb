/*
 * Lets the user write a comment on a video or a reply to an existing comment, using the topic
 * publishing layout with its photo and title areas hidden. The video comes from the "videobrief"
 * intent extra and is required; the optional "comment" extra switches the screen to reply mode.
 * The right title button runs submit, which posts through CommentVideoRequest with this activity
 * as the listener. onFailure and onSuccess close the progress dialog, and a status of 1 returns
 * RESULT_OK to the caller and finishes the screen.
 */
package com.bravira.ui.Video;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bravira.R;
import com.bravira.api.data.video.VideoBrief;
import com.bravira.api.data.video.VideoComment;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.video.CommentVideoRequest;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.StringUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.EmojiTextView;

public class CommentVideoActivity extends HTBaseActivity {

    private EditText tv_detail;
    private CommentVideoRequest commentRequest = new CommentVideoRequest();
    private VideoBrief videoBrief;
    private VideoComment commentItem;

    private EmojiTextView quote_nick_text;
    private EmojiTextView quote_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic);

        // videoBrief must be present, since the log line, initUI and submit dereference it;
        // commentItem may be null.
        videoBrief = (VideoBrief) getIntent().getSerializableExtra("videobrief");
        commentItem = (VideoComment) getIntent().getSerializableExtra("comment");

        Log.i("CommentVideoActivity", Long.toString(videoBrief.getVideoID()));

        flMsg.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("提交");
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        initUI();
    }

    private void initUI() {
        findViewById(R.id.rl_photowall).setVisibility(View.GONE);

        findViewById(R.id.title_Text).setVisibility(View.GONE);
        quote_text = (EmojiTextView) findViewById(R.id.quote_text);
        quote_nick_text = (EmojiTextView) findViewById(R.id.quote_nick_text);

        quote_nick_text.setVisibility(View.VISIBLE);

        tv_detail = (EditText) findViewById(R.id.content_text);

        // A null commentItem means a top-level comment on the video. Otherwise the quoted comment
        // is shown, shortened by StringUtils.getLimitString with a limit of 100.
        if (commentItem == null) {
            titleView.setText("评论电影");
            quote_nick_text.setText("评论 " + videoBrief.getName());
        } else {
            titleView.setText("回复评论");
            quote_text.setVisibility(View.VISIBLE);
            quote_nick_text.setText("回复 " + commentItem.getUserInfo().getNick());
            quote_text.setText(StringUtils.getLimitString(commentItem.getText(), 100));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void submit() {
        String detail = tv_detail.getText().toString();
        // The length check uses the trimmed text, so "  abc  " is rejected with 3 characters, but
        // the untrimmed text is what gets sent.
        if (detail.trim().length() < 5) {
            UIHelper.ToastErrorMessage(this, "内容不能少于5个字符");
        } else {
            // The button stays disabled until onFailure or onSuccess re-enables it, so a second
            // post cannot start while one is pending.
            btnRight.setEnabled(false);
            progressDialog.setMsgText("正在提交");
            progressDialog.show();
            UIHelper.hideInputMethod(tv_detail);

            commentRequest.setVideo_id(videoBrief.getVideoID());
            commentRequest.setText(detail);
            // comment_id is set only in reply mode; for a plain comment the request keeps whatever
            // value it already holds.
            if (commentItem != null) {
                commentRequest.setComment_id(commentItem.getCommentID());
            }

            commentRequest.setOnResponseListener(this);
            commentRequest.executePost();

            btnRight.setEnabled(false);
        }
    }

    @Override
    public void onStart(BaseResponse response) {
    }

    @Override
    public void onFailure(BaseResponse response) {
        progressDialog.dismiss();
        UIHelper.ToastErrorMessage(this, "提交失败，网络错误");
        btnRight.setEnabled(true);
    }

    @Override
    public void onSuccess(BaseResponse response) {
        progressDialog.dismiss();
        btnRight.setEnabled(true);

        // A response that reaches onSuccess may still be a rejection, and only status 1 counts as
        // accepted. Any other status shows an error and keeps the screen open with the typed text
        // intact.
        if (response.getStatus() == 1) {
            UIHelper.ToastGoodMessage(this, "提交成功");
            setResult(RESULT_OK);
            this.finish();
        } else {
            UIHelper.ToastErrorMessage(this, "提交失败");
        }
    }
}
