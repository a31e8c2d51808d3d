/*
 * Handles taps on the star grid in spokesman settings. The last grid cell acts as the add button.
 * In edit mode, tapping it leaves edit mode and opens the star picker, while any other cell is
 * remembered and gets a cancel dialog. Outside edit mode, the add cell opens the picker unless the
 * limit is reached, and other cells open that star's business card by ucid.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.home.fragment.SpokeSettingFragment;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

import jiuyou.gx.R;

public final class SpokeItemClickListener implements AdapterView.OnItemClickListener {

    final SpokeSettingFragment fragment;

    public SpokeItemClickListener(SpokeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (SpokeSettingFragment.checkEditMode(this.fragment)) {
            if (SpokeSettingFragment.isLastItemAt(adapterView, position)) {
                // Edit mode is turned off before the picker opens.
                SpokeSettingFragment.setEditMode(this.fragment, false);
                SpokeSettingFragment.openPickStarList(this.fragment);
                return;
            }
            // The tapped position is stored on the fragment before the dialog, and the dialog's
            // callbacks reset it to -1.
            this.fragment.selectedPosition = position;
            SpokeSettingFragment.showCancelStarDialog(this.fragment, position);
        } else if (SpokeSettingFragment.isLastItemAt(adapterView, position)) {
            // One is subtracted from the list size before the comparison. With a max of 5, a list
            // of 6 gives 5 >= 5 and shows the limit toast.
            if (SpokeSettingFragment.getStarList(this.fragment).size() - 1 >= SpokeSettingFragment.getStarMaxCount(this.fragment)) {
                ToastUtil.showToast(R.string.guild_star_up_to_max);
            } else {
                SpokeSettingFragment.openPickStarList(this.fragment);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", SpokeSettingFragment.getStarAdapter(this.fragment).getItem(position).ucid);
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        }
    }
}
