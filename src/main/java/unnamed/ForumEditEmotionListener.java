/*
 * Ties emotion selection events to an edit fragment; as shown, it stores only the fragment
 * reference.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.library.component.emotion.EmotionSelector;

public final class ForumEditEmotionListener implements EmotionSelector.SelectionListener {
    final ForumEditFragment fragment;

    public ForumEditEmotionListener(ForumEditFragment fragment) {
        this.fragment = fragment;
    }

}
