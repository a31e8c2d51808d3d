/*
 * Passes the first uri of an album result to the owning ExtendSubMenuController. A null or empty
 * list does nothing, and any entries after the first are dropped, in line with the one-image limit
 * the album is opened with.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.im.biz.chat.AlbumPicturesResultListener;

import java.util.ArrayList;

public final class PhotoSelectedRunnable implements Runnable {
    final AlbumPicturesResultListener owner;
    final ArrayList photos;

    public PhotoSelectedRunnable(AlbumPicturesResultListener owner, ArrayList selectedPhotoList) {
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
