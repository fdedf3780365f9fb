/*
 * Maps user role and gender values to display resources: nickname colours, the role icon, a
 * rounded badge background and the gender icon. It also holds the moderator lookup that MenuUtils
 * uses. Two static caches keep drawables between calls: badge backgrounds keyed by colour, and the
 * two gender icons loaded on first use.
 */
package com.bravira.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.bravira.R;
import com.bravira.api.data.UserBaseInfo;

import java.util.List;

public class RoleUtils {
	
	/**
	 * Linear scan by user id; an empty list returns false and a null list throws.
	 */
	public static boolean isModerator(long userId, List<UserBaseInfo> moderatorList){
		for(UserBaseInfo item : moderatorList){
			if(userId == item.getUserID()){
				return true;
			}
		}
		return false;
	}
	
	public static int getNickColor(Context context, UserBaseInfo user){
		return getNickColor(context, user.getRole(), user.getGender());
	}
	
	/**
	 * Role 0 and any value not listed fall back to act_person_gray, and role 1 is red. Role 2
	 * picks pink when sex is 1 and blue otherwise, so role 2 with sex 2 gives blue_text_color.
	 */
	public static int getNickColor(Context context, int role, int sex){
		int colorResId = R.color.act_person_gray;
		switch(role){
		case 0:
			colorResId = R.color.act_person_gray;
			break;
			
		case 1:
			colorResId = R.color.red_text_color;
			break;
			
		case 2:
			colorResId = (sex == 1) ? R.color.pink_text_color : R.color.blue_text_color;
			
			break;
		}
		
		return context.getResources().getColor(colorResId);
	}
	
	public static void setRoleIcon(ImageView v, UserBaseInfo user){
		setRoleIcon(v, user.getRole());
	}
	
	/**
	 * Only role 1 shows the view, with ic_role_admin. Roles 0 and 2 hide it, and any other value
	 * leaves the view's image and visibility unchanged.
	 */
	public static void setRoleIcon(ImageView v, int role){
		switch(role){
		case 0:
			v.setVisibility(View.GONE);
			break;
			
		case 1:
			v.setImageResource(R.drawable.ic_role_admin);
			v.setVisibility(View.VISIBLE);
			
			break;
			
		case 2:
			v.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Keyed by the colour value passed in; entries are never removed.
	 */
	private static SparseArray<ShapeDrawable> mapDrawables = new SparseArray<ShapeDrawable>();
	public static Drawable getHonorBackgroup(int color){
		ShapeDrawable drawable = mapDrawables.get(color);
		if(drawable == null){
			// The eight values give all four corners a radius of 2 on both axes; the null
			// arguments mean no inset, so the result is a plain filled rounded rectangle.
			drawable = new ShapeDrawable(new RoundRectShape(new float[]{
			        2,2,2,2,
			        2,2,2,2},
			        null, null));
			drawable.getPaint().setColor(color);
			drawable.getPaint().setStyle(Paint.Style.FILL);
			mapDrawables.put(color, drawable);
		}
		// each view sizes its own copy (mutate gives it its own shape and paint)
		return drawable.getConstantState().newDrawable().mutate();
	}
	
	/**
	 * Index 0 holds the girl icon and index 1 the boy icon. Both are loaded together on the first
	 * call, from that first context's resources.
	 */
	private static Drawable[] drawable = new Drawable[2];
	public static Drawable getSexIcon(Context context, int sexid){
		if(drawable[0] == null){
			drawable[0] = context.getResources().getDrawable(R.drawable.g_icon_girl);
			drawable[0].setBounds(0, 0, drawable[0].getMinimumWidth(), drawable[0].getMinimumHeight());
			
			drawable[1] = context.getResources().getDrawable(R.drawable.g_icon_boy);
			drawable[1].setBounds(0, 0, drawable[1].getMinimumWidth(), drawable[1].getMinimumHeight());
		}
		
		// sexid 1 picks g_icon_girl; every other value, including 0, picks g_icon_boy.
		return sexid == 1 ? drawable[0] : drawable[1];
	}
	
	public static int getLevelResid(int level){
		return R.drawable.ic_lv1;
	}
	
}
