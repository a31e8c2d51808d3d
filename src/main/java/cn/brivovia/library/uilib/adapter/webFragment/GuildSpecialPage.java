/*
 * Special page that reports its own class as its host activity.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

public class GuildSpecialPage extends SpecialPage {
    @Override
    public Class getHostActivity() {
        return GuildSpecialPage.class;
    }
}
