/*
 * Only stores the reply fragment it is built with; it declares no methods of its own.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.library.component.emotion.EmotionSelector;

public final class ReplyEmotionSelectorListener implements EmotionSelector.SelectionListener {
    final ForumReplyFragment fragment;

    public ReplyEmotionSelectorListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }
}
