/*
 * Opens ContactPickerFragment to forward a message, and ImShareController schedules it for login.
 * The picker gets a localized title and stays open on selection. It is told to redirect to
 * ForwardConfirmFragment as a dialog, carrying the message in extra_data.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.picker.ContactPickerFragment;
import cn.brivovia.im.biz.share.ForwardConfirmFragment;
import cn.brivovia.im.push.model.message.MessageInfo;

import jiuyou.gx.R;

final class ForwardContactPickTask implements Runnable {
    final ImShareController owner;
    final MessageInfo message;

    ForwardContactPickTask(ImShareController owner, final MessageInfo message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        Bundle param = new Bundle();
        BrivoViaClientApplication gameApp = BrivoViaClientApplication.getInstance();
        String title = gameApp.getString(R.string.forward);
        param.putString("title", title);
        param.putBoolean("dismiss_on_select", false);

        Bundle data = new Bundle();
        // The class loader lets the MessageInfo parcelable be rebuilt when this nested bundle is
        // unparceled.
        data.setClassLoader(MessageInfo.class.getClassLoader());
        data.putParcelable("message", this.message);

        param.putBundle("extra_data", data);
        param.putString("redirect_fragment", ForwardConfirmFragment.class.getName());
        param.putBoolean("redirect_is_dialog", true);
        owner.startFragment(ContactPickerFragment.class, param);
    }
}
