/*
 * Follows a "guild_home" page switch by hand, with no server running. The intent started from the
 * shown BaseActivity is read, its activity is built and set up, and the URL loaded by its
 * GuildHomeFragment's web view is checked. The main looper is idled after each step so queued work
 * has run before anything is read.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.content.Intent;
import android.os.Looper;

import cn.brivovia.genericframework.ui.BaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A "guild_home" link followed from a page on screen opens the guild's home page, which loads the link with its params. */
@RunWith(RobolectricTestRunner.class)
public class GuildHomeFragmentTest {

    @Test
    public void guildHomeLinkOpensTheGuildPageWithItsParams() throws Exception {
        BaseActivity shown = Robolectric.buildActivity(BaseActivity.class).setup().get();

        AppUtils.switchToPage("guild_home", new JSONObject("{\"guildId\":9}"), "http://127.0.0.1:8080/guild/home.html");
        // Idles the main looper so any queued start has happened before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(shown).getNextStartedActivity();
        // The host class is taken from the intent's component, so the test builds whichever
        // BaseActivity subclass the switch chose.
        Class<? extends BaseActivity> hostClass = Class.forName(intent.getComponent().getClassName()).asSubclass(BaseActivity.class);
        BaseActivity host = Robolectric.buildActivity(hostClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GuildHomeFragment page = (GuildHomeFragment) host.getCurrentFragment();
        String loaded = page.webView.getCurrentUrl();
        // Params are appended as a query: {"guildId":9} gives the given URL followed by "?" and
        // guildId=9.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:8080/guild/home.html?"));
        assertTrue(loaded, loaded.contains("guildId=9"));
    }
}
