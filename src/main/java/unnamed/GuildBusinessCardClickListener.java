/*
 * Test-page button that reads three typed ids, parses them as longs and opens the guild business
 * card screen with them under "ucid", "groupId" and "guildId".
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Opens the guild business card of the typed user, group and guild ids.
 */
public final class GuildBusinessCardClickListener implements View.OnClickListener {
    final TestPage page;
    final EditText uc;
    final EditText groupId;
    final EditText guildId;

    public GuildBusinessCardClickListener(TestPage page, EditText uc, EditText groupId, EditText guildId) {
        this.page = page;
        this.uc = uc;
        this.groupId = groupId;
        this.guildId = guildId;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // Each field is trimmed and then parsed with Long.parseLong, so " 123 " becomes 123. An
        // empty or non-numeric entry throws NumberFormatException and nothing opens.
        bundle.putLong("ucid", Long.parseLong(uc.getText().toString().trim()));
        bundle.putLong("groupId", Long.parseLong(groupId.getText().toString().trim()));
        bundle.putLong("guildId", Long.parseLong(guildId.getText().toString().trim()));
        page.startFragment(GuildBusinessCardFragment.class, bundle);
    }
}
