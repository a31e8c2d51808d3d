/*
 * Focuses the module editor's title field and toggles the soft keyboard using that field's
 * context.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

public final class FocusInputRunnable implements Runnable {

    final ModuleEditFragment fragment;

    public FocusInputRunnable(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ModuleEditFragment.getTitleEdit(this.fragment).requestFocus();
        // Toggling, not showing, means a keyboard that is already open gets closed.
        ToastUtil.toggleSoftInput(ModuleEditFragment.getTitleEdit(this.fragment).getContext());
    }
}
