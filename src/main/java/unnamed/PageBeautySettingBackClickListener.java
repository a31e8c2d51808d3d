/*
 * Holds its fragment and forwards every tap to that fragment's onBackPressed, so the on-screen
 * back control runs the same method.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.home.fragment.PageBeautySettingFragment;

/**
 * Goes back from the page beauty settings.
 */
public final class PageBeautySettingBackClickListener implements View.OnClickListener {

    final PageBeautySettingFragment fragment;

    public PageBeautySettingBackClickListener(PageBeautySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
