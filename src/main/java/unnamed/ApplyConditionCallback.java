/*
 * Handles the result of the set-condition dialog for one gift row. On success it reads the updated
 * GuildGiftInfo from the result Bundle, puts it into the adapter's list at the stored position and
 * refreshes the list. On error it shows a toast chosen by the network state and the mapped
 * message.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

import jiuyou.gx.R;

// 设置条件监听器
final class ApplyConditionCallback implements LoadCallback {

    final int position;
    final GuildGiftAdapter adapter;

    ApplyConditionCallback(GuildGiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object resultData) {
        Bundle data = (Bundle) resultData;
        // The class loader has to be set before getParcelable so the Bundle can unmarshal the
        // GuildGiftInfo it holds.
        data.setClassLoader(GuildGiftInfo.class.getClassLoader());
        GuildGiftInfo gift = ((GuildGiftInfo) data.getParcelable("data"));
        if (gift != null) {
            // The position must still index adapter.gifts; List.set throws if the list has shrunk
            // since the dialog opened.
            adapter.gifts.set(position, gift);
            adapter.notifyDataSetChanged();
            // 手动操作，打开发放礼包面板
            if (gift.assignType == 2) {
                // For assign type 2, the assign request for this row starts at once through the
                // adapter's onItemChecked.
                adapter.onItemChecked(position);
            }
        }
    }

    @Override
    public final void onError(int errorType, String errorMessage) {
        // The timeout text is used only as the fallback when the mapped server message is empty.
        String msg = adapter.context
                .getString(R.string.request_timeout_msg);
        // When there is no network, the offline toast is shown instead of any server message.
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE)
        {
            ToastUtil.showToast(R.string.network_fail);
        }
        else
        {
            String message = ErrorMessages.getErrorMessage(errorType,
                    errorMessage);
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToastText(message);
            } else {
                ToastUtil.showToastText(msg);
            }
        }
    }
}
