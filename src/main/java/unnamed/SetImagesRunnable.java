package unnamed;

import cn.brivovia.guild.biz.home.fragment.ImageListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a list of images to the callback's outer fragment, meant to be posted to a thread.
 */
public final class SetImagesRunnable implements Runnable {

    final ImageListCallback callback;
    final ArrayList list;

    public SetImagesRunnable(ImageListCallback callback, ArrayList list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run() {
        this.callback.outer.setImages((List)this.list);
    }
}
