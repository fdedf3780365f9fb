package com.bravira.ui.Video;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.bravira.R;
import com.bravira.api.data.TableList;
import com.bravira.api.data.VersionInfo;
import com.bravira.api.data.message.MsgCounts;
import com.bravira.api.data.video.VideoCate;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.api.http.request.VersionCheckRequest;
import com.bravira.api.http.request.message.MessageCountRequest;
import com.bravira.api.http.request.video.VideoxCategoryRequest;
import com.bravira.service.MessageNotification;
import com.bravira.service.PushMessageClient;
import com.bravira.service.PushService;
import com.bravira.ui.HTApplication;
import com.bravira.utils.DownloadFile;
import com.bravira.utils.UIHelper;
import com.bravira.utils.Version;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.actionscontentview.ActionsContentView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Home screen with a sliding actions menu of video categories; the menu is built only after the
 * category request succeeds.
 */
public class VideoHomeActivity extends FragmentActivity implements OnResponseListener {

    private  ActionsContentView viewActionsContentView;
    private ActionsAdapter mActionsAdapter;
    private VideoxCategoryRequest videoxCategoryRequest = new VideoxCategoryRequest();
    private ArrayList<Object> arrayList = new ArrayList<Object>();
    private boolean isCheckUpdate = true;
    private VersionCheckRequest versionCheckRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_home);
        // The header is set up before the category request starts, so it shows even when the
        // request never succeeds.
        initBar();
        
        videoxCategoryRequest.setOnResponseListener(this);
        videoxCategoryRequest.execute();
       
        PushMessageClient.registerMoreVideoReceiver(new MoreVideoReciver());
        PushMessageClient.registerCountMsgReceiver(new CountMsgReciver());
        
        PushService.startService(HTApplication.getAppContext());
        // Any message counts the application already holds are reported at once, without waiting
        // for a count broadcast.
        MessageNew(HTApplication.getMsgCounts());
       
	}

    /**
     * The settings button stays hidden here because its click handler uses viewActionsContentView,
     * which is null until initActionsView runs.
     */
    private void initBar(){
        EmojiTextView title = (EmojiTextView) findViewById(R.id.header_title);
        title.setVisibility(View.GONE);

        ImageButton btnSettings = (ImageButton)findViewById(R.id.sys_header_back);
        btnSettings.setImageResource(R.drawable.titlebar_settings_icon);
        btnSettings.setVisibility(View.GONE);
        btnSettings.setOnClickListener(
        		new View.OnClickListener() {
                    public void onClick(View v) {
                        if (viewActionsContentView.isContentShown()) {
                        	viewActionsContentView.showActions();
                        } else {
                        	viewActionsContentView.showContent();
                        }
                    }
                }
        );
        
        ImageButton imgBtn = (ImageButton)findViewById(R.id.sys_header_right_img);
        imgBtn.setImageResource(R.drawable.ic_header_search);
        imgBtn.setVisibility(View.VISIBLE);
        imgBtn.setOnClickListener(
        		new View.OnClickListener() {
                    public void onClick(View v) {
                    	UIHelper.startVideoSearch(VideoHomeActivity.this);
                    }
                }
        );
    }
    

    
    /**
     * Builds the category menu from the response list, then reveals the settings button that
     * toggles it.
     */
    private void initActionsView(final ArrayList<Object> cateList){
    	final ImageButton btnSettings = (ImageButton)findViewById(R.id.sys_header_back);
        btnSettings.setVisibility(View.VISIBLE);
        
        final FrameLayout fl_msg =  (FrameLayout)findViewById(R.id.fl_msg);
        fl_msg.setVisibility(View.GONE);
        
        viewActionsContentView = (ActionsContentView) findViewById(R.id.actionsContentView);
        viewActionsContentView.setSwipingType(ActionsContentView.SWIPING_EDGE);
        viewActionsContentView.setFadeType(ActionsContentView.FADE_ACTIONS);       
        // 200 dp is converted to pixels so the spacing stays the same physical width at any screen
        // density.
        viewActionsContentView.setSpacingWidth( UIHelper.dipToPx(this, 200));
        
        viewActionsContentView.setActionsSpacingWidth(0);
       
        ExpandableListView viewActionsList = (ExpandableListView) findViewById(R.id.actions);
        final ActionsAdapter actionsAdapter = new ActionsAdapter(this, cateList);
        mActionsAdapter = actionsAdapter;
    	viewActionsList.setAdapter(actionsAdapter);
        
        
        viewActionsList.setOnChildClickListener(
				new ExpandableListView.OnChildClickListener() {
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
							// Any open menu is closed before the chosen category loads. Returning
							// false leaves the list's default click handling in place.
							if (!viewActionsContentView.isContentShown()) {
								viewActionsContentView.showContent();
							}
							VideoCate vc = (VideoCate) mActionsAdapter.getChild(groupPosition, childPosition);
			                if(!isFinishing()){
			                	actionsAdapter.updateContent(vc.getUri(), VideoHomeActivity.this,vc.getCat_id());
			                }
						return false;
					}
				}
        );
        
        viewActionsList.setOnGroupClickListener(
        		new ExpandableListView.OnGroupClickListener() {
					public boolean onGroupClick(ExpandableListView parent, View v,
							int groupPosition,  long id) {
						
						// Only groups without children load content directly; a group with
						// children just expands or collapses, because false is returned.
						int count = mActionsAdapter.getChildrenCount(groupPosition);
						
						if(count ==0){
							if (!viewActionsContentView.isContentShown()) {
								viewActionsContentView.showContent();
							}
							VideoCate vc = (VideoCate) mActionsAdapter.getGroup(groupPosition);
							if(vc.getUri() == ActionsAdapter.HOME_URI){
								
								  if(!isFinishing()){
									  actionsAdapter.updateContent(ActionsAdapter.HOME_URI, VideoHomeActivity.this,vc.getCat_id());
						                }
							}else{
								  if(!isFinishing()){
					                	actionsAdapter.updateContent(vc.getUri(), VideoHomeActivity.this,vc.getCat_id());
					                }
							}	
						}
						return false;
					}
        	
        		}
        );
       
        // On first build the adapter's current URI is loaded with category id 0.
        if(!isFinishing()){
        	actionsAdapter.updateContent(actionsAdapter.getCurrentUri(), this,0L);
        }
    }
    


    @Override
	public void onStart(BaseResponse response) {
	}

	@Override
	public void onFailure(BaseResponse response) {
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// Only status 1 is handled. The list is cleared before refilling so a repeated response
		// cannot duplicate categories.
		if(response.getStatus()==1){
			TableList tableList = (TableList) response.getData();
			arrayList.clear();
			arrayList.addAll(tableList);
			
			initActionsView(arrayList);
		}
	}
    


    private class MoreVideoReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				intent.getLongExtra("cat_id", 1L);
				// the menu exists only once the categories have loaded
				if(viewActionsContentView != null && viewActionsContentView.isContentShown()){
					viewActionsContentView.showActions();
				}
			}
		}	
    }
    
    
    /**
     * Does nothing for null counts or a zero total. Otherwise it stores the counts on the
     * application, posts a notification and broadcasts a tip. For example, a total of 3 gives
     * "你有3条新消息".
     */
    private void MessageNew(MsgCounts msgCounts){
    	
    	if(msgCounts!=null){
    		if(0!=msgCounts.getAll()){
    			HTApplication.setMsgCounts(msgCounts);
    			
    			String szMsg = String.format(Locale.getDefault(), "你有%d条新消息",msgCounts.getAll());
                MessageNotification.shareInstance().NotifyMessage("新通知",szMsg);
                
                PushMessageClient.sendMsgTipBroadcast();
    		}
    	}
	}
    
    /**
     * Each broadcast starts a fresh count request.
     */
    private class CountMsgReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("CountMsgReciver", "onReceive");
			startMessageCountReq();
		}
    }
    

	/**
	 * Each call builds its own request and listener. Null data counts as zero, so only a positive
	 * total reaches MessageNew.
	 */
	private void startMessageCountReq() {
		MessageCountRequest messageCountRequest = new MessageCountRequest();
		messageCountRequest.setOnResponseListener(new OnResponseListener() {
			@Override
			public void onStart(BaseResponse response) {}
			@Override
			public void onFailure(BaseResponse response) {}
			@Override
			public void onSuccess(BaseResponse response) {
				if(response.getStatus()==1){
					MsgCounts msgCounts = (MsgCounts) response.getData();
					long msgCount =  msgCounts == null ? 0:msgCounts.getAll();
					
					Log.i("消息数量",Long.toString(msgCount));
					
					if(msgCount>0){
						MessageNew(msgCounts);
					}
				}
			}
		});
		messageCountRequest.execute();
	}
	
	

    /**
     * 自动检测版本更新
     */
    private void autoCheckUpdate(){
    	versionCheckRequest =new VersionCheckRequest();
    
    	versionCheckRequest.setOnResponseListener(
    			new OnResponseListener(){
					@Override
					public void onStart(BaseResponse response) {
					}

					@Override
					public void onFailure(BaseResponse response) {
					}

					@Override
					public void onSuccess(BaseResponse response) {
						if(response.getStatus()==1){
							VersionInfo verInfo = (VersionInfo) response.getData();
				        	if(verInfo.getNewVersion().compareTo(Version.getVersionString(VideoHomeActivity.this)) !=0){
				        		update(verInfo.getMessage(),verInfo.getAddress());
				        	}
						}
					}
    			}
    	);
    	versionCheckRequest.execute();
    }
    
    /**
     * 更新应用程序
     */
    private void update(final String szMessage,final String szUrl){
    	AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setTitle("版本更新")	;
		builder.setCancelable(false);
		builder.setMessage(szMessage);
		builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Downloads in-app to a file named bravira.apk. The neutral button opens the
				// same URL in a browser instead.
				new DownloadFile(VideoHomeActivity.this,"bravira.apk").execute(szUrl);
			}
		});
		builder.setNeutralButton("浏览器下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				UIHelper.openUrl(VideoHomeActivity.this, szUrl);
			}
		});
		
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		if(!isFinishing()){
			builder.show();
		}
    }

	@Override
	public void onStart() {
		super.onStart();
		Log.d("VideoHomeActivity", "onStart");
	}
	
	
}
