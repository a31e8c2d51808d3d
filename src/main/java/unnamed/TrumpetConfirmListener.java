/*
 * Dialog confirm callback that tells the trumpet fragment to send its message once the user
 * confirms.
 */
package unnamed;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetFragment;

public final class TrumpetConfirmListener implements MessageDialog.ActionCallback {

    final GuildTrumpetFragment fragment;

    public TrumpetConfirmListener(GuildTrumpetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        fragment.sendSpeaker();
    }
}
