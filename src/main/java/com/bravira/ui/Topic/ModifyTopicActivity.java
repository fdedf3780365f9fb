/*
 * Edits an existing topic taken from the "topic" extra. Title, detail, images and tag are
 * prefilled, and the tag grid offers the category's tags with ID 0 entries removed. Submit checks
 * the fields, uploads newly added photos one at a time, then sends a ModifyTopicRequest with every
 * photo's fid. Existing images enter the photo wall with a url already set, so the upload chain
 * skips them. Upload and modify requests share this activity's callbacks, distinguished by request
 * type 1 and 2.
 */
package com.bravira.ui.Topic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bravira.R;
import com.bravira.api.data.HTUploadInfo;
import com.bravira.api.data.topic.Tag;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.UploadImageRequest;
import com.bravira.api.http.request.topic.ModifyTopicRequest;
import com.bravira.api.utils.ErrorUtils;
import com.bravira.api.utils.FileUtils;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.ui.itemadapter.TagItemAdapter;
import com.bravira.utils.CameraUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.GridViewNotScroll;
import com.bravira.widget.PhotoWall;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

public class ModifyTopicActivity extends HTBaseActivity implements
		PhotoWall.OnAddPhotoClickListener, TagItemAdapter.OnTagSelected {

	private EditText tv_title;
	private EditText tv_detail;

	private PhotoWall photoWall;

	private TopicItem topicItem;
	private ModifyTopicRequest modifyTopicRequest = new ModifyTopicRequest();
	private UploadImageRequest uploadImageRequest = new UploadImageRequest();
    private long tag_id = 0; //为0时表示没标签
    private List<Tag> tagList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_topic);
		titleView.setText("修改话题");

		topicItem = (TopicItem) getIntent().getSerializableExtra("topic");
        tag_id = topicItem.getTagID();
        // The removal below edits whatever list getTags returns, not a local copy made here.
        tagList = topicItem.getCategory().getTags();
		Log.i("ModifyTopicActivity", Long.toString(topicItem.getPostID()));

		photoWall = (PhotoWall) findViewById(R.id.photo_container);
		photoWall.setAddPhotoClickListener(this);
		photoWall.setMaxPhotoNum(4); // 支持最多4张照片上传
		flMsg.setVisibility(View.GONE);

		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText("提交");
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();

			}
		});

		tv_title = (EditText) findViewById(R.id.title_Text);
		tv_detail = (EditText) findViewById(R.id.content_text);

        //标签
		GridViewNotScroll tags = (GridViewNotScroll) findViewById(R.id.tags);

        //去掉无标签
        if (tagList != null && tagList.size() > 0){
            // Removal goes through the Iterator, because removing from the list while a for-each
            // loop walks it would throw ConcurrentModificationException.
            for(Iterator<Tag> nIt = tagList.iterator();nIt.hasNext();){
                Tag tag = nIt.next();
                if(0 == tag.getID()){
                    nIt.remove();
                }
            }

            // When no tag is left, the grid stays hidden, and submit skips the tag check because
            // it tests this same pruned list.
            if (tagList.size() > 0 ){
                tags.setVisibility(View.VISIBLE);
                // The adapter preselects the topic's current tag_id, handles item clicks itself
                // and reports each pick through onSelect.
                TagItemAdapter tia = new TagItemAdapter(this, tagList, tag_id);
                tia.setOnTagSelected(this);
                tags.setAdapter(tia);
                tags.setOnItemClickListener(tia);
            }
        }

		initUI();
	}

	private void initUI() {
		tv_title.setText(topicItem.getTitle());
		tv_detail.setText(topicItem.getDetail());

		// Each existing image gets its url, so it is never re-uploaded, and a fid equal to the
		// URL's path; a path of /img/1.jpg gives fid "/img/1.jpg". A malformed URL leaves fid
		// null, and submitContent then leaves that image out.
		for (String szUrl : topicItem.getImages()) {
			PhotoWall.Unit pn = new PhotoWall.Unit();
			pn.setUrl(szUrl);
			try {
				URL url = new URL(szUrl);
				pn.setFid(url.getPath());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			photoWall.addPhoto(pn);
		}
	}

	/**
	 * 提交内容前检验
	 */
	private void submit() {
		String title = tv_title.getText().toString();
		String detail = tv_detail.getText().toString();
        // A tag is required only while the grid offers choices; tag_id 0 means none has been
        // picked.
        if (tagList != null && tagList.size() > 0 && tag_id == 0 ){
            UIHelper.ToastErrorMessage(this, "未选择标签");
            return;
        }

		// Title and detail each need at least 5 characters after trimming.
		if (title.trim().length() < 5) {
			UIHelper.ToastErrorMessage(this, "标题不能少于4个字符");
			return;
		}
		if (detail.trim().length() < 5) {
			UIHelper.ToastErrorMessage(this, "内容不能少于5个字符");
			return;
		}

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
		lsts.get(index).setUrl(info.getUrl());
		lsts.get(index).setFid(info.getFid());
	}

	/**
	 * 上传图片
	 */
	private void submitImage(int index) {
		List<PhotoWall.Unit> lsts = photoWall.getPhotos();
		boolean is_submitContent = false;

		if (index < lsts.size()) {
			PhotoWall.Unit pn = lsts.get(index);
			// Here a unit with id -1 is skipped and the scan continues, so photos after it are
			// still handled. Only the frame that passes the end posts content, so the modify
			// request goes out once per chain.
			if (pn.getId() == -1) {
				submitImage(index + 1);
			} else {
				if (pn.getUrl() != null) {
					submitImage(index + 1);
				} else {
					// The single request object carries the index, so one upload runs at a time,
					// and onSuccess resumes from index + 1.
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
		String title = tv_title.getText().toString();
		String detail = tv_detail.getText().toString();

		// The request is reused, so fids from an earlier attempt are cleared first. Units without
		// a fid, whether never uploaded or with an unparsable URL, are left out.
		modifyTopicRequest.getImages().clear();

		List<PhotoWall.Unit> lsts = photoWall.getPhotos();
		for (PhotoWall.Unit pn : lsts) {
			if (pn.getFid() != null) {
				modifyTopicRequest.getImages().add(pn.getFid());
			}
		}
		modifyTopicRequest.setRequestType(2);
		modifyTopicRequest.setPost_id(topicItem.getPostID());
		// The tag sent is the last one reported to onSelect, or the topic's original tag if the
		// user picked none.
		modifyTopicRequest.setTag_id(tag_id);
		modifyTopicRequest.setTitle(title);
		modifyTopicRequest.setDetail(detail);
		modifyTopicRequest.setOnResponseListener(this);
		modifyTopicRequest.executePost();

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
		// Both upload and modify requests report here, so the dialog message is reset at the start
		// of each request in the chain.
		progressDialog.setMsgText("提交内容");
		progressDialog.show();
	}

	@Override
	public void onFailure(BaseResponse response) {
		// A failure of either request ends the chain. Uploaded photos keep their url and fid, so a
		// retry skips them.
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
			}
		}
	}


    @Override
    public void onSelect(long tag_id) {
        // The stored choice is what submit checks against 0 and what submitContent sends.
        this.tag_id = tag_id;
    }
}
