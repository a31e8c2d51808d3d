/*
 * Opens the detail page of one recommended game when its cell is tapped, passing the current
 * game's value as lastGameId. It also records an ad click and a detail visit.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class GuessLikeItemClickListener implements View.OnClickListener {
    /**
     * Position of the cell in dataWrapperList, fixed when bindData attaches this listener.
     */
    final int index;
    final GuessLikeHolder holder;

    GuessLikeItemClickListener(GuessLikeHolder likeHolder, int position) {
        holder = likeHolder;
        index = position;
    }

    @Override
    public final void onClick(View v) {
        DownLoadItemDataWrapper wrapper;
        // gameInfo is read at tap time. A null gameInfo or a null entry ignores the tap, but
        // dataWrapperList itself must be non-null.
        if (holder.gameInfo != null) {
            wrapper = holder.gameInfo.dataWrapperList.get(index);
            if (wrapper != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("gameId", wrapper.getGameId());
                bundle.putInt("lastGameId", holder.callback.value);
                FrameworkFacade.getInstance().getEnvironment().startFragment(GameDetailNativePage.class.getName(), bundle);
                StatManager.getInstance().recordEventFull("ad_click", holder.gameInfo.sceneId + "_" + holder.gameInfo.slotId, String.valueOf(wrapper.getGameId()), String.valueOf(holder.callback.value));
                StatManager.getInstance().recordEventFull("detail_game", "zq_cnxh", String.valueOf(wrapper.getGameId()), String.valueOf(holder.callback.value));
            }
        }
    }
}
