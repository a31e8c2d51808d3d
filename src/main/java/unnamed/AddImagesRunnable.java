/*
 * Runnable that hands a list of images to TopicPostFragment.addPictures for the fragment held by
 * the given PickPicturesResultListener, so that adding the pictures can be posted to run later.
 */
package unnamed;

import cn.brivovia.sns.publish.TopicPostFragment;
import cn.brivovia.sns.publish.PickPicturesResultListener;

import java.util.ArrayList;

public final class AddImagesRunnable implements Runnable {
    final PickPicturesResultListener owner;
    final ArrayList images;

    public AddImagesRunnable(PickPicturesResultListener listener, ArrayList list) {
        super();
        owner = listener;
        images = list;
    }

    @Override
    public final void run() {
        TopicPostFragment.addPictures(owner.fragment, images);
    }

}
