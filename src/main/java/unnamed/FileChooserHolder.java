/*
 * Forwards the uriList from guild_home_pick_album_picture notifications to the callback field; the
 * constructor registers the instance with the framework environment, so creating one is what
 * starts delivery.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.List;

public final class FileChooserHolder implements INotify {
    public LoadCallback<List<Uri>> callback;

    public FileChooserHolder() {
        FrameworkFacade.getInstance().getEnvironment().registerNotification("guild_home_pick_album_picture", this);
    }

    @Override
    public final void onNotify(Notification notification) {
        // Other ids are ignored, and a null bundle or unset callback drops the notification; a
        // missing uriList still reaches onSuccess, as null.
        if ("guild_home_pick_album_picture".equals(notification.mId)) {
            Bundle bundle = notification.mBundleData;
            if (bundle != null) {
                List uris = bundle.getParcelableArrayList("uriList");
                if (this.callback != null) {
                    if (uris != null) {
                        this.callback.onSuccess(uris);
                    } else {
                        this.callback.onSuccess(null);
                    }
                }

            }
        }
    }

}
