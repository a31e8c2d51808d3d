package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a caller-filled fragment list; the overrides only delegate to the superclass.
 */
public class GuildFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list must not change behind the pager without notifying it, because getItem and getCount
     * read it directly.
     */
    public List<GuildBaseFragment> fragments = new ArrayList<>();

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        super.destroyItem(viewGroup, i, obj);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        return super.instantiateItem(viewGroup, i);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return super.isViewFromObject(view, obj);
    }

    public GuildFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
