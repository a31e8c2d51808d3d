/*
 * Shared setup for the guild page tests. president seeds a signed-in user, the guild, the
 * membership and the privileges. openMenu walks from the guild home link to the management menu
 * and waits until its grid is filled. tap finds a grid item by privilege code and returns the page
 * it opens. president has to run before openMenu, since the pages load what it seeded.
 */
package cn.brivovia.guild;

import android.widget.GridView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import unnamed.AppUtils;

/**
 * The way to the guild jobs: a signed-in user (the session the sign-in stores) whose guild the API stand-in
 * keeps, the guild home page, and its link to the management menu, whose items open each page.
 */
public final class GuildStart {

    public static final long GUILD_ID = 9;
    public static final int ME = 1001;

    private GuildStart() {
    }

    /** The user ME, signed in, president of guild 9 holding the given privilege codes. */
    public static void president(String... privilegeCodes) throws Exception {
        PageHost.signIn(ME, "sid-" + ME);
        ApiSeed.post("guild.basic.save", "{\"ucId\":" + ME + ",\"guildId\":" + GUILD_ID + ",\"name\":\"Alpha\"}");
        ApiSeed.post("guild.member.save", "{\"guildId\":" + GUILD_ID + ",\"ucid\":" + ME + ",\"userName\":\"Ann\",\"roleTypes\":[8],\"isActivated\":1}");
        for (int i = 0; i < privilegeCodes.length; i++) {
            // Privilege ids run 1, 2, and so on in argument order, and each code doubles as its
            // name. tap can then find menu items by code.
            ApiSeed.post("guild.privilege.save", "{\"guildId\":" + GUILD_ID + ",\"ucid\":" + ME + ",\"privilegeId\":" + (i + 1)
                    + ",\"code\":\"" + privilegeCodes[i] + "\",\"name\":\"" + privilegeCodes[i] + "\"}");
        }
    }

    /** Guild home, then its link to the management menu: the menu page's host. */
    public static BrivoviaBizActivity openMenu() throws Exception {
        // Builds a BaseActivity first, so the page switches below have a live activity to start
        // from.
        Robolectric.buildActivity(BaseActivity.class).setup();
        // guild_home gets the guild id and a page address; PageHost.follow then builds the
        // activity that the switch started.
        AppUtils.switchToPage("guild_home", new JSONObject("{\"guildId\":" + GUILD_ID + "}"), "http://127.0.0.1:8080/guild/home.html");
        PageHost.follow();
        // The management menu gets the same guild id but no address.
        AppUtils.switchToPage("guild_manager", new JSONObject("{\"guildId\":" + GUILD_ID + "}"), null);
        BrivoviaBizActivity menu = PageHost.follow();
        // The grid fills only after the privileges load, so the method waits for at least one item
        // before returning.
        PageHost.idleUntil(() -> grid(menu).getCount() > 0);
        return menu;
    }

    public static GridView grid(BrivoviaBizActivity menu) {
        return (GridView) menu.findViewById(jiuyou.gx.R.id.privilege_grid);
    }

    /** Taps the menu item of the code; returns the host of the page it opens. */
    public static BrivoviaBizActivity tap(BrivoviaBizActivity menu, String code) throws Exception {
        GridView grid = grid(menu);
        for (int i = 0; i < grid.getCount(); i++) {
            if (code.equals(((PrivilegeInfo) grid.getItemAtPosition(i)).code)) {
                // Passes the child at i as the clicked view, and i as both the position and the
                // id.
                grid.performItemClick(grid.getChildAt(i), i, i);
                return PageHost.follow();
            }
        }
        // An unknown code fails the test here rather than returning a null host.
        throw new AssertionError("the menu has no item " + code);
    }
}
