/*
 * Passes each newly selected ViewPager position to EmoticonSelector.accessApplyPageIndicator,
 * together with the selector given at construction. Scroll progress and scroll state changes are
 * ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;

public final class EmoticonPageChangeListener implements ViewPager.OnPageChangeListener {

    final EmoticonSelector selector;


    public EmoticonPageChangeListener(EmoticonSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        EmoticonSelector.accessApplyPageIndicator(selector, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
