/*
 * Load callback for the trumpet target list: on success it shows content, stores the parsed list
 * and builds the adapter from it; on error it shows a toast or an error state.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class TrumpetSelectListCallback implements LoadCallback {

    final GuildTrumpetSelectListFragment fragment;

    public TrumpetSelectListCallback(GuildTrumpetSelectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object param) {
        Bundle bundle = (Bundle) param;
        // Nothing is updated while the fragment is not added.
        if (fragment.isAdded()) {
            fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            bundle.setClassLoader(TrumpetSelectListInfo.class.getClassLoader());
            // The list must be stored before applyAdapter and markPreselectedTargets read it back;
            // when the request found no list, "dataList" is absent and null is stored.
            fragment.setTargetList(bundle.getParcelableArrayList("dataList"));
            fragment.applyAdapter(fragment.getTargetList());
            fragment.markPreselectedTargets();
        }
    }

    @Override
    public final void onError(int code, String msg) {
        String message = ErrorMessages.getErrorMessage(code, msg);
        // A readable message is toasted and the current view kept; only when none is found does
        // the page switch to the error state.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showError(message);
        } else {
            fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        }
    }
}
