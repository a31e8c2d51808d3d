// Stand-in for Fresco's ResizeOptions (com.facebook.imagepipeline.common): the size a decode aims at.
package com.facebook.imagepipeline.common;

public class ResizeOptions {
    public final int width;
    public final int height;

    /**
     * Fresco throws unless both are positive.
     */
    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
