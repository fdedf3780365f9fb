/*
 * Shows one article, passed as the "article" intent extra, in a WebView with a four-button footer
 * for back, praise, favorite and share. The praise and favorite requests report to this activity,
 * and onStart, onFailure and onSuccess tell them apart by request types 2 and 3. The two check
 * requests use their own listeners to set the praised and favorite flags at start-up. Those flags
 * drive the footer icons and decide what the next tap sends. Praise and favorite both need a
 * logged-in session; otherwise the login screen opens.
 */
package com.bravira.ui.article;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.data.article.Article;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.article.ArticleCounterRequest;
import com.bravira.api.http.request.article.CheckFavoriteArticleRequest;
import com.bravira.api.http.request.article.CheckPraiseArticleRequest;
import com.bravira.api.http.request.article.FavoriteArticleRequest;
import com.bravira.api.http.request.article.PraiseArticleRequest;
import com.bravira.ui.MainActivity.HTBaseActivity;
import com.bravira.utils.ShareUtils;
import com.bravira.utils.UIHelper;

public class ArticleDetailActivity extends HTBaseActivity implements View.OnClickListener {

	/**
	 * onCreate reads this article's ID, title, URL and up count without a null check.
	 */
	private Article article;
	private ImageView imgPraised,imgFavorite;
	private TextView txtPraised;
	private WebView webview;
	private final long PraisedFlag = 1L;
	private ArticleCounterRequest articleCounterRequest = new ArticleCounterRequest();
	private CheckPraiseArticleRequest checkPraiseArticleRequest = new CheckPraiseArticleRequest();
	private PraiseArticleRequest praiseArticleRequest = new PraiseArticleRequest();
	private CheckFavoriteArticleRequest checkFavoriteArticleRequest = new CheckFavoriteArticleRequest();
	private FavoriteArticleRequest favoriteArticleRequest = new FavoriteArticleRequest();

	/**
	 * Praise state. It becomes true from the check request or from a successful praise, and once
	 * true a praise tap only shows a toast.
	 */
	private boolean praised = false;
	/**
	 * Favorite state. A tap sends its negation, and after a successful response it is replaced by
	 * the request's value.
	 */
	private boolean favorite = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		setContentView(R.layout.activity_article);
		
		// The extra must be present, because getID is called on it below.
		article = (Article)getIntent().getSerializableExtra("article");
		
		Log.i("ArticlelDetailActivity", Long.toString(article.getID()));
		
		titleView.setText(article.getTitle());
		
		// Request types 1, 2 and 3 tag the counter, praise and favorite requests so that the
		// shared callbacks can branch on getRequestType.
		articleCounterRequest.setRequestType(1);
		articleCounterRequest.setArtical_id(article.getID());
		articleCounterRequest.execute();
		
		praiseArticleRequest.setRequestType(2);
		praiseArticleRequest.setOnResponseListener(this);
		praiseArticleRequest.setArtical_id(article.getID());
		
		favoriteArticleRequest.setRequestType(3);
		favoriteArticleRequest.setOnResponseListener(this);
		praiseArticleRequest.setArtical_id(article.getID());
		
		webview = (WebView)findViewById(R.id.webview);
		
		//设置是否支持js脚本
		webview.getSettings().setJavaScriptEnabled(true);
		
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setSupportZoom(true);
		webview.setInitialScale(39);
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		
		webview.getSettings().setDefaultTextEncodingName("utf-8");
        
        // 设置Web视图
		//设置WebChromeClient类
        webview.setWebChromeClient(new WebChromeClient());
		
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	    webview.loadUrl(article.getUrl());
		webview.setDownloadListener(new MyWebViewDownLoadListener());
	    
		initHeader();
	    initFooter();
	}
	
	private void initHeader()
	{
		// The header hides the message and back controls and turns the right-hand button into a
		// WebView reload.
		flMsg.setVisibility(View.GONE);
		btnBack.setVisibility(View.GONE);
		
		ImageButton imgBtn = (ImageButton)findViewById(R.id.sys_header_right_img);
		imgBtn.setImageResource(R.drawable.ic_header_refresh);
		imgBtn.setVisibility(View.VISIBLE);
		imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webview.reload();
			}
		});
	}
	
	//通过改写这个,来监听webview退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's own history. Only when there is no earlier page does the
		// key reach the activity's default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		} 
	} 
	
	private void initFooter()
	{
		// Sets the widths first so that the four footer items share the screen width evenly.
		setFooterWidth();
		
		ImageView imgBack = (ImageView)findViewById(R.id.footer_back_icon);
		imgBack.setOnClickListener(this);

		imgPraised = (ImageView)findViewById(R.id.footer_praise_icon);
		imgPraised.setOnClickListener(this);

		txtPraised = (TextView)findViewById(R.id.footer_praise_title);
		// txtPraised has to be found first. The label shows the count the article arrived with.
		praisedTxt(article.getUpCount());
		
		imgFavorite = (ImageView)findViewById(R.id.footer_favorite_icon);
		imgFavorite.setOnClickListener(this);
		
		ImageView imgShare = (ImageView)findViewById(R.id.footer_share_icon);
		imgShare.setOnClickListener(this);
		
		//检测是否点过赞
		checkPraiseArticleRequest.setOnResponseListener(this);
		checkPraiseArticleRequest.setArtical_id(article.getID());
		// This anonymous listener copies the server's answer into praised and redraws the icon. A
		// failure leaves praised as it was.
		checkPraiseArticleRequest.setOnResponseListener(new OnResponseListener() {
			@Override
			public void onStart(BaseResponse response) {
				
			}

			@Override
			public void onFailure(BaseResponse response) {

			}

			@Override
			public void onSuccess(BaseResponse response) {
				praised = checkPraiseArticleRequest.isPraised();
				praisedImg();
			}

		});
		checkPraiseArticleRequest.execute();
		
		//检测是否点过喜爱
		checkFavoriteArticleRequest.setOnResponseListener(this);
		checkFavoriteArticleRequest.setArtical_id(article.getID());
		// Same pattern for favorite: a success sets the flag from the check request and redraws
		// the heart icon.
		checkFavoriteArticleRequest.setOnResponseListener(new OnResponseListener() {
			@Override
			public void onStart(BaseResponse response) {
				
			}

			@Override
			public void onFailure(BaseResponse response) {

			}

			@Override
			public void onSuccess(BaseResponse response) {
				favorite = checkFavoriteArticleRequest.isFavorite();
				favoriteUI();
			}

		});
		checkFavoriteArticleRequest.execute();
		
	}
	private void setFooterWidth()
	{
		int scw = UIHelper.getScreenPixWidth(this);
		// Uses integer division. For example, a 1080 px screen gives 270 px per item, and a 1081
		// px screen also gives 270, leaving one pixel unassigned.
		int nitemW = scw/4;
		
		RelativeLayout ly1 = (RelativeLayout)findViewById(R.id.footer_back);
		RelativeLayout ly2 = (RelativeLayout)findViewById(R.id.footer_praise);
		RelativeLayout ly3 = (RelativeLayout)findViewById(R.id.footer_favorite);
		RelativeLayout ly4 = (RelativeLayout)findViewById(R.id.footer_share);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) ly1.getLayoutParams();
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) ly2.getLayoutParams();
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) ly3.getLayoutParams();
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) ly4.getLayoutParams();
		 
		lp1.width = nitemW;
		lp2.width = nitemW;
		lp3.width = nitemW;
		lp4.width = nitemW;
		
		ly1.setLayoutParams(lp1);
		ly2.setLayoutParams(lp2);
		ly3.setLayoutParams(lp3);
		ly4.setLayoutParams(lp4);
	}
	
	private void praisedImg()
	{
		// Picks the filled or the plain selector so that the icon matches praised.
		if(this.praised)
		{
			imgPraised.setImageResource(R.drawable.btn_footer_praise_ed_selector);
		}
		else
		{
			imgPraised.setImageResource(R.drawable.btn_footer_praise_selector);
		}
	}
	private void praisedTxt(long count) {
		// For example, a count of 12 shows the praise label followed by "(12)".
		String str_praise = getResources().getString(R.string.praise) + "(" + String.valueOf(count) + ")";
		txtPraised.setText(str_praise);
	}
	private void praise()
	{
		// Without a session no request is sent. The user goes to login and must tap again
		// afterwards.
		if(!Session.sharedSession().isLogin())
		{
			UIHelper.startLogin(this);
		}
		else
		{
			// Once the check request has reported a praise, or a praise has succeeded, a second
			// one is refused locally without a request.
			if(this.praised)
			{
				UIHelper.ToastMessage(this, "已经赞过了！");
			}
			else
			{
				// Clears any message left by the page-loading dialog before onStart shows the
				// dialog for this request.
				progressDialog.setMsgText("");
				praiseArticleRequest.setFlag(1);
				praiseArticleRequest.execute();
			}

		}
		
	}
	private void favorite()
	{
		if(!Session.sharedSession().isLogin())
		{
			UIHelper.startLogin(this);
		}
		else
		{
			progressDialog.setMsgText("");
			favoriteArticleRequest.setArtical_id(article.getID());
			// Sends the opposite of the current state, so one button both adds and removes the
			// favorite.
			favoriteArticleRequest.setFavorite(!favorite);
			favoriteArticleRequest.execute();
		}
	}
	private void favoriteUI()
	{
		if(this.favorite)
		{
			imgFavorite.setImageResource(R.drawable.btn_footer_favorite_ed_selector);
		}
		else
		{
			imgFavorite.setImageResource(R.drawable.btn_footer_favorite_selector);
		}
	}
	@Override
	public void onClick(View v) {
		// Each footer id maps to one action. Clicks from any other view fall through the switch
		// and do nothing.
		switch(v.getId()){
		case R.id.footer_back_icon:
			this.finish();
			break;
		case R.id.footer_praise_icon:
			praise();
			break;
		case R.id.footer_favorite_icon:
			favorite();
			break;
		case R.id.footer_share_icon:
			ShareUtils.shareArticle(this, article);
			break;
		}

	}
	
	@Override
	public void onStart(BaseResponse response) {
		// Only requests registered with this activity as listener arrive here, so the dialog
		// covers the praise and favorite requests.
		progressDialog.show();
	}

	@Override
	public void onFailure(BaseResponse response) {
		progressDialog.dismiss();
		// Type 2 is praise and type 3 is favorite. The favorite message depends on whether the
		// request was adding or removing.
		switch(response.getRequestType()){
		case 2:
			UIHelper.ToastErrorMessage(this, "点赞失败\n网络问题");
			break;
		case 3:
			if(this.favoriteArticleRequest.isFavorite()){
				UIHelper.ToastErrorMessage(this, "收藏失败\n网络问题");
			}else
			{
				UIHelper.ToastErrorMessage(this, "取消收藏失败\n网络问题");
			}
			break;
		}
	}

	@Override
	public void onSuccess(BaseResponse response) {
		progressDialog.dismiss();
		// A response whose status is not 1 only dismisses the dialog. State and icons stay
		// unchanged.
		if (response.getStatus()==1) {
			switch(response.getRequestType()){
			case 2:
				UIHelper.ToastGoodMessage(this, "点赞成功");
				// Adds one to the count the article arrived with, so 12 shows as 13, without
				// changing the article object itself.
				praisedTxt(this.article.getUpCount() + 1);
				this.praised = true;
				praisedImg();
				break;
			case 3:
				if(this.favoriteArticleRequest.isFavorite()){
					UIHelper.ToastGoodMessage(this, "收藏成功");
				}else
				{
					UIHelper.ToastGoodMessage(this, "取消收藏成功");
				}
				// After a success, both the flag and the icon follow the request's isFavorite
				// value.
				this.favorite = this.favoriteArticleRequest.isFavorite();
				favoriteUI();
				break;
			}
		}
	}
	
	private class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Any progress below 100 shows the dialog again with a refreshing message. isFinishing
			// keeps it from being shown while the activity is closing.
			if(newProgress == 100){
				progressDialog.dismiss();
			}else{
				if(!isFinishing()){
				progressDialog.setMsgText("正在刷新");
				progressDialog.show();
				}
			}
			super.onProgressChanged(view, newProgress);
		}		
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not handled inside the WebView; the URL is handed to UIHelper.openUrl.
			UIHelper.openUrl(ArticleDetailActivity.this, url);//调用系统浏览器下载   
		}
	}
}
