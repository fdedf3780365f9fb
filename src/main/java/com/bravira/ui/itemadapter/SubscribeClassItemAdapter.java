/*
 * Renders each category row with its title, description, 160x160 icon and a subscribe toggle icon.
 * Tapping the whole row opens that category's topic list. Tapping the toggle box flips the
 * category's local subscribe flag, sends the change through one request object shared by every
 * row, and redraws the list so the icon swaps at once. Items are held as Object but must be
 * TopicCategory instances.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.http.request.category.CategorySubscribeRequest;
import com.bravira.utils.UIHelper;
import com.bravira.widget.NetImageView;

import java.util.ArrayList;

public class SubscribeClassItemAdapter extends ArrayAdapter<Object> {

  /**
   * Shared by every row's toggle listener; each tap overwrites its subscribe flag and category id
   * before executing it.
   */
  private CategorySubscribeRequest categorySubscribeRequest = new CategorySubscribeRequest(); //订阅

  public SubscribeClassItemAdapter(Context context, ArrayList<Object> objects) {
    super(context, R.layout.listitem_class_subscribe, R.id.title, objects);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    // The cast throws ClassCastException if the list holds anything other than a TopicCategory.
    final TopicCategory data = (TopicCategory)getItem(position);
    TextView title = (TextView)view.findViewById(R.id.title);
    title.setText(data.getTitle());

    TextView description = (TextView)view.findViewById(R.id.description);     //描述部分
    description.setText(data.getDescription());

    NetImageView icon = (NetImageView)view.findViewById(R.id.icon);
    icon.load160X160Image(data.getIcon());  //大图标

    RelativeLayout rly =(RelativeLayout)view.findViewById(R.id.layout_class);  //整个一条，包括大图标与订阅框框
    // Fresh listeners are attached on every bind, so a recycled row always acts on the category it
    // now shows, not the one it showed before.
    rly.setOnClickListener(new CategoryOnClickListener(data));

    RelativeLayout rl_subscribe = (RelativeLayout) view.findViewById(R.id.rl_subscribe);  //加号那个框框
    rl_subscribe.setOnClickListener(new SelectOnClickListener(data));
    ImageView subscribe = (ImageView) view.findViewById(R.id.img_subscribe);      //加号
    subscribe.setVisibility(View.VISIBLE);

    // Only the value 1 counts as subscribed and shows the check icon; 0 or any other value shows
    // the add icon.
    if ( data.getIsSubscribe() == 1 ) {
        subscribe.setImageResource(R.drawable.ic_common_check);
    } else {
        subscribe.setImageResource(R.drawable.ic_common_add);
    }



    return view;
  }

  private class CategoryOnClickListener implements View.OnClickListener {
    private TopicCategory mCategroy = null;

    public CategoryOnClickListener(TopicCategory categroy) {
      mCategroy = categroy;
    }

    @Override
    public void onClick(View v) {
      UIHelper.startTopicList(getContext(), mCategroy);
    }
  }

  private class SelectOnClickListener implements View.OnClickListener {
    private TopicCategory mCategroy = null;

    public SelectOnClickListener(TopicCategory categroy) {
      mCategroy = categroy;
    }

    @Override
    public void onClick(View v) {
      // The local flag is flipped before the request runs, so the icon changes without waiting for
      // the server's answer.
      if (  1 == mCategroy.getIsSubscribe() ) { //已订阅的话，执行取消订阅
          categorySubscribeRequest.setSubscibe(false);
          mCategroy.setIsSubscribe(0);
      }
      else {
          categorySubscribeRequest.setSubscibe(true);
          mCategroy.setIsSubscribe(1);
      }

      categorySubscribeRequest.setCat_id(mCategroy.getCategoryID());
      categorySubscribeRequest.execute();
      // Re-runs getView for visible rows, which picks the check or add icon from the flag just
      // changed.
      notifyDataSetChanged();
    }
  }
}
