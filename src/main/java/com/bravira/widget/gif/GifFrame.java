/*
 * Holds one frame's bitmap and display delay, with a link field for chaining frames.
 */
package com.bravira.widget.gif;

import android.graphics.Bitmap;

public class GifFrame {
    public Bitmap image;
    public int delay;
    public GifFrame nextFrame;

    public GifFrame(Bitmap image,int delay){
	    this.image = image;
	    this.delay = delay;
	    this.nextFrame = null;
    }
}
