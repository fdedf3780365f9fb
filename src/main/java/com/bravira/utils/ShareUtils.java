package com.bravira.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.bravira.R;
import com.bravira.api.data.article.Article;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.http.AsyncHttpClient;
import com.bravira.api.utils.FileUtils;
import com.bravira.api.utils.ThreadPool;
import com.bravira.service.QzoneService;
import com.bravira.service.WeixinService;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.dialog.MenuItem;
import com.weibo.sdk.android.util.MD5;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the share menu and sends a topic or article link to WeixinService or QzoneService. The
 * link is the fixed page URL followed by the item's id.
 */
public class ShareUtils {

	private static final String TopicUrl = "http://f3.videoshare.example/readpost.php?id=";
	private static final String ArticleUrl = "http://f3.videoshare.example/readart.php?id=";

	public static void shareTopic(final Activity context, final TopicItem topicItem) {
		final MenuDialog dialogMenu = MenuUtils.getShareMenu(context);
		dialogMenu.show();
		dialogMenu.setOnMenuItemClick(new MenuDialog.OnMenuItemClick() {

			@Override
			public void onItemClick(MenuItem menuItem) {
				MenuUtils.MENU_SHARE_LIST shareType = (MenuUtils.MENU_SHARE_LIST) menuItem.getTag();

				switch (shareType) {
				case SHARE_WEIXIN:

					// Only the first image becomes the thumbnail. With no images no thumbnail is sent,
					// so the start image in makePic is not used here.
					boolean hasImage = topicItem.getImages().size() > 0;
					sendToWeixin(context, hasImage, hasImage ? topicItem.getImages().get(0) : null, topicItem.getTitle(),
							StringUtils.getLimitString(topicItem.getDetail(), 30), TopicUrl + topicItem.getPostID());

					break;

				case SHARE_QQZONE:
					QzoneService.getInstance(context).shareTopic(topicItem, TopicUrl + topicItem.getPostID());
					break;

				default:
					break;
				}

				// The menu is dismissed after every choice, including tags that fall to the
				// default branch.
				dialogMenu.dismiss();
			}
		});

	}

	public static void shareArticle(final Activity context, final Article article) {
		final MenuDialog dialogMenu = MenuUtils.getShareMenu(context);
		dialogMenu.show();
		dialogMenu.setOnMenuItemClick(new MenuDialog.OnMenuItemClick() {

			@Override
			public void onItemClick(MenuItem menuItem) {
				MenuUtils.MENU_SHARE_LIST shareType = (MenuUtils.MENU_SHARE_LIST) menuItem.getTag();

				switch (shareType) {
				case SHARE_WEIXIN:

					// A null icon makes makePic use the bundled start image.
					sendToWeixin(context, true, article.getIcon(), article.getTitle(), article.getDesc(), ArticleUrl + article.getID());

					break;

				case SHARE_QQZONE:
					QzoneService.getInstance(context).shareArticle(article, ArticleUrl + article.getID());
					break;

				default:
					break;
				}

				dialogMenu.dismiss();
			}
		});
	}

	/**
	 * makePic may fetch the picture, so it runs off the UI thread and the share is sent back on it.
	 * Without withPic no thumbnail is sent.
	 */
	private static void sendToWeixin(final Activity context, final boolean withPic, final String picPath, final String title,
			final String desc, final String url) {
		ThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = withPic ? makePic(context, picPath) : null;
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						WeixinService.getInstance(context).sendUrlBmp(title, desc, url, bitmap, true);
					}
				});
			}
		});
	}

	/**
	 * Null path gives the app_start drawable. Otherwise the image cache is checked for a file
	 * named by the MD5 of the path plus ".jpeg", and only then is the image fetched synchronously
	 * on the calling thread, which is never the UI thread.
	 */
	private static Bitmap makePic(Context context, String filePath) {
		Bitmap bitmap = null;
		// 没有图片时使用本地启动图

		if (filePath == null) {
			InputStream is = context.getResources().openRawResource(R.drawable.app_start);
			BitmapDrawable bmpDraw = new BitmapDrawable(context.getResources(), is);
			bitmap = bmpDraw.getBitmap();
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			File sharePicFile = new File(FileUtils.getImageCachePath() + MD5.hexdigest(filePath) + ".jpeg");
			if (sharePicFile.exists()) {
				bitmap = BitmapFactory.decodeFile(sharePicFile.getAbsolutePath());
			}
			// This also covers a cached file that exists but fails to decode.
			if (bitmap == null) {
				byte[] array = AsyncHttpClient.getNetFile(filePath);
				bitmap = array == null ? null : BitmapFactory.decodeByteArray(array, 0, array.length);
			}
		}
		return bitmap;
	}
}
