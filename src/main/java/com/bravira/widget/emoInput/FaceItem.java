/*
 * Plain data for one face: an emoji drawable id, or GIF thumbnail and full-image URLs.
 */
package com.bravira.widget.emoInput;

public class FaceItem{
	public int resId = 0;
	public String text = "";
	public String name = "";
	public String thumburl = "";
	public String gifurl = "";
	public enum FACE_TYPE{
		TYPE_EMOJI,TYPE_GIF
	}
	public FACE_TYPE faceType;
}
