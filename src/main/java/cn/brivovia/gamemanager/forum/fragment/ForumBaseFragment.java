package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;

/**
 * Base of the forum pages. The page's view tree is kept in contentView, which
 * BaseFragmentWrapper.onCreateView hands back when the view is built again.
 */
public abstract class ForumBaseFragment extends BaseFragmentWrapper {
}
