/*
 * Forwards an album-picker result to the posting fragment: it pulls the picked picture Uris out of
 * the result bundle and posts an AddImagesRunnable onto the main thread.
 */
package cn.brivovia.sns.publish;

import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import java.util.ArrayList;

import unnamed.AddImagesRunnable;
import unnamed.ThreadPools;

public class PickPicturesResultListener extends IResultListener {
    public final TopicPostFragment fragment;

    public PickPicturesResultListener(TopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle is ignored, so nothing is queued and the fragment's images stay unchanged.
        if (bundle != null) {
            ArrayList<Uri> pics = bundle.getParcelableArrayList("select_album_pictures");
            ThreadPools.postToMain(new AddImagesRunnable(this, pics));
        }
    }
}
