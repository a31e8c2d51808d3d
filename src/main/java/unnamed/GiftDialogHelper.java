/*
 * Static helpers for guild gift dialogs. Two tip dialogs differ in their right button: one opens
 * the settle-game page through SettleGameCallback, the other starts the contact-manager chain
 * through CombineGameCallback. There is also a level dialog with an optional link, the gift assign
 * request and a delayed keyboard show. Every dialog is assembled with a MessageDialog.Builder
 * chain. Each callback carries the state it needs, such as RequestFinishCallback holding the index
 * and the spinning dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

public final class GiftDialogHelper {
	/**
	 * 打开礼包设置小助手结算游戏的对话框
	 * 
	 * @param ctx Context
	 */
	public static void showGiftTips(Context ctx, String msg) {
		// With the close button hidden, the left "know" button, which only dismisses, and the
		// right settle-game button are the dialog's buttons.
		new MessageDialog.Builder(ctx).setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_tips)).setContent(msg).setCloseVisible(false)
				.clearLeftButton().setLeftButtonText(BrivoViaClientApplication.getInstance().getString(R.string.know)).setLeftButtonDismiss().enableRightButton().setRightButtonText(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_settled_game))
				.setRightButtonAction(new SettleGameCallback()).create().show();
	}

	/**
	 * 联系公会管理员对话框
	 * 
	 * @param ctx Context
	 * @param guildId long
	 * @param gameId int
	 * @param gameName String
	 * @param ucId int
	 */
	public static void showContactManagerDialog(Context ctx, long guildId, int gameId, String gameName, int ucId) {
		// gameName is shown as the dialog content, and ucId is passed on as CombineGameCallback's
		// contactType.
		new MessageDialog.Builder(ctx).setTitle(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_tips)).setContent(gameName).setCloseVisible(false)
				.clearLeftButton().setLeftButtonText(BrivoViaClientApplication.getInstance().getString(R.string.know)).setLeftButtonDismiss().enableRightButton().setRightButtonText(BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_contact_guild_manager))
				.setRightButtonAction(new CombineGameCallback(ctx, gameId, guildId, ucId)).create().show();
	}

	/**
	 * 领取公会礼包时等级不足或未入会提示对话框
	 * 
	 * @param ctx Context
	 * @param text String
	 * @param matchLevel boolean
	 * @return the shown dialog
	 */
	public static MessageDialog buildLevelDialog(Context ctx, String text, final boolean matchLevel) {
		RichTextBuilder rtb = new RichTextBuilder(ctx);
		rtb.append((CharSequence) text).append((CharSequence) " ");
		MessageDialog.Builder vBuilder = new MessageDialog.Builder(ctx);

		// The link callback holds the builder so that, after switching tabs, it can call
		// create().dismiss() on it.
		LinkSpan.Callback linkCallback = new LevelLinkClickListener(vBuilder);
		// The coloured level-up link is appended only when matchLevel is true; otherwise the
		// content is just the text followed by a space.
		if (matchLevel) {
			RichTextBuilder colored = rtb.setColor(R.color.main_page_open_test_special_text_color);
			colored.appendLink(colored.context.getString(R.string.go_level_up), linkCallback, new Object[0]);
		}

		// The movement method is set on the builder's content view before the content is applied.
		// Without LinkMovementMethod, the link span would not react to taps.
		MessageDialog.Builder titled = vBuilder.setTitle(ctx.getString(R.string.guild_gift_tips));
		// the content holds a clickable link
		titled.views.contentView.setMovementMethod(LinkMovementMethod.getInstance());
		final MessageDialog dlg = titled.setContent(rtb.text).disableCancel().setCloseVisible(false).clearLeftButton()
				.setRightButtonAction(new NoOpCallback()).setRightButtonText(ctx.getString(R.string.dialog_button_text_i_know)).create();
		dlg.show();
		return dlg;
	}

	public static void requestGiftAssign(String giftId, int index, SpinningDialog spinningDialog, LoadCallback callback) {
		GuildGiftRequests.getInstance();
		// RequestFinishCallback dismisses spinningDialog only when index is 1, then forwards the
		// result or error to callback.
		GuildGiftRequests.putaway(giftId, index, new RequestFinishCallback(index, spinningDialog, callback));
	}

	/**
	 * Posts ShowKeyboardTask with a 500 ms delay. The new Handler binds to the calling thread's
	 * Looper, so the caller must be on a thread that has one, such as the UI thread.
	 */
	public static void showKeyboardDelayed(Context ctx, EditText input) {
		(new Handler()).postDelayed(new ShowKeyboardTask(input, ctx), 500L);
	}
}
