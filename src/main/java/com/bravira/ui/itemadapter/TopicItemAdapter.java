/*
 * Renders topic list rows, casting every item to TopicItem. Notices and weighted (pinned) topics
 * use a compact top layout with a colored label. All other topics use a full layout with the
 * score, author, last activity time, comment count and image, hot, digest and new markers. The two
 * view types keep recycled rows inside the layout that matches their item.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.utils.ToolUtils;
import com.bravira.utils.RoleUtils;
import com.bravira.utils.StringUtils;
import com.bravira.widget.EmojiTextView;

import java.util.ArrayList;
import java.util.List;

public class TopicItemAdapter extends BaseAdapter {

    private final static int TOP_TYPE = 1;
    private final static int OTHER_TYPE = 2;
    private LayoutInflater mInflater = null;
    private List<Object> objects;
    private Context context;

    @SuppressWarnings("unchecked")
    public TopicItemAdapter(Context context, ArrayList<Object> objects) {
        super();
        // The caller's list is held directly, so changes made to it appear after the list is
        // notified.
        this.objects = objects;

        mInflater = LayoutInflater.from(context);

        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {

        TopicItem item = (TopicItem)getItem(position);

        // Notice is checked before weight, and setTopType does the same, so an item that is both
        // gets the notice label.
        if (item.isNotice() || item.isWeight()) {  //如果是公告或者权重，则是TopType
            return TOP_TYPE;
        }
        return OTHER_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // 3 keeps both type values, 1 and 2, below the count.
        return 3;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (convertView == null) {

            if (type == TOP_TYPE) {
                convertView = mInflater.inflate(R.layout.listitem_topic_top, null);
            } else {
                convertView = mInflater.inflate(R.layout.listitem_topic_other, null);
            }
        }

        TopicItem data = (TopicItem)getItem(position);

        if (type == TOP_TYPE) {
            setTopType(convertView, data);
        } else {
            setOtherType(convertView, data);
        }

        return convertView;
    }

    private void setTopType(View view, TopicItem data) {
        EmojiTextView title = (EmojiTextView)view.findViewById(R.id.title);
        title.setText(data.getTitle());

        TextView tv_topic = (TextView)view.findViewById(R.id.tv_topic); //主题指示内容，如置顶或公告
        View topic_flag = view.findViewById(R.id.topic_flag);  //主题指示图，如置顶或公告的图


        if (data.isNotice()) {

            // ARGB color values passed to the badge background; the type check guarantees that one
            // of these two branches runs.
            topic_flag.setBackgroundDrawable(RoleUtils.getHonorBackgroup(0xFF3399FF));

            tv_topic.setText("公告");

        } else if (data.isWeight()) {

            topic_flag.setBackgroundDrawable(RoleUtils.getHonorBackgroup(0xFFFFA500));

            tv_topic.setText("置顶");

        }
    }

    private void setOtherType(final View view, TopicItem data) {

        view.setTag(data.getPostID());   //topic的列表单元的tag是topic的postID

        EmojiTextView title = (EmojiTextView)view.findViewById(R.id.title);
        title.setText(data.getTitle());

        TextView tv_score = (TextView)view.findViewById(R.id.tv_score);

        tv_score.setVisibility(View.GONE);

        // Positive scores get a "+", for example 12 gives "+12"; negative ones keep their own
        // minus sign; 0 leaves the view hidden.
        if (data.getScore() > 0) {
            tv_score.setVisibility(View.VISIBLE);
            tv_score.setText("+" + Integer.toString(data.getScore()));
        }

        if (data.getScore() < 0) {
            tv_score.setVisibility(View.VISIBLE);
            tv_score.setText(Integer.toString(data.getScore()));            //变量转字符串，此处为负值
        }

        EmojiTextView nick = (EmojiTextView)view.findViewById(R.id.nick);

        String nickname = StringUtils.getLimitNick(data.getUserInfo().getNick());

        nick.setText(nickname);

        TextView publish_time = (TextView)view.findViewById(R.id.publish_time);
        // The row shows the last activity time; the creation time is used only for the new marker
        // below.
        publish_time.setText(ToolUtils.prettyTime(data.getActiveTime()));

        TextView comment_num = (TextView)view.findViewById(R.id.comment_num);
        comment_num.setText(Long.toString(data.getCommentCount()));

        if (data.getImages().size() > 0) {
            view.findViewById(R.id.iv_tu).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_tu).setVisibility(View.GONE);
        }

        // Strictly more than 200 comments, so exactly 200 shows no hot marker.
        if (data.getCommentCount() > 200) {
            view.findViewById(R.id.iv_hot).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_hot).setVisibility(View.GONE);
        }

        if (data.isGood()) {
            view.findViewById(R.id.iv_digest).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_digest).setVisibility(View.GONE);
        }

        // 12*60*60*1000 is 43,200,000 ms, which fits in an int. The creation time is compared
        // against currentTimeMillis, so it is taken as epoch milliseconds, and topics created
        // within the last 12 hours show the new marker.
        if (System.currentTimeMillis() - data.getCreateTime() < 12 * 60 * 60 * 1000) { // 12小时
            view.findViewById(R.id.iv_new).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.iv_new).setVisibility(View.GONE);
        }

    }

}
