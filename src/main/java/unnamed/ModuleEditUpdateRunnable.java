package unnamed;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

/**
 * Runnable that asks the module edit fragment to show its edit layout.
 */
public final class ModuleEditUpdateRunnable implements Runnable {

    final ModuleEditFragment fragment;

    public ModuleEditUpdateRunnable(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.showEditLayout();
    }
}
