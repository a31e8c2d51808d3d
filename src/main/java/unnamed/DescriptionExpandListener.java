/*
 * Reacts to toggles of a GameOverviewHolder's expandable description: when the text's state is 0
 * or 1 it gives the description layout a bottom padding of size_15, and when the state is 2 it
 * records a statistics event carrying the holder's callback value.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.ExpandableTextView;

import jiuyou.gx.R;

/**
 * 简介展开监听器
 *
 */
final class DescriptionExpandListener implements ExpandableTextView.OnToggleListener {

    final GameOverviewHolder owner;

    DescriptionExpandListener(GameOverviewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onToggle(View view, int index) {
        if( (owner.descriptionLayout.expandableText.state == 0)
                ||  (owner.descriptionLayout.expandableText.state == 1)){
            owner.descriptionLayout.setPadding(0,0,0,owner.context.getResources().getDimensionPixelSize(R.dimen.size_15));
        }

        if((owner.descriptionLayout.expandableText.state == 2)){
            StatManager.getInstance().recordEvent("btn_getmore", "xqy_xq-jj", String.valueOf(owner.callback.value));
        }
    }

}
