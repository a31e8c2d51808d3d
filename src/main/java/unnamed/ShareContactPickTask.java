/*
 * Opens ContactPickerFragment to share a URL, and ImShareController schedules it for login. The
 * picker gets a localized title, stays open on selection and redirects to ShareConfirmFragment as
 * a dialog. It receives the trimmed title and summary, the thumbnail URL and the URL in
 * extra_data.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.picker.ContactPickerFragment;
import cn.brivovia.im.biz.share.ShareConfirmFragment;

import jiuyou.gx.R;

final class ShareContactPickTask implements Runnable {
    final ImShareController owner;
    final String title;
    final String summary;
    final String thumbUrl;
    final String url;

    ShareContactPickTask(ImShareController owner, final String title, final String summary, final String thumbUrl, final String url) {
        this.owner = owner;
        this.title = title;
        this.summary = summary;
        this.thumbUrl = thumbUrl;
        this.url = url;
    }

    @Override
    public final void run() {
        Bundle pickerParam = new Bundle();

        BrivoViaClientApplication gameApp = BrivoViaClientApplication.getInstance();
        String pickerTitle = gameApp.getString(R.string.share);
        pickerParam.putString("title", pickerTitle);
        pickerParam.putBoolean("dismiss_on_select", false);

        Bundle data = new Bundle();
        final String trimTitle;
        // A title over 30 characters is cut to its first 30. For example, a 45-character title
        // keeps characters 0 to 29, while a null or shorter title passes through unchanged.
        if (title != null && title.length() > 30) {
            trimTitle = this.title.substring(0, 30);
        } else {
            trimTitle = this.title;
        }
        data.putString("title", trimTitle);

        final String trimSummary;
        // The summary is limited the same way to 50 characters, so an 80-character summary becomes
        // 50; null stays null.
        if (summary != null && summary.length() > 50) {
            trimSummary = this.summary.substring(0, 50);
        } else {
            trimSummary = this.summary;
        }
        data.putString("summary", trimSummary);
        // The thumbnail URL and URL are passed untrimmed.
        data.putString("thumb_url", this.thumbUrl);
        data.putString("url", this.url);

        pickerParam.putBundle("extra_data", data);
        pickerParam.putString("redirect_fragment", ShareConfirmFragment.class.getName());
        pickerParam.putBoolean("redirect_is_dialog", true);
        this.owner.startFragment(ContactPickerFragment.class, pickerParam);
    }
}
