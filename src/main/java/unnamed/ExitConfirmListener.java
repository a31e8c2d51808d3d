/*
 * Callback for the module editor's exit confirmation dialog that leaves the editor once the dialog
 * reports a result.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

public final class ExitConfirmListener implements MessageBoxDialog.MessageBoxCallback {

    final ModuleEditFragment fragment;

    public ExitConfirmListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean z) {
        ModuleEditFragment.markNotClean(this.fragment);
        this.fragment.onBackPressed();
    }

    @Override
    public final void onPositiveClick() {
    }
}
