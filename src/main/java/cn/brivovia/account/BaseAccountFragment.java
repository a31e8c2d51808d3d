/*
 * Base for account page fragments; it names BaseAccountActivity as their host and holds layout
 * params that subclasses can keep across view reuse.
 */
package cn.brivovia.account;

import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

public abstract class BaseAccountFragment extends BaseFragmentWrapper {

    public ViewGroup.LayoutParams layoutParams;

    @Override
    public Class getHostActivity() {
        return BaseAccountActivity.class;
    }

}
