/*
 * Handles the result of the shared delete-confirmation message box in the package list, choosing
 * between deleting one package, all packages, or the current selection. The message box's view
 * tags carry the context: the title tag marks the box as the delete prompt, and the message tag
 * may hold a row index.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

public final class DeleteDialogCallback implements MessageBoxDialog.MessageBoxCallback {
    final PkgsFragment fragment;
    final boolean deleteAll;

    public DeleteDialogCallback(PkgsFragment fragment, boolean deleteAll) {
        this.fragment = fragment;
        this.deleteAll = deleteAll;
    }

    @Override
    public final void onResult(boolean confirmed) {
        // Acts only when the shared message box was opened as the delete-packages prompt.
        if ("ask_delete_pkgs_msg_box_flag".equals(PkgsFragment.getMessageBox(fragment).titleView.getTag())) {
            if (PkgsFragment.getMessageBox(fragment).messageView.getTag() != null
                    && !"".equals(PkgsFragment.getMessageBox(fragment).messageView.getTag().toString())) {
                // A non-empty message tag is parsed as the index of the single package to delete;
                // for example, tag "3" deletes the package at index 3.
                PkgsFragment.deletePackages(fragment, Integer.valueOf(PkgsFragment.getMessageBox(fragment).messageView
                        .getTag().toString()), "btn_deleteapk", "azbgl_azbgl");
            } else if (deleteAll) {
                // Cleanup-all first selects every row, so the delete with a null index covers all
                // of them.
                PkgsFragment.PkgsAdapter.selectAll(PkgsFragment.getAdapter(fragment));
                PkgsFragment.deletePackages(fragment, null, "btn_cleanupall", "azbgl_azbgl");
            } else {
                PkgsFragment.deletePackages(fragment, null, "btn_deleteapk", "azbgl_azbgl");
            }
            
            // The selection is cleared after any of the three delete paths.
            PkgsFragment.PkgsAdapter.clearSelection(PkgsFragment.getAdapter(fragment));
        }
    }

    @Override
    public final void onPositiveClick() {
    }
}
