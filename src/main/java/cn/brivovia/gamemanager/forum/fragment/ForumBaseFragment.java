package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.BrivoviaBizFragment;

/**
 * Base of the forum pages, shown in the app's page host (BrivoviaBizActivity). The page's view tree
 * is kept in contentView, which BaseFragmentWrapper.onCreateView hands back when the view is built again.
 */
public abstract class ForumBaseFragment extends BrivoviaBizFragment {
}
