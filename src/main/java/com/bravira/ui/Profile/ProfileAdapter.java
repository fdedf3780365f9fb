/*
 * Shows a fixed six-row menu for a profile screen, each row inflated from listitem_space_row with
 * an icon and a title. The constructor fixes whether the profile belongs to another user and
 * caches two colors. refresh stores the following and follower counts and calls
 * notifyDataSetChanged, so the list asks getView again and rows 4 and 5 show the new numbers.
 * getView picks each row's icon and text by position, and two private builders, getMyView with
 * eight positions and getOtherView matching getView, hold other row sets. Rows carry no data
 * objects: getItem returns null and every id is 0.
 */
package com.bravira.ui.Profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravira.R;

public class ProfileAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * When true, rows 0 to 3 swap their "my" strings for the "his" variants; set once in the
     * constructor.
     */
    private boolean isOther = false;
    /**
     * Both counts stay 0 until refresh is called, so rows 4 and 5 first render as " 0人".
     */
    private long followingCount = 0;
    private long followerCount = 0;
    /**
     * Colors are resolved once here so binding a row does not look up resources each time.
     */
    private int redColor;
    private int textColor;

    public ProfileAdapter(Context context, boolean isOther) {
        this.isOther = isOther;
        mInflater = LayoutInflater.from(context);
        redColor = context.getResources().getColor(R.color.red_text_color);
        textColor = context.getResources().getColor(R.color.text_color);
    }

    /**
     * Overwrites both counts together; the notifyDataSetChanged call is what makes visible rows
     * rebind, since getView reads the fields only while binding.
     */
    public void refresh(long follwingCount, long followerCount) {
        this.followingCount = follwingCount;
        this.followerCount = followerCount;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Six matches positions 0 to 5 in getView's switch, which has no default, so a position
        // outside that range would return the row untouched.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        // Because no item object exists, click handlers have to work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.listitem_space_row, null);

        // Views are looked up on every bind, and a recycled convertView may still show another
        // position's icon and text, so every case sets visibility, icon, color and title again.
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        switch (position) {
            case 0:
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.my_publish_icon);
                title.setTextColor(textColor);
                // The "my" string is set first and replaced only when isOther is true.
                title.setText(R.string.my_topics);
                if (isOther) {
                    title.setText(R.string.his_topics);
                }
                break;
            case 1:
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.my_comment_icon);
                title.setTextColor(textColor);
                title.setText(R.string.my_comments);
                if (isOther) {
                    title.setText(R.string.his_comments);
                }
                break;
            case 2:
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.my_favorite);
                title.setTextColor(textColor);
                title.setText(R.string.my_favorite);
                if (isOther) {
                    title.setText(R.string.his_favorite);
                }
                break;
            case 3:
                convertView.setVisibility(View.VISIBLE);
                // Row 3 reuses the same icon as row 2 and differs only in its title.
                icon.setImageResource(R.drawable.my_favorite);
                title.setTextColor(textColor);
                title.setText(R.string.my_favorite_article);
                if (isOther) {
                    title.setText(R.string.his_favorite_article);
                }
                break;
            case 4: {
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.toolbar_btn_face_press);
                title.setTextColor(textColor);
                // The count is appended after the my_idol text; for example, followingCount 12
                // gives the title my_idol text plus " 12人". Rows 4 and 5 use the same strings
                // whatever isOther is.
                String strCount = " " + followingCount + "人";
                title.setText(convertView.getResources().getText(R.string.my_idol)
                        + strCount);
                break;
            }
            case 5: {
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.toolbar_btn_face_press);
                title.setTextColor(textColor);
                // Same format with the follower count: 340 followers gives my_fans text plus "
                // 340人".
                String strCount = " " + followerCount + "人";
                title.setText(convertView.getResources().getText(R.string.my_fans)
                        + strCount);
                break;
            }
        }

        return convertView;
    }

    /**
     * Lays out eight positions, 0 to 7: a message row with a literal title, the four "my" rows,
     * the two count rows and an exchange center row. Its positions sit one higher than getView's,
     * for example topics at 1 rather than 0, and isOther is not consulted.
     */
    private View getMyView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.listitem_space_row, null);

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        switch (position) {
            case 0:
                icon.setImageResource(R.drawable.my_message_icon);
                title.setText("我的消息");
                title.setTextColor(textColor);
                break;
            case 1:
                icon.setImageResource(R.drawable.my_publish_icon);
                title.setText(R.string.my_topics);
                title.setTextColor(textColor);
                convertView.setVisibility(View.VISIBLE);
                break;
            case 2:
                icon.setImageResource(R.drawable.my_comment_icon);
                title.setText(R.string.my_comments);
                title.setTextColor(textColor);
                convertView.setVisibility(View.VISIBLE);
                break;
            case 3:
                icon.setImageResource(R.drawable.my_favorite);
                title.setText(R.string.my_favorite);
                title.setTextColor(textColor);
                convertView.setVisibility(View.VISIBLE);
                break;
            case 4:
                icon.setImageResource(R.drawable.my_favorite);
                title.setText(R.string.my_favorite_article);
                title.setTextColor(textColor);
                convertView.setVisibility(View.VISIBLE);
                break;
            case 5: {
                icon.setImageResource(R.drawable.toolbar_btn_face_press);
                // Count text is built as in getView, here at position 5 instead of 4.
                String strCount = " " + followingCount + "人";
                title.setTextColor(textColor);
                title.setText(convertView.getResources().getText(R.string.my_idol)
                        + strCount);
                convertView.setVisibility(View.VISIBLE);
                break;
            }
            case 6: {
                icon.setImageResource(R.drawable.toolbar_btn_face_press);
                String strCount = " " + followerCount + "人";
                title.setTextColor(textColor);
                title.setText(convertView.getResources().getText(R.string.my_fans)
                        + strCount);
                convertView.setVisibility(View.VISIBLE);
                break;
            }
            case 7:
                // Position 7 is the exchange center row with its gift icon.
                icon.setImageResource(R.drawable.my_gift_icon);
                title.setText(R.string.exchange_center);
                title.setTextColor(textColor);
                convertView.setVisibility(View.VISIBLE);
                break;
        }


        return convertView;
    }

    /**
     * Binds positions 0 to 5 with the same icons, titles and isOther switch as getView.
     */
    private View getOtherView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.listitem_space_row, null);

        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        switch (position) {
            case 0:
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.my_publish_icon);
                title.setTextColor(textColor);
                title.setText(R.string.my_topics);
                if (isOther) {
                    title.setText(R.string.his_topics);
                }
                break;
            case 1:
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.my_comment_icon);
                title.setTextColor(textColor);
                title.setText(R.string.my_comments);
                if (isOther) {
                    title.setText(R.string.his_comments);
                }
                break;
            case 2:
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.my_favorite);
                title.setTextColor(textColor);
                title.setText(R.string.my_favorite);
                if (isOther) {
                    title.setText(R.string.his_favorite);
                }
                break;
            case 3:
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.my_favorite);
                title.setTextColor(textColor);
                title.setText(R.string.my_favorite_article);
                if (isOther) {
                    title.setText(R.string.his_favorite_article);
                }
                break;
            case 4: {
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.toolbar_btn_face_press);
                title.setTextColor(textColor);
                String strCount = " " + followingCount + "人";
                title.setText(convertView.getResources().getText(R.string.my_idol)
                        + strCount);
                break;
            }
            case 5: {
                convertView.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.toolbar_btn_face_press);
                title.setTextColor(textColor);
                String strCount = " " + followerCount + "人";
                title.setText(convertView.getResources().getText(R.string.my_fans)
                        + strCount);
                break;
            }
        }

        return convertView;
    }
}
