/*
 * Posts a comment on a topic, or a reply when a "comment" extra is given, with up to four photos
 * and a patcha code. Submit stays disabled until the patcha request succeeds, and a failed patcha
 * closes the screen. On submit, the input is checked, then submitImage uploads pending photos one
 * at a time through the shared uploadImageRequest. Each upload success in onSuccess advances to
 * the next index, and once the list is exhausted submitContent posts the comment with the
 * collected fids. Upload and comment requests both report to this activity's callbacks, told apart
 * by request type 1 or 2.
 */
package com.bravira.ui.Topic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bravira.R;
import com.bravira.api.data.HTUploadInfo;
import com.bravira.api.data.topic.CommentItem;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.UploadImageRequest;
import com.bravira.api.http.request.topic.CommentRequest;
import com.bravira.api.http.request.topic.PatchatRequest;
import com.bravira.api.utils.ErrorUtils;
import com.bravira.api.utils.FileUtils;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.CameraUtils;
import com.bravira.utils.StringUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.NetImageView;
import com.bravira.widget.PhotoWall;

import java.util.List;

public class CommentTopicActivity extends HTBaseActivity implements
		PhotoWall.OnAddPhotoClickListener {

	private EmojiTextView quote_nick_text, quote_text;
	private EditText tv_detail;
	private RelativeLayout rl_patcha;
	private EditText tv_patch;
	private NetImageView iv_patch;

	private PhotoWall photoWall;

	private TopicItem topicItem;
	private CommentItem commentItem;
	private CommentRequest commentRequest = new CommentRequest();
	private UploadImageRequest uploadImageRequest = new UploadImageRequest();

	private PatchatRequest patchatRequest = new PatchatRequest();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_topic);

		topicItem = (TopicItem) getIntent().getSerializableExtra("topic");
		commentItem = (CommentItem) getIntent().getSerializableExtra("comment");
		Log.i("TopicContentActivity", Long.toString(topicItem.getPostID()));

		photoWall = (PhotoWall) findViewById(R.id.photo_container);
		photoWall.setAddPhotoClickListener(this);
		photoWall.setMaxPhotoNum(4); // 支持最多4张照片上传

		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("提交");
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();

			}
		});

		initUI();
		initPatcha();

	}

	private void initUI() {
		flMsg.setVisibility(View.GONE);
		findViewById(R.id.title_Text).setVisibility(View.GONE);
		quote_text = (EmojiTextView) findViewById(R.id.quote_text);
		quote_text.setVisibility(View.VISIBLE);
		quote_nick_text = (EmojiTextView) findViewById(R.id.quote_nick_text);
		quote_nick_text.setVisibility(View.VISIBLE);
		tv_detail = (EditText) findViewById(R.id.content_text);

		if (commentItem == null) { // 回复楼主
			titleView.setText("评论话题");
			quote_nick_text.setText("评论 "+topicItem.getUserInfo().getNick());
			quote_text.setText(StringUtils.getLimitString(topicItem.getDetail(), 100));
		} else { // 回复评论
			titleView.setText("回复评论");
			quote_nick_text.setText("回复 "+commentItem.getUserInfo().getNick());
			quote_text.setText(StringUtils.getLimitString(commentItem.getText(), 100));
		}
	}

	/**
	 * The patcha request has its own anonymous listener, so its results never reach the activity's
	 * upload and comment callbacks. Tapping the image calls this method again, which disables
	 * submit until a new patcha arrives.
	 */
	private void initPatcha() {
		rl_patcha = (RelativeLayout) findViewById(R.id.rl_patcha);
		iv_patch = (NetImageView) findViewById(R.id.iv_patch);
		tv_patch = (EditText) findViewById(R.id.tv_patch);
		btnRight.setEnabled(false);
		patchatRequest.setOnResponseListener(new OnResponseListener() {

			@Override
			public void onStart(BaseResponse response) {

			}

			@Override
			public void onFailure(BaseResponse response) {
				PatchaError();
			}

			@Override
			public void onSuccess(BaseResponse response) {
				// Only status 1 supplies a URL and re-enables submit; any other status or a
				// network failure shows an error and finishes the activity.
				if (response.getStatus() == 1) {
					PatchaInput((String) response.getData());
					btnRight.setEnabled(true);
				} else {
					PatchaError();
				}

			}
		});
		patchatRequest.execute();

		iv_patch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPatcha();
			}
		});
	}

	private void PatchaInput(String url) {

		// An empty URL leaves the patcha row hidden while the caller still enables submit; submit
		// then skips the code check, because it only checks when rl_patcha is visible.
		if (url.length() > 0) {
			rl_patcha.setVisibility(View.VISIBLE);
			iv_patch.loadImage(url);
		}
	}

	private void PatchaError() {
		UIHelper.ToastErrorMessage(this, "网络问题\n验证失败，不能评论\n请重试");
		finish();
	}

	/**
	 * 提交内容前检验
	 */
	private void submit() {
		String detail = tv_detail.getText().toString();
		// The limit applies after trimming, so "  abcd  " (4 characters) is refused. The patcha
		// input must be at least 2 characters, so a single character is rejected as empty.
		if (detail.trim().length() < 5) {
			UIHelper.ToastErrorMessage(this, "内容不能少于5个字符");
			return;
		}

		if (rl_patcha.getVisibility() == View.VISIBLE) {
			if (tv_patch.getText().toString().length() <= 1) {
				UIHelper.ToastErrorMessage(this, "验证码不能为空");
				return;
			}
		}

		// The button stays disabled through the whole upload chain; only onFailure or the final
		// branch of onSuccess enables it again.
		btnRight.setEnabled(false);
		progressDialog.setMsgText("正在提交");
		progressDialog.show();

		UIHelper.hideInputMethod(tv_detail);

		submitImage(0);
	}

	/**
	 * 设置图片上传返回的fid
	 * 
	 * @param index
	 * @param info
	 */
	private void setImageFid(int index, HTUploadInfo info) {
		List<PhotoWall.Unit> lsts = photoWall.getPhotos();
		// The index is the one stored on uploadImageRequest when the upload began. Setting url as
		// well makes submitImage treat this photo as already uploaded if the chain is restarted.
		lsts.get(index).setUrl(info.getUrl());
		lsts.get(index).setFid(info.getFid());
	}

	/**
	 * 上传图片
	 */
	private void submitImage(int index) {
		List<PhotoWall.Unit> lsts = photoWall.getPhotos();
		boolean is_submitContent = false;
		// Photos are walked in order by recursion. Only the frame that passes the end or meets a
		// unit with id -1 posts the comment; earlier frames leave is_submitContent false, so each
		// chain sends content once. A -1 unit ends the scan there, and photos after it are neither
		// uploaded nor checked.
		if (index < lsts.size()) {
			PhotoWall.Unit pn = lsts.get(index);
			if (pn.getId() == -1) {
				is_submitContent = true;
			} else {
				// Example: with photos [A with url, B local only], submitImage(0) skips A and
				// uploads B with index 1. onSuccess then stores B's fid and calls submitImage(2),
				// which is past size 2 and posts the comment.
				if (pn.getUrl() != null) {
					submitImage(index + 1);
				} else {
					// One upload is in flight at a time, because the single request object carries
					// the index that onSuccess reads back.
					uploadImageRequest.setRequestType(1);
					uploadImageRequest.setIndex(index);
					uploadImageRequest.setFilename(pn.getLocalPath());
					uploadImageRequest.setOnResponseListener(this);
					uploadImageRequest.executePost();
				}
			}
		} else {
			is_submitContent = true;
		}
		if (is_submitContent) {
			submitContent();
		}
	}

	/**
	 * 提交内容
	 */
	private void submitContent() {
		String detail = tv_detail.getText().toString();
		String patcha = tv_patch.getText().toString();

		// The request object is reused across attempts, so earlier fids are cleared first; only
		// units with a non-null fid are sent.
		commentRequest.getImages().clear();

		List<PhotoWall.Unit> lsts = photoWall.getPhotos();
		for (PhotoWall.Unit pn : lsts) {
			if (pn.getFid() != null) {
				commentRequest.getImages().add(pn.getFid());
			}
		}
		commentRequest.setRequestType(2);
		commentRequest.setPost_id(topicItem.getPostID());
		commentRequest.setDetail(detail);
		// A reply differs from a topic comment in this request only by carrying comment_id.
		if (commentItem != null) {
			commentRequest.setComment_id(commentItem.getCommentID());
		}
		commentRequest.setPatcha(patcha);
		commentRequest.setOnResponseListener(this);
		commentRequest.executePost();

		btnRight.setEnabled(false);
	}

	@Override
	public void onAddPhotoClick() {
		// 显示选图菜单
		CameraUtils.showPhotoMenu(this);

	}

	/**
	 * 选择图片回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A photo is added only for a RESULT_OK pick whose cropped path exists on disk. The new
		// unit has a local path but no url, so submit will upload it.
		if (resultCode == RESULT_OK) {
			String path = CameraUtils.onPickResultToCrop(resultCode,
					requestCode, data, this, null, false);

			if (FileUtils.isExist(path)) {
				PhotoWall.Unit pn = new PhotoWall.Unit();
				pn.setLocalPath(path);
				photoWall.addPhoto(pn);
			}
		}
	}

	@Override
	public void onStart(BaseResponse response) {

	}

	@Override
	public void onFailure(BaseResponse response) {
		// A failure of either an upload or the comment post ends the chain here. Photos already
		// uploaded keep their url and fid, so the next submit skips them.
		progressDialog.dismiss();
		UIHelper.ToastErrorMessage(this, "提交失败，网络错误");
		btnRight.setEnabled(true);
	}

	@Override
	public void onSuccess(BaseResponse response) {
		if (response.getRequestType() == 1 && response.getStatus() == 1) {
			setImageFid(uploadImageRequest.getIndex(), (HTUploadInfo) response.getData());
			submitImage(uploadImageRequest.getIndex() + 1);
		}

		// a refused upload carries no file info: it ends the chain with its error, as a refused post does
		if (response.getRequestType() == 2 || response.getStatus() != 1) {
			progressDialog.dismiss();
			btnRight.setEnabled(true);
			if (response.getStatus() == 1) {
				UIHelper.ToastGoodMessage(this, (String) response.getData());
				this.setResult(RESULT_OK);
				this.finish();
			} else {
				UIHelper.ToastErrorMessage(this, ErrorUtils.getErrorString(
						response.getError_code(), response.getError_msg()));
				// Error 106 re-runs initPatcha, which disables the button enabled just above until
				// a new patcha has loaded.
				if (response.getError_code() == 106) {
					initPatcha();
				}
			}
		}

	}

}
