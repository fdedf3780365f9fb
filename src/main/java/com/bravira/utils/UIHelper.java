/*
 * Shows the app's custom toasts, converts screen sizes and starts the app's screens. Every starter
 * builds an Intent with the extras its target reads and goes through start, which adds the
 * new-task flag for non-Activity contexts; starters that need a result take an Activity and use
 * the request codes below. Extra keys such as "topic", "userid" and "category" must match what
 * each target screen reads.
 */
package com.bravira.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravira.R;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.article.Article;
import com.bravira.api.data.article.ArticleCategory;
import com.bravira.api.data.message.MsgCounts;
import com.bravira.api.data.profile.ProfileInfo;
import com.bravira.api.data.topic.CommentItem;
import com.bravira.api.data.topic.Tag;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.data.video.VideoBrief;
import com.bravira.api.data.video.VideoComment;
import com.bravira.ui.MainActivity.FloorActivity;
import com.bravira.ui.Profile.FollowerListActivity;
import com.bravira.ui.Profile.FollowingListActivity;
import com.bravira.ui.Profile.MessageHistoryActivity;
import com.bravira.ui.Profile.ProfileActivity;
import com.bravira.ui.Profile.ProfileCommentListActivity;
import com.bravira.ui.Profile.ProfileEditActivity;
import com.bravira.ui.Profile.ProfileExchangeCenterActivity;
import com.bravira.ui.Profile.ProfileFavorArticleListActivity;
import com.bravira.ui.Profile.ProfileFavoriteListActivity;
import com.bravira.ui.Profile.ProfileTopicListActivity;
import com.bravira.ui.Settings.NetTestActivity;
import com.bravira.ui.Settings.SettingsActivity;
import com.bravira.ui.Special.SpecialListActivity;
import com.bravira.ui.Topic.CommentTopicActivity;
import com.bravira.ui.Topic.PublishTopicActivity;
import com.bravira.ui.Topic.TopicContentActivity;
import com.bravira.ui.Topic.TopicListActivity;
import com.bravira.ui.Video.CommentVideoActivity;
import com.bravira.ui.Video.VideoDetailActivity;
import com.bravira.ui.Video.VideoHomeActivity;
import com.bravira.ui.Video.VideoSearchActivity;
import com.bravira.ui.article.ArticleDetailActivity;
import com.bravira.ui.article.ArticleHomeActivity;
import com.bravira.ui.article.ArticleListActivity;
import com.bravira.ui.category.CategoryFeedbackActivity;
import com.bravira.ui.category.CategorySubscribeActivity;
import com.bravira.ui.category.CategoryVoteActivity;
import com.bravira.ui.games.GamesActivity;
import com.bravira.ui.loginAndRegsiter.ForgetPasswordActivity;
import com.bravira.ui.loginAndRegsiter.LoginActivity;
import com.bravira.ui.loginAndRegsiter.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Toasts, screen measures and the starters of every screen.
 */
public class UIHelper {

	/**
	 * Request codes for startActivityForResult, which callers compare in onActivityResult;
	 * startProfileEdit uses 4 directly, so a new code must avoid 1 to 4.
	 */
	public static final int REQUEST_PUBLISH_TOPIC = 1;
	public static final int REQUEST_COMMENT_VIDEO = 2;
	public static final int REQUEST_CATEGORY_SUBSCRIBE = 3;

	// 图标为0时只显示文字
	private static void showToast(Context context, String msg, int icon) {
		// The custom view holds the text and an optional icon, and replaces the toast's own view
		// below.
		View v = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		((TextView) v.findViewById(R.id.toast_msg)).setText(msg);
		ImageView iv = (ImageView) v.findViewById(R.id.toast_icon);
		// ToastMessage passes 0, so plain messages show text only.
		if (icon == 0) {
			iv.setVisibility(View.GONE);
		} else {
			iv.setImageResource(icon);
		}
		// makeText only supplies a short-duration toast; setView swaps in the custom layout.
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setView(v);
		toast.show();
	}

	public static void ToastMessage(Context context, String msg) {
		showToast(context, msg, 0);
	}

	public static void ToastErrorMessage(Context context, String msg) {
		showToast(context, msg, R.drawable.g_icon_error);
	}

	public static void ToastGoodMessage(Context context, String msg) {
		showToast(context, msg, R.drawable.g_icon_succes);
	}

	public static int dipToPx(Context context, int dip) {
		// Rounds to the nearest pixel instead of truncating: 3 dip at density 1.33 gives 3.99,
		// plus 0.5 is 4.49, cast to 4 rather than 3.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenPixWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static void hideInputMethod(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for the window holding this field, so the field must be attached to a
		// window.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void openUrl(Context context, String url) {
		// Goes through start, so it also works from a non-Activity context.
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	// 非Activity的Context需要新任务标志
	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static void start(Context context, Class<?> cls) {
		start(context, new Intent(context, cls));
	}

	private static void startWithUser(Context context, Class<?> cls, long userid) {
		// Targets read the user id as a long extra named "userid".
		start(context, new Intent(context, cls).putExtra("userid", userid));
	}

	public static void startVideoHome(Context context) {
		start(context, VideoHomeActivity.class);
	}

	public static void startVideoSearch(Context context) {
		start(context, VideoSearchActivity.class);
	}

	public static void startVideoDetail(Context context, VideoBrief videoBrief) {
		// VideoDetailActivity and CommentVideoActivity both read the "videobrief" key.
		start(context, new Intent(context, VideoDetailActivity.class).putExtra("videobrief", videoBrief));
	}

	public static void startCommentVideo(Activity activity, VideoBrief videoBrief, VideoComment comment) {
		Intent intent = new Intent(activity, CommentVideoActivity.class);
		intent.putExtra("videobrief", videoBrief);
		intent.putExtra("comment", comment);
		// Needs an Activity so the result returns to it with REQUEST_COMMENT_VIDEO; comment is
		// passed through as given.
		activity.startActivityForResult(intent, REQUEST_COMMENT_VIDEO);
	}

	public static void startMainActivity(Context context) {
		start(context, FloorActivity.class);
	}

	public static void startCategorySubscribe(Activity activity) {
		// The result returns to the caller with REQUEST_CATEGORY_SUBSCRIBE.
		activity.startActivityForResult(new Intent(activity, CategorySubscribeActivity.class), REQUEST_CATEGORY_SUBSCRIBE);
	}

	public static void startCategoryVote(Context context) {
		start(context, CategoryVoteActivity.class);
	}

	public static void startCategoryFeedback(Context context) {
		start(context, CategoryFeedbackActivity.class);
	}

	// 工具版块(type 2)进入工具列表
	public static void startTopicCategory(Context context, TopicCategory category) {
		// Every other type opens the topic list; startTopicList below always opens it, whatever
		// the type.
		Class<?> cls = category.getType() == 2 ? SpecialListActivity.class : TopicListActivity.class;
		start(context, new Intent(context, cls).putExtra("category", category));
	}

	public static void startTopicList(Context context, TopicCategory category) {
		start(context, new Intent(context, TopicListActivity.class).putExtra("category", category));
	}

	public static void startTopicDetail(Context context, TopicItem topic) {
		// TopicContentActivity reads this extra in onCreate and uses it at once, so topic must not
		// be null.
		start(context, new Intent(context, TopicContentActivity.class).putExtra("topic", topic));
	}

	public static void startPublishTopic(Activity activity, long catId, List<Tag> tags) {
		Intent intent = new Intent(activity, PublishTopicActivity.class);
		intent.putExtra("cat_id", catId);
		// Copied into a new ArrayList because the extra takes an ArrayList; tags must not be null.
		intent.putParcelableArrayListExtra("taglist", new ArrayList<Tag>(tags));
		// Callers get REQUEST_PUBLISH_TOPIC back in onActivityResult.
		activity.startActivityForResult(intent, REQUEST_PUBLISH_TOPIC);
	}

	public static void startReplyUserMsg(Context context, TopicItem topic, CommentItem comment) {
		// Sends the same extras that TopicContentActivity.startComment sends, but starts without a
		// result, so it works from any context and nothing reloads on return.
		Intent intent = new Intent(context, CommentTopicActivity.class);
		intent.putExtra("topic", topic);
		intent.putExtra("comment", comment);
		start(context, intent);
	}

	public static void startArticleMain(Context context) {
		start(context, ArticleHomeActivity.class);
	}

	public static void startArticleList(Context context, ArticleCategory category) {
		start(context, new Intent(context, ArticleListActivity.class).putExtra("articleCategory", category));
	}

	public static void startArticlelDetail(Context context, Article article) {
		start(context, new Intent(context, ArticleDetailActivity.class).putExtra("article", article));
	}

	public static void startGames(Context context) {
		start(context, GamesActivity.class);
	}

	public static void startExchangeCenter(Context context) {
		start(context, ProfileExchangeCenterActivity.class);
	}

	public static void startLogin(Context context) {
		// TopicContentActivity calls this when a logged-out user taps favorite.
		start(context, LoginActivity.class);
	}

	public static void startRegister(Context context) {
		start(context, RegisterActivity.class);
	}

	public static void startForgetPassword(Context context) {
		start(context, ForgetPasswordActivity.class);
	}

	public static void startSettings(Context context) {
		start(context, SettingsActivity.class);
	}

	public static void startNetTest(Context context) {
		start(context, NetTestActivity.class);
	}

	public static void startMessageHistory(Context context, MsgCounts msgCounts) {
		start(context, new Intent(context, MessageHistoryActivity.class).putExtra("msgcounts", msgCounts));
	}

	public static void startProfile(Context context, long userid) {
		startWithUser(context, ProfileActivity.class, userid);
	}

	/**
	 * context must be an Activity, since it is cast to start the edit screen for a result with
	 * request code 4.
	 */
	public static void startProfileEdit(Context context, ProfileInfo profile) {
		((Activity) context).startActivityForResult(new Intent(context, ProfileEditActivity.class).putExtra("profile", profile), 4);
	}

	public static void startProfileTopic(Context context, long userid) {
		startWithUser(context, ProfileTopicListActivity.class, userid);
	}

	public static void startProfileComment(Context context, long userid) {
		startWithUser(context, ProfileCommentListActivity.class, userid);
	}

	public static void startProfileFavorite(Context context, long userid) {
		startWithUser(context, ProfileFavoriteListActivity.class, userid);
	}

	public static void startProfileFavoriteArticle(Context context, long userid) {
		startWithUser(context, ProfileFavorArticleListActivity.class, userid);
	}

	public static void startFollowingList(Context context, long userid) {
		startWithUser(context, FollowingListActivity.class, userid);
	}

	public static void startFollowerList(Context context, long userid) {
		startWithUser(context, FollowerListActivity.class, userid);
	}
}
