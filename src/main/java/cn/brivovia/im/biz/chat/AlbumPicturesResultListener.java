/*
 * Receives the pictures picked from the album and posts a PhotoSelectedRunnable, built with this
 * listener and the list, to the main thread. The controller held here stays reachable through this
 * listener.
 */
package cn.brivovia.im.biz.chat;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;

import unnamed.ExtendSubMenuController;
import unnamed.PhotoSelectedRunnable;
import unnamed.ThreadPools;

public class AlbumPicturesResultListener extends IResultListener {
    /**
     * Public, because the runnable is given this listener rather than the controller itself.
     */
    public final ExtendSubMenuController controller;

    public AlbumPicturesResultListener(ExtendSubMenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Bundle bundle) {
        if(bundle != null) {
            // A null result bundle is ignored. The picture list is handed to the main thread for
            // the UI update.
            ArrayList pictures = bundle.getParcelableArrayList("select_album_pictures");
            ThreadPools.postToMain(new PhotoSelectedRunnable(this, pictures));
        }
    }
}
