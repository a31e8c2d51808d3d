/*
 * Handles clicks in the guide end dialog: confirm maps to action 65537, close to 2 and any other
 * view to 1; the mask is hidden, then the action goes to the layout's mask callback if one is set.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.HomeMaskLayout;

import jiuyou.gx.R;

public final class MaskClickListener implements View.OnClickListener {

    final HomeMaskLayout layout;

    MaskClickListener(HomeMaskLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        int action;
        switch(v.getId()){
            case R.id.btn_confirm:
                action = 65537;
                break;
            case R.id.btn_close:
                action = 2;
                break;
            default:
                action = 1;
        }
        layout.hideMask();
        if(HomeMaskLayout.getMaskCallback(layout) != null){
            HomeMaskLayout.getMaskCallback(layout).onMaskAction(action);
        }
    }
}
