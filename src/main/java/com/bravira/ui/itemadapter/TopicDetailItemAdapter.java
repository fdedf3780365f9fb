/*
 * Renders a topic's detail thread from a PageList. An item that is a TopicItem is drawn as the top
 * floor with one layout; every other item is cast to CommentItem and drawn with the reply layout.
 * Both kinds fill in the author's nickname and color, avatar (the header area opens the author's
 * profile), gender and age, honor badge, role icon, moderator flag, a photo wall and a score line.
 * Comment rows also show a floor number, a deleted placeholder and a quoted reply. The moderator
 * flag appears only after setTopicCategory has supplied a category.
 */
package com.bravira.ui.itemadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.R;
import com.bravira.api.data.PageList;
import com.bravira.api.data.TopicCategory;
import com.bravira.api.data.UserBaseInfo;
import com.bravira.api.data.topic.CommentItem;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.utils.ToolUtils;
import com.bravira.utils.RoleUtils;
import com.bravira.utils.StringUtils;
import com.bravira.utils.UIHelper;
import com.bravira.widget.EmojiTextView;
import com.bravira.widget.NetImageView;
import com.bravira.widget.PhotoWall;

import java.util.List;

public class TopicDetailItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Type values are 1 and 2; getViewTypeCount returns 3 so both stay below the count, and 0 goes
     * unused.
     */
    private final static int TOP_FLOOR = 1;
    private final static int OTHER_FLOOR = 2;
    private PageList pageList = null;
    private TopicCategory topicCategory = null;
    private Context context;

    public TopicDetailItemAdapter(Context context) {

        super();

        pageList = new PageList();
        mInflater = LayoutInflater.from(context);

        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a TopicItem, including a null entry, is treated as a comment and
        // later cast to CommentItem.
        Object item = getItem(position);
        if (item instanceof TopicItem) {
            return TOP_FLOOR;
        }
        return OTHER_FLOOR;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Static, so it holds only the context and user ID and not the adapter; one is created per
     * bind.
     */
    static class AvatarClickLitener implements View.OnClickListener {
        long userID;
        Context context;

        AvatarClickLitener(Context context, long userID) {
            this.context = context;
            this.userID = userID;
        }

        public void onClick(View v) {
            UIHelper.startProfile(context, userID);
            
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        // A recycled view is reused as it is; the list only hands back views of the same type, so
        // its layout matches.
        if (convertView == null) {

            if (type == TOP_FLOOR) {
                convertView = mInflater.inflate(R.layout.include_topic_one, null);
            } else {
                convertView = mInflater.inflate(R.layout.include_topic_other, null);
            }

        }

        // Every bind resets each view whose visibility it toggles, so a recycled row keeps none of
        // its earlier item's state.
        if (type == TOP_FLOOR) {
            setTopView(convertView, (TopicItem)getItem(position));
        } else {
            setOtherView(convertView, (CommentItem)getItem(position));
        }

        return convertView;
    }

    private void setModeratorFlag(View v, UserBaseInfo user) {

        View flag = v.findViewById(R.id.moderator_flag);
        // Hidden first, then shown only when a category is known and RoleUtils finds the user
        // among its moderators.
        flag.setVisibility(View.GONE);
        if (null != topicCategory) {
            boolean isModerator = RoleUtils.isModerator(user.getUserID(), topicCategory.getModerator());
            if (isModerator) {
                flag.setVisibility(View.VISIBLE);
            }
        }
    }
    private void setSexAge(View view, UserBaseInfo user) {
        View genderBg = view.findViewById(R.id.rl_sex_age);
        ImageView genderMark = (ImageView) view.findViewById(R.id.userlist_gender_mark);
        // Only the value 1 gives the female background and mark; 0 or any other value gives the
        // male ones.
        if (user.getGender() == 1) {
            genderBg.setBackgroundResource(R.drawable.bg_gender_female);
            genderMark.setImageResource(R.drawable.user_female);
        } else {
            genderBg.setBackgroundResource(R.drawable.bg_gender_male);
            genderMark.setImageResource(R.drawable.user_male);
        }
        TextView user_age = (TextView) view.findViewById(R.id.user_age);
        user_age.setText(Integer.toString(user.getAge()));
    }
    
    
    private void setHonor(View v,UserBaseInfo user) {
        View honor_flag = v.findViewById(R.id.honor_flag);

        // 设置徽章
        if (user.getIdentityColor() != 0) {
            honor_flag.setBackgroundDrawable(RoleUtils.getHonorBackgroup(user.getIdentityColor()));
            TextView tv_honor = (TextView) v.findViewById(R.id.tv_honor);
            tv_honor.setText(user.getIdentityTitle());
            honor_flag.setVisibility(View.VISIBLE);
        } else {
            honor_flag.setVisibility(View.GONE);
        }
    }

    private void setOtherView(View v, CommentItem data) {

        // 设置头像
        EmojiTextView nick = (EmojiTextView)v.findViewById(R.id.nick);

        String nickname = StringUtils.getLimitNick(data.getUserInfo().getNick());

        nick.setText(nickname);
        nick.setTextColor(RoleUtils.getNickColor(v.getContext(), data.getUserInfo()));

        NetImageView avatar = (NetImageView)v.findViewById(R.id.avatar);
        avatar.setDefaultRes(R.drawable.discover_pic);
        avatar.load80X80Image(data.getUserInfo().getAvatar());

        // 设置头像区域的空白区域也是可以点击的
        View head = v.findViewById(R.id.layout_header);
        head.setOnClickListener(new AvatarClickLitener(context, data.getUserInfo().getUserID()));

        TextView floor = (TextView)v.findViewById(R.id.floor);
        // The sequence number becomes the floor label, for example 5 gives "5楼".
        floor.setText(Long.toString(data.getSeq()) + "楼");

        TextView publish_time = (TextView)v.findViewById(R.id.publish_time);

        publish_time.setText(ToolUtils.prettyTime(data.getCreateTime()));    //创建时间，或回复时间


        setSexAge(v,data.getUserInfo());   //性别和年龄
        setHonor(v, data.getUserInfo());  //徽章
         
        RoleUtils.setRoleIcon((ImageView) v.findViewById(R.id.iv_role), data.getUserInfo());
        setModeratorFlag(v, data.getUserInfo());

        EmojiTextView content = (EmojiTextView)v.findViewById(R.id.content);
        EmojiTextView retcontent = (EmojiTextView)v.findViewById(R.id.retcontent);
        TextView delcontent = (TextView)v.findViewById(R.id.delcontent);
        PhotoWall photoWall = (PhotoWall)v.findViewById(R.id.photoWall);

        TextView tv_score = (TextView)v.findViewById(R.id.tv_score);

        tv_score.setVisibility(View.GONE);

        // State 2 marks a deleted comment: only the deletion text shows, and the score line hidden
        // above stays hidden.
        if (data.getState() == 2) { //删除的评论
            delcontent.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            retcontent.setVisibility(View.GONE);
            photoWall.setVisibility(View.GONE);
        } else {

            delcontent.setVisibility(View.GONE);
            // The quote is hidden until a referenced comment is found below.
            retcontent.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            content.setText(data.getText());

            if (data.getRefComment() != null) {
                String szRetText = data.getRefComment().getText();
                if (data.getRefComment().getState() == 2) {
                    // A quote of a deleted comment shows this placeholder instead of its text.
                    szRetText = "此评论已经删除";
                }

                // The quote reads "回复 " and the nickname, then a line break and the text, and the
                // whole string is passed to getLimitString with a limit of 100.
                retcontent.setText(StringUtils.getLimitString("回复 " + data.getRefComment().getNick() + "\n" + szRetText, 100));
                retcontent.setVisibility(View.VISIBLE);
            }

            List<String> images = data.getImages();

            fillImageWall(photoWall, images);

            // A positive score gets a "+", a negative one keeps its own minus sign, and 0 leaves
            // the line hidden; for example 5 gives "<text> +5 葫芦" and -3 gives "<text> -3 葫芦".
            if (data.getScore() > 0) {
                tv_score.setVisibility(View.VISIBLE);
                tv_score.setText(data.getScoreTxt()  + " +" + Integer.toString(data.getScore()) + " 葫芦");
            } else if (data.getScore() < 0) {
                tv_score.setVisibility(View.VISIBLE);
                tv_score.setText(data.getScoreTxt()  + " " + Integer.toString(data.getScore()) + " 葫芦");
            }

        }
    }

    private void setTopView(View v, TopicItem data) {

        // 设置头像
        EmojiTextView nick = (EmojiTextView)v.findViewById(R.id.nick);

        String nickname = StringUtils.getLimitNick(data.getUserInfo().getNick());

        nick.setText(nickname);

        nick.setTextColor(RoleUtils.getNickColor(v.getContext(), data.getUserInfo()));

        NetImageView avatar = (NetImageView)v.findViewById(R.id.avatar);
        avatar.setDefaultRes(R.drawable.discover_pic);
        avatar.load80X80Image(data.getUserInfo().getAvatar());

        // 设置头像区域的空白区域也是可以点击的
        View head = v.findViewById(R.id.layout_header);
        head.setOnClickListener(new AvatarClickLitener(context, data.getUserInfo().getUserID()));

        EmojiTextView content = (EmojiTextView)v.findViewById(R.id.content);
        content.setText(data.getDetail());

        TextView publish_time = (TextView)v.findViewById(R.id.publish_time);
        publish_time.setText(ToolUtils.prettyTime(data.getCreateTime()));

        setSexAge(v, data.getUserInfo());
        setHonor(v, data.getUserInfo());
        RoleUtils.setRoleIcon((ImageView) v.findViewById(R.id.iv_role), data.getUserInfo());        
        setModeratorFlag(v, data.getUserInfo());

        List<String> images = data.getImages();

        PhotoWall photoWall = (PhotoWall)v.findViewById(R.id.photoWall);

        fillImageWall(photoWall, images);

        TextView tv_score = (TextView)v.findViewById(R.id.tv_score);

        tv_score.setVisibility(View.GONE);

        // Same score rules as for comments: a "+" before positive values, the value as is when
        // negative, hidden at 0.
        if (data.getScore() > 0) {
            tv_score.setVisibility(View.VISIBLE);
            tv_score.setText(data.getScoreTxt() + " +" + Integer.toString(data.getScore()) + " 葫芦");
        } else if (data.getScore() < 0) {
            tv_score.setVisibility(View.VISIBLE);
            tv_score.setText(data.getScoreTxt() + " " + Integer.toString(data.getScore()) + " 葫芦");
        }

    }

    private void fillImageWall(PhotoWall photoWall, List<String> images) {
        // The images list must not be null; when it is empty the wall is only hidden and not
        // cleared.
        photoWall.setReadOnly(true);
        if (images.size() > 0) {
            // Cleared before refilling so a recycled wall doesn't keep the previous item's photos.
            photoWall.removeAllPhoto();
            photoWall.setVisibility(View.VISIBLE);

            setPhotoWallWidth(photoWall, images.size());

            for (String url : images) {
                PhotoWall.Unit un = new PhotoWall.Unit();
                un.setUrl(url);
                photoWall.addPhoto(un);
            }

        } else {
            photoWall.setVisibility(View.GONE);
        }
    }

    /**
     * Each column is a quarter of the screen width. With fewer than 4 images there is one column
     * per image; with 4 or more the wall is two columns wide. For example, on a 1080-pixel screen
     * 3 images give 810 pixels and 3 columns, while 5 images give 540 pixels, 2 columns and a
     * maximum of 5 photos.
     */
    private void setPhotoWallWidth(PhotoWall photoWall, int size) {
        int scw = UIHelper.getScreenPixWidth(photoWall.getContext());
        int nitemW = scw / 4;
        if (size < 4) {
            photoWall.getLayoutParams().width = nitemW * size;
            photoWall.setMaxPhotoNum(size);
            photoWall.setNumColumns(size);
        } else {
            photoWall.getLayoutParams().width = nitemW * 2;
            photoWall.setMaxPhotoNum(size);
            photoWall.setNumColumns(2);
        }
    }

    @Override
    public int getCount() {
        return pageList.size();

    }

    @Override
    public Object getItem(int position) {
        return pageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so row IDs can't tell items apart.
        return 0;
    }

    public PageList getPageList() {
        return pageList;
    }

    public void setPageList(PageList pageList) {
        // Replaces the list that getCount and getItem read; it does not call notifyDataSetChanged
        // itself.
        this.pageList = pageList;
    }

    public TopicCategory getTopicCategory() {
        return topicCategory;
    }

    public void setTopicCategory(TopicCategory topicCategory) {
        this.topicCategory = topicCategory;
    }

}
