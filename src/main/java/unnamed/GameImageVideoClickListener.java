/*
 * Plays the video attached to a screenshot. MP4 videos open with their article info, the other
 * known type opens by URL alone, and any other type opens nothing. A statistics event with the
 * game id is recorded in every case.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.gamedetail.model.GameImage;

final class GameImageVideoClickListener implements View.OnClickListener {
    final GameImageAdapter adapter;
    final GameImage image;

    GameImageVideoClickListener(GameImageAdapter adapter, GameImage image) {
        this.adapter = adapter;
        this.image = image;
    }

    @Override
    public final void onClick(View v) {
        if (image.videoType == GameImage.VIDEO_MP4_FOMAT) {
            AppNavigator.openVideoWithInfo(image.videoUrl, image.articleVideoInfo);
        } else if (image.videoType == GameImage.VIDEO_NEED_ASK_VPS) {
            AppNavigator.openVideo(image.videoUrl);
        }

        StatManager.getInstance().recordEvent("btn_playgamevideo", "zq_xq-jj", String.valueOf(adapter.gameId));
    }
}
