/*
 * Copies the profile from the intent into the fields and into local gender and birthday state, and
 * submits when the done button is tapped. The activity listens to both requests, and onSuccess
 * tells them apart by request type. An upload success goes straight on to the profile post, and
 * only the post's result ends the screen. avatarPath holds a picked image that is not yet
 * uploaded, and avatarFid holds the value sent as the avatar.
 */
package com.bravira.ui.Profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.HTUploadInfo;
import com.bravira.api.data.profile.ProfileInfo;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.request.UploadImageRequest;
import com.bravira.api.http.request.profile.ProfileEditRequest;
import com.bravira.api.utils.ErrorUtils;
import com.bravira.api.utils.FileUtils;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.CameraUtils;
import com.bravira.utils.MenuUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.NetImageView;
import com.bravira.widget.dialog.DatePickerDialogAdapter;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.dialog.MenuItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Edits my profile (extra "profile"): avatar, nick, gender, birthday and contact. A new avatar is
 * uploaded first (request type 1), then the profile is posted (type 2).
 */
public class ProfileEditActivity extends HTBaseActivity implements View.OnClickListener {

	private ProfileInfo profileInfo;
	private NetImageView avatar;
	private EditText etNick, etContact;
	private int gender;
	private long birthday;
	/**
	 * This is non-null only between picking a photo and its upload succeeding; while it is set,
	 * done uploads first.
	 */
	private String avatarPath = null;
	/**
	 * Sent as avatar_fid. It keeps its initial value if the current avatar URL cannot be parsed.
	 */
	private String avatarFid = "";

	/**
	 * Both requests are reused for every submit and report back to this activity.
	 */
	private UploadImageRequest uploadImageRequest = new UploadImageRequest();
	private ProfileEditRequest profileEditRequest = new ProfileEditRequest();
	private MenuDialog dialogMenu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_edit);

		profileInfo = (ProfileInfo) getIntent().getSerializableExtra("profile");
		titleView.setText(R.string.profile_edit);
		flMsg.setVisibility(View.GONE);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(R.string.done);
		btnRight.setOnClickListener(this);

		avatar = (NetImageView) findViewById(R.id.profile_user_header);
		avatar.load160X160Image(profileInfo.getAvatar());
		avatar.setOnClickListener(this);
		try {
			// An unchanged avatar is sent back by its URL path, which is its fid.
			avatarFid = new URL(profileInfo.getAvatar()).getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		etNick = (EditText) findViewById(R.id.profile_user_name);
		etNick.setText(profileInfo.getNick());
		etContact = (EditText) findViewById(R.id.content_text);
		etContact.setText(profileInfo.getContact());
		gender = profileInfo.getGender();
		birthday = profileInfo.getBirthday();
		showGender();
		showBirthday();
		findViewById(R.id.profile_sex_layout).setOnClickListener(this);
		findViewById(R.id.profile_birthday_layout).setOnClickListener(this);

		uploadImageRequest.setRequestType(1);
		uploadImageRequest.setOnResponseListener(this);
		profileEditRequest.setRequestType(2);
		profileEditRequest.setOnResponseListener(this);
	}

	/**
	 * Any gender other than 1, including 0, shows the male icon and text.
	 */
	private void showGender() {
		((ImageView) findViewById(R.id.profile_sex_icon)).setImageResource(gender == 1 ? R.drawable.g_icon_girl : R.drawable.g_icon_boy);
		((TextView) findViewById(R.id.profile_sex_desc)).setText(gender == 1 ? "女" : "男");
	}

	private void showBirthday() {
		TextView tv = (TextView) findViewById(R.id.profile_birthday_desc);
		// A birthday of 0 counts as unset and shows blank instead of the date of time 0.
		tv.setText(birthday == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(birthday)));
	}

	private void selectBirthday() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(birthday);
		final DatePickerDialogAdapter picker = new DatePickerDialogAdapter(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
		new AlertDialog.Builder(this).setView(picker.getBodyView(this))
				.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Kept in milliseconds, the unit showBirthday formats.
						birthday = picker.getDate().getTime();
						showBirthday();
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_user_header:
			CameraUtils.showPhotoMenu(this);
			break;
		case R.id.profile_sex_layout:
			dialogMenu = MenuUtils.getSexMenu(this);
			dialogMenu.show();
			dialogMenu.setOnMenuItemClick(new MenuDialog.OnMenuItemClick() {
				@Override
				public void onItemClick(MenuItem m) {
					// The chosen menu item's tag holds the gender value as an Integer.
					gender = (Integer) m.getTag();
					showGender();
					dialogMenu.dismiss();
				}
			});
			break;
		case R.id.profile_birthday_layout:
			selectBirthday();
			break;
		case R.id.sys_header_right:
			// The button stays disabled until a failure or the post's result, so another tap
			// cannot start a second submit while one is running.
			btnRight.setEnabled(false);
			progressDialog.setMsgText("正在提交");
			progressDialog.show();
			UIHelper.hideInputMethod(etNick);
			// A picked photo has to be uploaded first to get its fid; otherwise the current fid is
			// posted directly.
			if (avatarPath != null) {
				uploadImageRequest.setFilename(avatarPath);
				uploadImageRequest.executePost();
			} else {
				submitProfile();
			}
			break;
		}
	}

	private void submitProfile() {
		// Nick and contact are trimmed, so leading and trailing spaces are not sent.
		profileEditRequest.setNick(etNick.getText().toString().trim());
		profileEditRequest.setGender(gender);
		profileEditRequest.setBirthday(birthday);
		profileEditRequest.setAvatar_fid(avatarFid);
		profileEditRequest.setContact(etContact.getText().toString().trim());
		profileEditRequest.executePost();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String path = CameraUtils.onPickResultToCrop(resultCode, requestCode, data, this, null, false);
			// The path CameraUtils returns is used only if a file exists there; otherwise the
			// current avatar and fid stay as they were.
			if (FileUtils.isExist(path)) {
				avatarPath = path;
				avatar.setImageBitmap(BitmapFactory.decodeFile(path));
			}
		}
	}

	@Override
	public void onStart(BaseResponse response) {
	}

	@Override
	public void onFailure(BaseResponse response) {
		// A network failure in either step ends here and re-enables done. After a failed upload
		// avatarPath is still set, so the next tap uploads again.
		progressDialog.dismiss();
		UIHelper.ToastErrorMessage(this, "提交失败，网络错误");
		btnRight.setEnabled(true);
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// An upload success leaves the dialog up and the button disabled until the post answers.
		// An upload with any other status falls through and is reported like a failed post.
		if (response.getStatus() == 1 && response.getRequestType() == 1) {
			// The uploaded avatar is kept, so a retry after a failed post does not upload it again.
			avatarFid = ((HTUploadInfo) response.getData()).getFid();
			avatarPath = null;
			submitProfile();
			return;
		}
		progressDialog.dismiss();
		btnRight.setEnabled(true);
		if (response.getStatus() == 1) {
			UIHelper.ToastGoodMessage(this, "修改成功");
			setResult(RESULT_OK);
			finish();
		} else {
			UIHelper.ToastErrorMessage(this, ErrorUtils.getErrorString(response.getError_code(), response.getError_msg()));
		}
	}

}
