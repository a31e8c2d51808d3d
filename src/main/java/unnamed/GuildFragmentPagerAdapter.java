/*
 * Supplies pages to FragmentPagerAdapter from the public fragments list. getItem returns the list
 * entry at a position and getCount returns the list size. The destroy, instantiate and
 * view-matching overrides only delegate to the superclass.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GuildFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must be filled before pages are requested. getItem reads it directly, so a position outside
     * the list throws.
     */
    public List<GuildBaseFragment> fragments = new ArrayList<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    public GuildFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
