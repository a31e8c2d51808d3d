package unnamed;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a list of images to the editor fragment, meant to be posted to a thread.
 */
public final class SetImagesRunnable implements Runnable {

    final ModuleEditFragment fragment;
    final ArrayList list;

    public SetImagesRunnable(ModuleEditFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run() {
        this.fragment.setImages((List)this.list);
    }
}
