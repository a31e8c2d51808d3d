/*
 * Selection listener for the emotion selector that only holds the module edit fragment and adds no
 * handlers of its own.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;
import cn.brivovia.library.component.emotion.EmotionSelector;

public final class EmotionSelectListener implements EmotionSelector.SelectionListener {

    final ModuleEditFragment fragment;

    public EmotionSelectListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }
}
