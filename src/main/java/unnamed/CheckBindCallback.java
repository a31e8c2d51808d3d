/*
 * Gets the guild id and, when it is positive, starts the bind check with the scene type held in
 * index.
 */
package unnamed;

import cn.brivovia.genericframework.basic.IResultListener;

final class CheckBindCallback implements GuildInfoManager.GuildIdCallback {
    final BindStarController controller;
    final int index;
    final IResultListener listener;

    CheckBindCallback(BindStarController controller, int index, IResultListener listener) {
        this.controller = controller;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public final void onGuildIdLoaded(long ucid) {
        // A zero or negative id starts no request, and the listener then gets no result at all.
        if (ucid > 0) {
            BindStarRepository.getInstance().checkBindStar(index, ucid, new CheckBindResultCallback(this));
        }
    }
}
