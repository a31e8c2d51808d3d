package unnamed;

import android.net.Uri;

import cn.brivovia.im.biz.chat.ExtendSubMenuController$1;

import java.util.ArrayList;

/**
 * Forwards only the first selected photo. A null or empty list forwards nothing.
 */
public final class PhotoSelectedRunnable implements Runnable {
    final ExtendSubMenuController$1 owner;
    final ArrayList photos;

    public PhotoSelectedRunnable(ExtendSubMenuController$1 owner, ArrayList selectedPhotoList) {
        this.owner = owner;
        this.photos = selectedPhotoList;
    }

    @Override
    public final void run() {
        if (photos != null && photos.size() > 0) {
            owner.controller.notifyPhotoSelected((Uri) photos.get(0));
        }
    }
}
