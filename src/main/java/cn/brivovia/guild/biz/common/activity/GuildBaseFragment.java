/*
 * Base for guild sub-pages; it names the business activity class as the host and leaves page
 * reload empty.
 */
package cn.brivovia.guild.biz.common.activity;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;

/**
 * 行会子页面
 */
public class GuildBaseFragment extends BaseFragmentWrapper {

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void reloadPage() {
    }
}
