/*
 * Callback contract taking a parse status flag and a frame index.
 */
package com.bravira.widget.gif;

public interface GifAction{
    
    void parseOk(boolean parseStatus,int frameIndex);
}
