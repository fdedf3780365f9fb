/*
 * Base for the app's screens: it installs a shared framework layout with a header bar and a
 * childPage frame, then redirects every setContentView call into that frame so subclass layouts
 * appear under the header. It also serves as a default OnResponseListener that shows or hides a
 * progress dialog as each response requests and toasts on failure. It keeps a header message badge
 * in step with the counts cached in HTApplication, refreshing it on a tip broadcast and hiding it
 * on a clear broadcast. Subclasses must call super.onCreate before their own setContentView.
 */
package com.bravira.ui.MainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.message.MsgCounts;
import com.bravira.api.http.BaseResponse;
import com.bravira.api.http.OnResponseListener;
import com.bravira.service.PushMessageClient;
import com.bravira.ui.HTApplication;
import com.bravira.utils.UIHelper;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.dialog.HTProgressDialog;

public abstract class HTBaseActivity extends HTActivity implements OnResponseListener {
    protected HTProgressDialog progressDialog;

    protected ImageButton btnBack = null;
    protected ImageButton imgBtnRight = null;
    protected Button btnLeft = null;
    protected Button btnRight = null;
    protected EmojiTextView titleView = null;
    protected RelativeLayout header_container = null;
    protected FrameLayout childPage = null;
    protected RelativeLayout rlBack = null;
    protected FrameLayout flMsg = null;
    private LayoutInflater mInflater = null;
    /**
     * Same view as childPage; all subclass content is added here.
     */
    private ViewGroup mRootView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initFramework and before any request can run, so response callbacks
        // always find a dialog.
        progressDialog = new HTProgressDialog(this);
        // The inflater must exist before any setContentView(int) call, which subclasses make after
        // super.onCreate returns.
        mInflater = LayoutInflater.from(this);
        initFramework();
        PushMessageClient.registerMsgTipReceiver(new MsgtipReciver());
        PushMessageClient.registerClearTipReceiver(new ClearMsgReciver());
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the root element's layout_ attributes from the XML are
        // not applied against childPage.
        View view = mInflater.inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        // Replaces rather than stacks: an earlier content view is removed so childPage holds one
        // child at a time.
        if (mRootView.getChildCount() > 0)
            mRootView.removeAllViews();
        mRootView.addView(view);
    }

    public void initFramework() {
        // Calls the Activity implementation directly; this class's override would try to add into
        // mRootView, which is still null at this point.
        super.setContentView(R.layout.activity_framework);

        childPage = (FrameLayout) findViewById(R.id.childPage);
        header_container = (RelativeLayout) findViewById(R.id.inc_header_container);
        mRootView = (ViewGroup) findViewById(R.id.childPage);
        rlBack = (RelativeLayout) findViewById(R.id.rl_header_back);
        btnBack = (ImageButton) findViewById(R.id.sys_header_back);

        btnLeft = (Button) findViewById(R.id.sys_header_left);
        btnRight = (Button) findViewById(R.id.sys_header_right);
        imgBtnRight = (ImageButton) findViewById(R.id.sys_header_right_img);
        titleView = (EmojiTextView) findViewById(R.id.header_title);

        btnBack.setVisibility(View.VISIBLE);
        // Both the back button and its surrounding area finish the activity; subclasses such as
        // FloorActivity may hide or unwire them afterwards.
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flMsg = (FrameLayout) findViewById(R.id.fl_msg);
        flMsg.setVisibility(View.VISIBLE);

        ImageView imgMsg = (ImageView) findViewById(R.id.sys_header_msg);
        imgMsg.setVisibility(View.VISIBLE);

        // Shows the badge for the cached count as soon as the header views exist.
        getMessageCount();

        flMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message history with the counts currently cached in HTApplication,
                // which may be null.
                UIHelper.startMessageHistory(HTBaseActivity.this, HTApplication.getMsgCounts());
            }
        });

    }

    /**
     * Lets content fill the whole area with no margins, and clears the header buttons' backgrounds
     * so only their icons or text show over it.
     */
    public void setHeaderTransparent() {
        header_container.setBackgroundColor(getResources().getColor(R.color.transparent));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        childPage.setLayoutParams(layoutParams);

        btnBack.setBackgroundResource(0);
        btnLeft.setBackgroundResource(0);
        btnRight.setBackgroundResource(0);
        imgBtnRight.setBackgroundResource(0);
    }


    public void goBack() {
        // Dismissed before finishing so the dialog does not outlive the activity window.
        progressDialog.dismiss();
        finish();
    }

    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void onStart(BaseResponse response){
        // Only responses flagged to show progress touch the dialog, keeping show and dismiss
        // paired per response.
        if( response.isShowProgress() ){
            progressDialog.show();
        }
    }

    @Override
    public void onFailure(BaseResponse response){

        if( response.isShowProgress() ){
            progressDialog.dismiss();
        }
        // The toast appears for every failure, whether or not progress was shown.
        UIHelper.ToastErrorMessage(this, "访问错误");

    }

    @Override
    public void onSuccess(BaseResponse response){
        if( response.isShowProgress() ){
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog left open by a request that had not finished when the activity ended.
        if( progressDialog != null )
            progressDialog.dismiss();
    }

    private class MsgtipReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("MyBroadcastReciver", "onReceive");
            getMessageCount();
        }

    }

    private class ClearMsgReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearMsgCount();
        }
    }

    /**
     * Reads the cached total, not the server: null counts count as zero and hide the badge; 42
     * shows "42", and any total above 99, such as 150, shows "99+".
     */
    private void getMessageCount(){

        MsgCounts msgCounts = HTApplication.getMsgCounts();
        long allCount = msgCounts==null?0:msgCounts.getAll();
        TextView tv = (TextView) findViewById(R.id.tab_msg_tip);
        if( allCount > 0 ){

            tv.setVisibility(View.VISIBLE);
            if( allCount > 99 ){
                tv.setText("99+");
            }else {
                tv.setText(String.valueOf(msgCounts.getAll()));
            }

        }else{
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Only hides the badge; the counts held by HTApplication stay as they are.
     */
    private void clearMsgCount(){

        TextView tv = (TextView) findViewById(R.id.tab_msg_tip);
        tv.setVisibility(View.GONE);
    }
}
