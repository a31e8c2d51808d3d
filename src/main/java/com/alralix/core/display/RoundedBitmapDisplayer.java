/*
 * Adds a getter to the library's rounded displayer, so other code can read the corner radius it
 * was built with.
 */
package com.alralix.core.display;

/**
 * The public loader's rounded displayer, telling its corner radius (AlraLix draws placeholders with it).
 */
public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

    public RoundedBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }

    public RoundedBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
        super(cornerRadiusPixels, marginPixels);
    }

    public int getRoundedBitmapCorner() {
        // cornerRadius is the superclass's protected field, set by its constructors.
        return cornerRadius;
    }
}
