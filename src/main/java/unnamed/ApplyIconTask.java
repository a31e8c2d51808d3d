/*
 * Runs on the main thread once LoadIconTask has finished. It puts the drawable cached under the
 * task's key into the row's icon view, or the default icon when the cache holds nothing for that
 * key.
 */
package unnamed;

import cn.brivovia.gamemanager.game.packagemanager.PkgsFragment;

import jiuyou.gx.R;

final class ApplyIconTask implements Runnable {
    final LoadIconTask task;

    ApplyIconTask(LoadIconTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (PkgsFragment.getImageCache(task.adapter.outer).get(task.key) != null) {
            task.viewHolder.iconView.setImageDrawable(PkgsFragment.getImageCache(task.adapter.outer)
                    .get(task.key));
        } else {
            task.viewHolder.iconView.setImageResource(R.drawable.default_icon_9u);
        }
    }
}
