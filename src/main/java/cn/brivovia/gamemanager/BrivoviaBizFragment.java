/*
 * Fragment wrapper whose getHostActivity names BrivoviaBizActivity as its host activity.
 */
package cn.brivovia.gamemanager;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

public class BrivoviaBizFragment extends BaseFragmentWrapper {
    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
