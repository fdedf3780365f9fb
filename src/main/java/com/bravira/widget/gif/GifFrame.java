package com.bravira.widget.gif;

import android.graphics.Bitmap;

public class GifFrame {
    public Bitmap image;
    public int delay;
    /**
     * Starts as null, so a new frame ends the chain until another is linked.
     */
    public GifFrame nextFrame;

    public GifFrame(Bitmap im,int del){
	    this.image = im;
	    this.delay = del;
	    this.nextFrame = null;
    }
}
