/*
 * When the action fires, the edit text is trimmed and handed with the fragment's guild ID to
 * GuildSettingFragment.dismissGuild; for example, "  abc " is passed on as "abc".
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.guild.biz.management.settings.GuildSettingFragment;

public final class SaveEditTextCallbackB implements MessageDialog.ActionCallback {
    final GuildSettingFragment fragment;
    final EditText editText;

    public SaveEditTextCallbackB(GuildSettingFragment guildSettingFragment, EditText editText) {
        this.fragment = guildSettingFragment;
        this.editText = editText;
    }

    @Override
    public void onAction() {
        String trim = this.editText.getText().toString().trim();
        // getGuildInfo is called at action time, so the guild ID reflects the fragment's state
        // then.
        GuildSettingFragment.dismissGuild(this.fragment, GuildSettingFragment.getGuildInfo(this.fragment).guildID, trim);
    }
}
