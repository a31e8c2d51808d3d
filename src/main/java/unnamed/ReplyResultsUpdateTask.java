/*
 * Applies a list of chosen image Uris to the reply fragment, then refocuses the editor. A null
 * list leaves the current selection as it is, but focus is still requested.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

import java.util.ArrayList;
import java.util.List;

public final class ReplyResultsUpdateTask implements Runnable {
    final ForumReplyFragment outer;
    final ArrayList results;

    public ReplyResultsUpdateTask(ForumReplyFragment outer, ArrayList results) {
        this.outer = outer;
        this.results = results;
    }

    @Override
    public final void run() {
        ForumReplyFragment fragment = outer;
        ArrayList results = this.results;

        if (results != null) {
            // Clearing first replaces the old selection rather than appending to it. For example,
            // an old list [a] with results [b, c] gives [b, c].
            fragment.selectedUris.clear();
            fragment.selectedUris.addAll(results);
            fragment.getGalleryMenuFragment().setImages((List) fragment.selectedUris);
            fragment.attachGallery();
            // The main layout is shown, and the emotion selector and padding hidden, only when the
            // gallery menu exists and holds at least one Uri.
            if (fragment.galleryMenu != null && !fragment.galleryMenu.selectedUris.isEmpty()) {
                fragment.mainLayout.setVisibility(View.VISIBLE);
                fragment.emotionSelector.setVisibility(View.GONE);
                fragment.keyboardPadding.setVisibility(View.GONE);
                fragment.adjustContentLayout();
                fragment.mainLayout.requestLayout();
            }
        }

        ForumReplyFragment.getContentEdit(outer).requestFocus();
    }
}
