/*
 * Opens the image gallery for a tapped screenshot. It gathers the URLs of all the adapter's images
 * and builds the gallery arguments with the tapped image's index as the starting point. It then
 * starts the gallery fragment and records a statistics event with the game id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameImage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;

final class GameImageClickListener implements View.OnClickListener {
    final GameImageAdapter adapter;
    final GameImage image;

    GameImageClickListener(GameImageAdapter adapter, GameImage image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public final void onClick(View v) {
        String[] internalUrls = new String[adapter.images.size()];
        int j = 0;
        for (GameImage img : adapter.images)
            internalUrls[j++] = img.imgUrl;
        Bundle data = new Bundle();
        // indexOf looks the tapped image up in adapter.images; for the third of five images the
        // starting index is 2.
        data.putString("args_jsonobject", ViewUtils.buildImageJson(internalUrls, adapter.images.indexOf(image)).toString());
        FrameworkFacade.getInstance().getEnvironment().startFragment(GalleryFragment.class.getName(), data);
        StatManager.getInstance().recordEvent("btn_picture", "xqy_xq", String.valueOf(adapter.gameId));
    }
}
