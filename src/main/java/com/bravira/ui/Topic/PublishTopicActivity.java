/*
 * Collects a title, body, optional tag, up to four photos and a captcha answer, then posts them as
 * a new topic in the category passed in the intent. A captcha request runs first, and submitting
 * stays disabled until it succeeds; any captcha failure closes the screen. Submitting checks the
 * fields, then uploads photos one at a time through the shared upload request and stores each
 * returned URL and file id on its photo unit. After the last photo it posts the content with the
 * collected file ids. The activity listens to both the upload and the post request and tells their
 * responses apart by request type 1 or 2.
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
import com.bravira.api.data.topic.Tag;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.UploadImageRequest;
import com.bravira.api.http.request.topic.PatchatRequest;
import com.bravira.api.http.request.topic.PublicTopicRequest;
import com.bravira.api.utils.ErrorUtils;
import com.bravira.api.utils.FileUtils;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.ui.itemadapter.TagItemAdapter;
import com.bravira.utils.CameraUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.GridViewNotScroll;
import com.bravira.widget.NetImageView;
import com.bravira.widget.PhotoWall;

import java.util.List;

public class PublishTopicActivity extends HTBaseActivity implements PhotoWall.OnAddPhotoClickListener, TagItemAdapter.OnTagSelected {
	private PhotoWall photoWall; // 图片墙
	private EditText tv_title; // 主题
	private EditText tv_detail; // 内容
	/**
	 * Falls back to 0 when the intent carries no category extra.
	 */
	private long cat_id; // 话题分类ID
	
	/**
	 * 0 means no tag chosen; submit refuses to go on while tags are offered and this is still 0.
	 */
	private long tag_id = 0; // 标签ID
	private List<Tag> tagList = null; // 话题的标签列表

	private PublicTopicRequest publicTopicRequest = new PublicTopicRequest(); // 提交请求
	private UploadImageRequest uploadImageRequest = new UploadImageRequest(); // 图片上传请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_topic);
		titleView.setText("发布新话题");
		
		cat_id = this.getIntent().getLongExtra("cat_id", 0);
		// With a null or empty list the tag grid stays hidden and no tag is required.
		tagList = this.getIntent().getExtras().getParcelableArrayList("taglist");
		Log.i("PublishTopicActivity", Long.toString(cat_id));

		photoWall = (PhotoWall) findViewById(R.id.photo_container);
		photoWall.setAddPhotoClickListener(this);
		photoWall.setMaxPhotoNum(4);

		flMsg.setVisibility(View.GONE);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("提交");
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		tv_title = (EditText)findViewById(R.id.title_Text);
		tv_detail = (EditText)findViewById(R.id.content_text);
		
		GridViewNotScroll tags = (GridViewNotScroll) findViewById(R.id.tags);
		if (tagList!=null && tagList.size()>0)
		{
			tags.setVisibility(View.VISIBLE);
			// The adapter reports the chosen tag back through onSelect.
			TagItemAdapter adapter = new TagItemAdapter(this, tagList,0);
			adapter.setOnTagSelected(this);
			tags.setAdapter(adapter);
			tags.setOnItemClickListener(adapter);
		}
		
		initPatcha();
	}
	
	
	private RelativeLayout rl_patcha;
	private NetImageView iv_patch;
	private EditText tv_patch;
	private PatchatRequest patchatRequest = new PatchatRequest(); // 验证码请求
	/**
	 * Runs again when the captcha image is tapped and when a post fails with error code 106, each
	 * time disabling submit and fetching a fresh captcha.
	 */
	private void initPatcha(){
		rl_patcha = (RelativeLayout)this.findViewById(R.id.rl_patcha);
		iv_patch = (NetImageView)this.findViewById(R.id.iv_patch);
		tv_patch = (EditText)this.findViewById(R.id.tv_patch);
		
		// 验证码加载成功前不能提交
		btnRight.setEnabled(false);
		patchatRequest.setOnResponseListener(new OnResponseListener(){

			@Override
			public void onStart(BaseResponse response) {
			}

			@Override
			public void onFailure(BaseResponse response) {
				PatchaError();
			}

			@Override
			public void onSuccess(BaseResponse response) {
				if (response.getStatus()==1)
				{
					// The data is the captcha image URL; an empty one leaves the captcha row
					// hidden, and submit then skips the captcha check.
					PatchaInput((String)response.getData());
					btnRight.setEnabled(true);
				}
				else
				{
					PatchaError();
				}
			}
		});
		
		patchatRequest.execute();
		
		iv_patch.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				initPatcha();
			}});
	}

	private void PatchaInput(String url) {
		if (url.length()>0)
		{
			rl_patcha.setVisibility(View.VISIBLE);
			iv_patch.loadImage(url);
		}
	}
	
	/**
	 * A failed captcha load closes the screen instead of allowing a post without one.
	 */
	private void PatchaError(){
		UIHelper.ToastErrorMessage(this, "网络问题\n验证失败，不能发贴\n请重试");
		this.finish();
	}
	
	/**
	 * Checks run in order and the first failing one shows its message and stops; title and body
	 * each need at least 5 characters after trimming.
	 */
	private void submit() {

		String title = tv_title.getText().toString();
		String detail = tv_detail.getText().toString();
		
		if (tagList!=null && tagList.size()>0 && tag_id==0){
			UIHelper.ToastErrorMessage(this, "未选择标签");
		} else if (title.trim().length() < 5) {
			UIHelper.ToastErrorMessage(this, "标题不能少于4个字符");
		} else if (detail.trim().length() < 5) {
			UIHelper.ToastErrorMessage(this, "内容不能少于5个字符");
		} else if (rl_patcha.getVisibility()==View.VISIBLE && tv_patch.getText().toString().length()<=1) {
			UIHelper.ToastErrorMessage(this, "验证码不能为空");
		} else {
			// Stays disabled until a failure or a post response turns it back on, so a second tap
			// cannot start another chain.
			btnRight.setEnabled(false);

			progressDialog.setMsgText("正在提交");
			progressDialog.show();
			
			UIHelper.hideInputMethod(tv_detail);
			
			submitImage(0);
		}
	}

	/**
	 * The index is the photo position the upload request was sent for.
	 */
	private void setImageFid(int index, HTUploadInfo info) {
		List<PhotoWall.Unit> listImages = photoWall.getPhotos();
		listImages.get(index).setUrl(info.getUrl());
		listImages.get(index).setFid(info.getFid());
	}

	// 逐张上传图片，全部完成后提交内容
	private void submitImage(int index) {
		// Photos are walked in order: an uploaded one goes on to the next, any other is uploaded.
		// Past the end, or at the add entry, the content is posted.
		boolean isAllSend = true;
		List<PhotoWall.Unit> listImages = photoWall.getPhotos();
		if (index < listImages.size()) {
			PhotoWall.Unit unit = listImages.get(index);
			// A unit that already has a URL was uploaded on an earlier attempt, so retrying after
			// a failure does not upload it again.
			if (unit.getId() != -1 && unit.getUrl() != null) {
				isAllSend = false;
				submitImage(index + 1);
			} else if (unit.getId() != -1) {
				isAllSend = false;
				uploadImageRequest.setRequestType(1);
				// The index stays on the request so that onSuccess knows which unit gets the
				// result and where to continue: with three photos, a successful upload at index 1
				// fills unit 1 and then starts at index 2.
				uploadImageRequest.setIndex(index);
				uploadImageRequest.setFilename(unit.getLocalPath());;
				uploadImageRequest.setOnResponseListener(this);
				uploadImageRequest.executePost();
			}
		}

		if (isAllSend) {
			submitContent();
		}
	}

	private void submitContent() {
		String title = tv_title.getText().toString();
		String detail = tv_detail.getText().toString();
		String patcha = tv_patch.getText().toString();

		// Cleared first so that a repeated post does not keep file ids from earlier attempts.
		publicTopicRequest.getImages().clear();
		List<PhotoWall.Unit> listImages = photoWall.getPhotos();
		for (PhotoWall.Unit item : listImages) {
			if (item.getFid() != null)
				publicTopicRequest.getImages().add(item.getFid());
		}
		
		publicTopicRequest.setRequestType(2);// 用于区别发送图片后返回再次提交主题
		publicTopicRequest.setCat_id(cat_id);
		publicTopicRequest.setTag_id(tag_id);
		publicTopicRequest.setTitle(title);
		publicTopicRequest.setDetail(detail);
		publicTopicRequest.setPatcha(patcha);
		publicTopicRequest.setOnResponseListener(this);
		publicTopicRequest.executePost();
		
	}
	
	@Override
	public void onAddPhotoClick() {
		CameraUtils.showPhotoMenu(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		if(resultCode == RESULT_OK){ 
			// Yields the cropped file path; the photo is added only if that file exists.
			String filepath = CameraUtils.onPickResultToCrop(resultCode, requestCode, data, this, null, false);
			if (FileUtils.isExist(filepath))
			{
				PhotoWall.Unit pn = new PhotoWall.Unit();
				pn.setLocalPath(filepath);
				photoWall.addPhoto(pn);
			}
		}
	}

	@Override
	public void onStart(BaseResponse response) {
		// Shared by the upload and post requests, so the dialog stays up for the whole chain.
		progressDialog.setMsgText("提交内容");
		progressDialog.show();
	}

	@Override
	public void onFailure(BaseResponse response) {
		// A failed upload or post ends the chain; photos that were already uploaded keep their URL
		// and are skipped on the next submit.
		progressDialog.dismiss();
		UIHelper.ToastErrorMessage(this, "提交失败，网络错误");
		btnRight.setEnabled(true);
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// A successful upload continues the chain with the next photo.
		if (response.getRequestType() == 1 && response.getStatus() == 1) // 发送图片
		{
			setImageFid(uploadImageRequest.getIndex(), (HTUploadInfo) response.getData());
			submitImage(uploadImageRequest.getIndex() + 1);
		}

		// a refused upload carries no file info: it ends the chain with its error, as a refused post does
		if (response.getRequestType() == 2 || response.getStatus() != 1) // 提交内容
		{
			progressDialog.dismiss();
			btnRight.setEnabled(true);
				
			// Success text comes from the response data; RESULT_OK lets the calling list refresh.
			if (response.getStatus()==1) {
				UIHelper.ToastGoodMessage(this, (String) response.getData());
				this.setResult(RESULT_OK);
				finish();
			} else {
				UIHelper.ToastErrorMessage(this, ErrorUtils.getErrorString(response.getError_code(), response.getError_msg()));
				// 验证码错误时重新获取验证码
				if (response.getError_code() == 106)
				{
					initPatcha();
				}
			}
			
		}
	}

	@Override
	public void onSelect(long tag_id) {
		// Stores the chosen tag; submit checks it against 0.
		this.tag_id=tag_id;
	}

}
