/*
 * Pager adapter over the game detail page's list of ready-built views. The count and the items
 * come straight from that list, and each item object is the view itself, so isViewFromObject only
 * checks identity. Destroying an item just removes that view from the container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class GameDetailPagerAdapter extends BasePagerAdapter {
    final GameDetailNativePage page;

    public GameDetailPagerAdapter(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final int getCount() {
        return GameDetailNativePage.getPageList(this.page).size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) GameDetailNativePage.getPageList(this.page).get(position));
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // A null list or an out-of-range position gives an empty title. Otherwise the entry must
        // be a WebPageHost, or the cast fails.
        return GameDetailNativePage.getPageList(this.page) != null && position < GameDetailNativePage.getPageList(this.page).size()? ((WebPageHost)GameDetailNativePage.getPageList(this.page).get(position)).getTitle() : "";
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (GameDetailNativePage.getPageList(this.page).get(position) != null) {
            view = (View) GameDetailNativePage.getPageList(this.page).get(position);
        }

        if (view != null) {
            // -1 for width and height is the MATCH_PARENT layout value. A null entry adds nothing
            // and returns null as the item.
            container.addView(view, -1, -1);
        }

        return view;
    }
}
