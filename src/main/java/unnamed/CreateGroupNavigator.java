/*
 * Reads game_id and game_name from a URI query and sends the framework a message to check group
 * qualification and navigate to group creation.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

final class CreateGroupNavigator implements Runnable {
    final Uri uri;

    CreateGroupNavigator(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final void run() {
        // The id is parsed with 0 as fallback and is added only when positive; is_pull_up is
        // always false.
        int gameId = ToastUtil.parseInt(this.uri.getQueryParameter("game_id"), 0);
        String gameName = this.uri.getQueryParameter("game_name");
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_pull_up", false);
        if (gameId > 0) {
            bundle.putInt("game_id", gameId);
        }
        if (gameName != null) {
            bundle.putString("game_name", gameName);
        }
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
    }
}
