/*
 * Shows a subscription success dialog: fills a follow-success dialog's title, HTML-formatted
 * message, secondary line and single button from string resources, then displays it.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

public final class SubscribeSuccessDialog {

	public static void showSubscribeSuccessDialog(Context context) {
		BrivoViaClientApplication application = BrivoViaClientApplication
				.getInstance();
		FollowSuccessDialog dialog = new FollowSuccessDialog(context);

		String title = application.getString(R.string.text_subscribe_success);
		dialog.titleView.setText(title);

		String content = application.getString(R.string.follow_notice);
		// The message resource is parsed as HTML and kept spannable so that its markup renders as
		// styled text.
		dialog.messageView.setText(
				Html.fromHtml(content),
				TextView.BufferType.SPANNABLE);
		String notice2 = application.getString(R.string.follow_notice_desc);
		// The secondary line is made visible explicitly before its text is set.
		dialog.secondaryMessageView.setVisibility(View.VISIBLE);
		dialog.secondaryMessageView.setText(notice2);
		String button = application.getString(R.string.know);
		dialog.button1.setText(button);

		dialog.showMessage();
	}
}
