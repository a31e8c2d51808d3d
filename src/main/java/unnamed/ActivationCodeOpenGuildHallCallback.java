/*
 * Handles a tap on a colored clickable span by opening the GuildApplyHallFragment page from the
 * held fragment, with null as the arguments.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.ActivationCodeAndUploadFragment;
import cn.brivovia.guild.biz.gift.GuildApplyHallFragment;

public final class ActivationCodeOpenGuildHallCallback implements ColorClickableSpan.ClickCallback {
    final ActivationCodeAndUploadFragment fragment;

    public ActivationCodeOpenGuildHallCallback(ActivationCodeAndUploadFragment activationcodeandupload_fragment) {
        fragment = activationcodeandupload_fragment;
    }

    @Override
    public final void onSpanClick() {
        fragment.startFragment(GuildApplyHallFragment.class, null);
    }
}
