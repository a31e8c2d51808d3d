/*
 * Handles a tap on a clickable span in the gift apply dialog. It hides the number field's keyboard
 * when an activity is attached, posts the donateDesc path through notifyMessage, and closes the
 * dialog.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;

public final class GuildGiftApplyDismissCallback implements ColorClickableSpan.ClickCallback {
    final GuildGiftApplyInputDialogFragment fragment;

    public GuildGiftApplyDismissCallback(GuildGiftApplyInputDialogFragment guildgiftapplyinputdialogfragment) {
        fragment = guildgiftapplyinputdialogfragment;
    }

    @Override
    public final void onSpanClick() {
        // Without an activity, the keyboard step is skipped, but the message and the dismiss still
        // run.
        if (fragment.getActivity() != null) {
            ToastUtil.hideSoftInput(fragment.getActivity(), GuildGiftApplyInputDialogFragment.getNumberInput(fragment).getWindowToken());
        }
        GuildGiftApplyInputDialogFragment.notifyMessage("/guild/home/donateDesc.html");
        fragment.dismiss();
    }
}
