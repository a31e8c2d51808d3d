/*
 * Click handler that closes the album menu through its hide method.
 */
package unnamed;

import android.view.View;

public final class AlbumMenuCloseListener implements View.OnClickListener {
    final AlbumMenu menu;

    @Override
    public void onClick(View v) {
        menu.hide();
    }

    public AlbumMenuCloseListener(AlbumMenu menu) {
        this.menu = menu;
    }
}
