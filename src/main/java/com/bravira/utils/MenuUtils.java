/*
 * Builds the app's pop-up menus. Each static factory creates a MenuDialog with a title and fills a
 * list of MenuItem entries keyed by an enum constant or an int. It passes that list to
 * setMenuItems and returns the dialog without showing it. Topic and comment menus compare author
 * ids with the signed-in user's id and role from Session.sharedSession(), and check the category's
 * moderator list through RoleUtils.isModerator, to decide which actions appear. No state is kept,
 * so every call makes a new dialog.
 */
package com.bravira.utils;

import android.content.Context;

import com.bravira.R;
import com.bravira.api.data.Session;
import com.bravira.api.data.topic.CommentItem;
import com.bravira.api.data.topic.Tag;
import com.bravira.api.data.topic.TopicItem;
import com.bravira.api.data.video.VideoComment;
import com.bravira.widget.dialog.MenuDialog;
import com.bravira.widget.dialog.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MenuUtils {
	
    /**
     * Item keys for the topic, comment, reply and video-comment menus below.
     */
    public enum MENU_VALUE {
        COMMENT,          			 //评论
        SHAREWIXIN,      //分享
        MOVETOPIC,       //移动话题
        EDITTOPIC,       //编辑话题
        REMOVE_TOPIC,    //删除话题
        REPORT_TOPIC,    //举报话题
        LOCK_TOPIC,      //锁定主题
        UNLOCK_TOPIC,    //解锁话题

        REPLY,           //回复
        REPORT_COMMENT,  //举报回复
        REMOVE_COMMENT,  //删除评论

        VIEW_TOPIC,      //查看话题
        
        COPY_TEXT        //复制文本
    }

    /**
     * Item keys for the report menu built by getComplaintMenu.
     */
    public enum COMPLAINT_VALUE {
        AD,        //垃圾广告
        EROTIC,    //色情消息
        NULLED,    //无关内容
        INSULT     //人身攻击
    }

    /**
     * Item order is fixed: comment, report (only on other users' topics), share, then move and
     * lock/unlock for role 1 or category moderators, then edit and remove, which the author also
     * gets, and copy last.
     */
    public static MenuDialog getTopicMenu(Context context, TopicItem topicItem){
        long authorId = topicItem.getUserInfo().getUserID();
        long myid = Session.sharedSession().getUserid();
        long role = Session.sharedSession().getRole();
        boolean ismod = false;

        MenuDialog dialogMenu = new MenuDialog(context, "提示");
        List<MenuItem> menuManageList = new ArrayList<MenuItem>();

        //评论
        menuManageList.add(new MenuItem(MENU_VALUE.COMMENT, "评论"));
        
        //举报话题
        if( authorId != myid ){
            menuManageList.add(new MenuItem(MENU_VALUE.REPORT_TOPIC, "举报"));
        }
        
        //分享
        menuManageList.add(new MenuItem(MENU_VALUE.SHAREWIXIN, "分享到社交网络"));
        
        //移动话题
        if( topicItem.getCategory() != null ){
            // A null category leaves ismod false, so only role 1 then unlocks the moderation
            // items.
            ismod = RoleUtils.isModerator(Session.sharedSession().getUserid(), topicItem.getCategory().getModerator());
        }
        if(role == 1 || ismod ){
            menuManageList.add(new MenuItem(MENU_VALUE.MOVETOPIC, "移动话题"));
        }
        
        //锁定话题
        if( role == 1 || ismod ){
            // State 3 offers UNLOCK_TOPIC and any other state offers LOCK_TOPIC, so a privileged
            // user always sees exactly one of the two.
            if(topicItem.getState() == 3){
                menuManageList.add(new MenuItem(MENU_VALUE.UNLOCK_TOPIC, "解锁主题"));
            }else{
                menuManageList.add(new MenuItem(MENU_VALUE.LOCK_TOPIC, "锁定主题"));
            }
        }

        //编缉话题,删除话题
        if( authorId == myid || role == 1 || ismod ){
            menuManageList.add(new MenuItem(MENU_VALUE.EDITTOPIC, "编辑话题"));
            menuManageList.add(new MenuItem(MENU_VALUE.REMOVE_TOPIC, "删除话题"));
        }
        
        menuManageList.add(new MenuItem(MENU_VALUE.COPY_TEXT, "复制"));

        dialogMenu.setMenuItems(menuManageList);
        return dialogMenu;
    }

    /**
     * Each tag's ID becomes the item key and its name the label. Tags with ID 0 are left out, so
     * IDs [0, 5, 7] give two items keyed 5 and 7. An empty list gives a dialog with no items.
     */
    public static MenuDialog getTagsMenu(Context context, List<Tag> tags){
    	MenuDialog dialogMenu = new MenuDialog(context, "选择哪个标签?");
    	List<MenuItem> menuManageList = new ArrayList<MenuItem>();
    	
    	for (Tag item : tags) {
    		if(0 != item.getID()){
    			menuManageList.add(new MenuItem(item.getID(), item.getName()));
    		}
		}
    	dialogMenu.setMenuItems(menuManageList);
    	return dialogMenu;
    }
    
    /**
     * Reply and report appear only on other users' comments. Delete is open to the comment's
     * writer, the topic's author, role 1 and category moderators. Copy is always last.
     */
    public static MenuDialog getCommentMenu(Context context, TopicItem topicItem, CommentItem commentItem){
        MenuDialog dialogMenu = new MenuDialog(context, "提示");
        List<MenuItem> menuManageList = new ArrayList<MenuItem>();

        long authorId = topicItem.getUserInfo().getUserID();
        long commentUserId = commentItem.getUserInfo().getUserID();
        long myid = Session.sharedSession().getUserid();
        long role = Session.sharedSession().getRole();
        boolean ismod = false;
        
        if(topicItem.getCategory() != null){
            ismod = RoleUtils.isModerator(Session.sharedSession().getUserid(), topicItem.getCategory().getModerator());
        }

        if(commentUserId != myid){
            menuManageList.add(new MenuItem(MENU_VALUE.REPLY, "回复"));
            menuManageList.add(new MenuItem(MENU_VALUE.REPORT_COMMENT, "举报"));
        }
        if(authorId == myid || commentUserId == myid || role == 1 || ismod){
            menuManageList.add(new MenuItem(MENU_VALUE.REMOVE_COMMENT, "删除"));
        }
        
        menuManageList.add(new MenuItem(MENU_VALUE.COPY_TEXT, "复制"));

        dialogMenu.setMenuItems(menuManageList);
        return dialogMenu;
    }

    /**
     * VIEW_TOPIC is offered in both branches; only other users' comments add REPLY ahead of it.
     */
    public static MenuDialog getReplyMessageMenu(Context context, CommentItem commentItem){
        MenuDialog dialogMenu = new MenuDialog(context, "提示");
        List<MenuItem> menuManageList = new ArrayList<MenuItem>();

        long commentUserId = commentItem.getUserInfo().getUserID();
        long myid = Session.sharedSession().getUserid();
        if(commentUserId != myid){
            menuManageList.add(new MenuItem(MENU_VALUE.REPLY, "回复"));
            menuManageList.add(new MenuItem(MENU_VALUE.VIEW_TOPIC, "查看话题"));
        } else {
            menuManageList.add(new MenuItem(MENU_VALUE.VIEW_TOPIC, "查看话题"));
        }

        dialogMenu.setMenuItems(menuManageList);
        return dialogMenu;
    }

    /**
     * NULLED is left out when isTopicComment is true, so that menu has three entries instead of
     * four.
     */
    public static MenuDialog getComplaintMenu(Context context, boolean isTopicComment){
        MenuDialog dialogMenu = new MenuDialog(context, "举报");
        List<MenuItem> menuManageList = new ArrayList<MenuItem>();

        menuManageList.add(new MenuItem(COMPLAINT_VALUE.AD, "垃圾广告"));
        menuManageList.add(new MenuItem(COMPLAINT_VALUE.EROTIC, "色情消息"));
        if(isTopicComment == false)
            menuManageList.add(new MenuItem(COMPLAINT_VALUE.NULLED, "无关内容"));
        menuManageList.add(new MenuItem(COMPLAINT_VALUE.INSULT, "人身攻击"));

        dialogMenu.setMenuItems(menuManageList);
        return dialogMenu;
    }

    /**
     * Item keys for getFilterMenu.
     */
    public enum MENU_TOPIC_LIST {
        FILTER_ACTIVE_TIME,
        FILTER_CREATE_TIME,
        FILTER_MARROW
    }
    public enum MENU_SHARE_LIST {
    	SHARE_WEIXIN,
    	SHARE_QQZONE
    }
    
    /**
     * The list order is FILTER_MARROW, FILTER_ACTIVE_TIME, FILTER_CREATE_TIME, which is not the
     * enum order.
     */
    public static MenuDialog getFilterMenu(Context context, MENU_TOPIC_LIST curVal){
        MenuDialog dialogMenu = new MenuDialog(context, "选择筛选条件");
        List<MenuItem> menuManageList = new ArrayList<MenuItem>();

        menuManageList.add(new MenuItem(MENU_TOPIC_LIST.FILTER_MARROW, "只显示本版精华"));
        menuManageList.add(new MenuItem(MENU_TOPIC_LIST.FILTER_ACTIVE_TIME, "按回复时间排列"));
        menuManageList.add(new MenuItem(MENU_TOPIC_LIST.FILTER_CREATE_TIME, "按发布时间排列"));

        // Indexes by list position, not by ordinal. curVal FILTER_ACTIVE_TIME marks index 1 with
        // the selector icon and sets 0 on the other two. A null curVal throws on the switch.
        switch(curVal) {
            case FILTER_ACTIVE_TIME:
                menuManageList.get(0).setImageId(0);
                menuManageList.get(1).setImageId(R.drawable.ic_dropmenu_selector);
                menuManageList.get(2).setImageId(0);
                break;
            case FILTER_CREATE_TIME:
                menuManageList.get(0).setImageId(0);
                menuManageList.get(1).setImageId(0);
                menuManageList.get(2).setImageId(R.drawable.ic_dropmenu_selector);
                break;
            case FILTER_MARROW:
                menuManageList.get(0).setImageId(R.drawable.ic_dropmenu_selector);
                menuManageList.get(1).setImageId(0);
                menuManageList.get(2).setImageId(0);
                break;
        }

        dialogMenu.setMenuItems(menuManageList);
        return dialogMenu;
    }

    public static MenuDialog getShareMenu(Context context){
    	MenuDialog dialogMenu = new MenuDialog(context, "分享");
    	List<MenuItem> menuManageList = new ArrayList<MenuItem>();
    	
    	menuManageList.add(new MenuItem(MENU_SHARE_LIST.SHARE_WEIXIN, "分享到微信朋友圈"));
    	menuManageList.add(new MenuItem(MENU_SHARE_LIST.SHARE_QQZONE, "分享到QQ空间"));
    	
    	dialogMenu.setMenuItems(menuManageList);
    	return dialogMenu;
    }
    
    public static MenuDialog getSexMenu(Context context){
    	MenuDialog dialogMenu = new MenuDialog(context, "选择性别");
    	List<MenuItem> menuManageList = new ArrayList<MenuItem>();
    	
    	// Int keys 1 and 2; RoleUtils.getSexIcon also treats 1 as the g_icon_girl case.
    	menuManageList.add(new MenuItem(1, "女"));
    	menuManageList.add(new MenuItem(2, "男"));
    	
    	dialogMenu.setMenuItems(menuManageList);
    	return dialogMenu;
    }
    
    /**
     * Unlike getCommentMenu, there is no moderator check and no copy item, and delete goes only to
     * the writer or role 1. For one's own comment the list holds only REMOVE_COMMENT.
     */
    public static MenuDialog getVideoCommentMenu(Context context, VideoComment commentItem){
        MenuDialog dialogMenu = new MenuDialog(context, "提示");
        List<MenuItem> menuManageList = new ArrayList<MenuItem>();

        long commentUserId = commentItem.getUserInfo().getUserID();
        long myid = Session.sharedSession().getUserid();
        long role = Session.sharedSession().getRole();

        if(commentUserId != myid){
            menuManageList.add(new MenuItem(MENU_VALUE.REPLY, "回复"));
            menuManageList.add(new MenuItem(MENU_VALUE.REPORT_COMMENT, "举报"));
        }
        if(commentUserId == myid || role == 1){
            menuManageList.add(new MenuItem(MENU_VALUE.REMOVE_COMMENT, "删除"));
        }
        
        dialogMenu.setMenuItems(menuManageList);
        return dialogMenu;
    }

    /**
     * Pages are 1-based: item keys and labels run from 1 to totalCount while the loop counter
     * starts at 0. With totalCount 3 and index 2, the items are keyed 1, 2 and 3, item 2 gets the
     * selector icon, and the list scrolls to row 1.
     */
    public static MenuDialog getPageSelect(Context context, int totalCount, int index){
        MenuDialog dialogMenu = new MenuDialog(context, "选择跳转分页");
        List<MenuItem> menuManageList = new ArrayList<MenuItem>();

        for(int i=0; i<totalCount; ++i){
            String szTitle = String.format(Locale.getDefault(), "第%d页", i+1);
            MenuItem item = new MenuItem(i+1, szTitle);
            if(index == i+1){
                item.setImageId(R.drawable.ic_dropmenu_selector);
            }
            menuManageList.add(item);
        }

        dialogMenu.setMenuItems(menuManageList);
        // setSelection takes a 0-based row, hence index-1.
        dialogMenu.getListView().setSelection(index-1);
        return dialogMenu;
    }
}
