/*
 * Lists tools, each with a learn button and a download button that both carry the row's ToolInfo
 * as their view tag. The adapter is the click listener for both buttons and checks for a logged-in
 * session at click time. Without one it shows an error toast and opens login. Learn opens the
 * tool's topic detail when it has a topic and its link otherwise; download opens its download URL.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.data.special.ToolInfo;
import com.bravira.utils.UIHelper;

import java.util.ArrayList;

public class ToolsItemAdapter extends ArrayAdapter<Object> implements View.OnClickListener {
    
    private Context context;

    public ToolsItemAdapter(Context context, ArrayList<Object> objects) {
        super(context, R.layout.listitem_tools, R.id.title, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final ToolInfo data = (ToolInfo)getItem(position);
        // The row tag holds only the ID, while each button's tag holds the whole ToolInfo that
        // onClick casts back.
        view.setTag(data.getID());    //整个tag为ID
        TextView title = (TextView)view.findViewById(R.id.title); //标题
        title.setText(data.getTitle());

        Button btn_learn = (Button)view.findViewById(R.id.btn_learn);
        btn_learn.setOnClickListener(this);
        btn_learn.setTag(data);        //学习Tag为data
        // Made visible again first because a recycled row may have been hidden for an earlier
        // item.
        btn_learn.setVisibility(View.VISIBLE);

        // Hidden only when a topic exists but its post ID is 0; with no topic at all the button
        // stays and learn falls back to the link.
        if (data.getTopicItem() != null && data.getTopicItem().getPostID() == 0) {
            btn_learn.setVisibility(View.GONE);
        }

        Button btn_down = (Button)view.findViewById(R.id.btn_down);
        btn_down.setOnClickListener(this);
        btn_down.setTag(data);   //下载Tag为data

        return view;
    }


    @Override
    public void onClick(View v) {
        if (Session.sharedSession().isLogin()) { // 需要登陆

            // Both buttons share this listener, so the clicked view's id decides the action.
            switch(v.getId()){
                case R.id.btn_learn:
                    learn((ToolInfo)v.getTag());
                    break;
                case R.id.btn_down:
                    download((ToolInfo)v.getTag());
                    break;
                default:break;
            }

        } else {
            UIHelper.ToastErrorMessage(context, "请登陆后使用!");
            UIHelper.startLogin(context);
        }
    }

    private void download(ToolInfo data) {
        UIHelper.openUrl(context, data.getDownloadUrl());

    }

    private void learn(ToolInfo data) {
        if (data.getTopicItem() != null) {
            UIHelper.startTopicDetail(getContext(), data.getTopicItem());
        } else {
            UIHelper.openUrl(context, data.getLinkID());
        }
    }
}
