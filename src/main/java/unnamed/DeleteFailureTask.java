/*
 * Posted to the main thread when DeletePacketTask throws. It hides the loading dialog and shows a
 * toast asking the user to retry the delete.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.PacketManagerFragment;

final class DeleteFailureTask implements Runnable {
    final DeletePacketTask task;

    DeleteFailureTask(DeletePacketTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        PacketManagerFragment.getLoadingDialog(task.callback.fragment).hide();
        ToastUtil.showToast("删除失败,请重试");
    }
}
