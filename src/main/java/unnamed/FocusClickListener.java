/*
 * Click listener that moves input focus to the module editor's content field.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

public final class FocusClickListener implements View.OnClickListener {

    final ModuleEditFragment fragment;

    public FocusClickListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only focus changes here; the soft keyboard is not requested.
        ModuleEditFragment.getContentEdit(this.fragment).requestFocus();
    }
}
