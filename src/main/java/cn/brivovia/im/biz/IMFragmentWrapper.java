/*
 * Serves as the base fragment for IM screens: it opens group fragments with argument bundles,
 * unwinds the support fragment back stack, and manages a SubToolBar header. initHeaderBar must run
 * after the content view is inflated, and the title, subtitle and visibility setters do nothing
 * until it has bound the bar.
 */
package cn.brivovia.im.biz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.HeaderBarListener;
import unnamed.Logger;

public class IMFragmentWrapper extends BaseFragmentWrapper {

    public SubToolBar headerBar;



    /**
     * Opens the group info screen with type 1 and guild id 0.
     */
    public final void startGroupInfo(long gid) {
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", gid);
        bundle.putInt("type", 1);
        bundle.putLong("guildId", 0);
        startFragment(GroupInfoSimpleFragment.class, bundle);
    }

    public final void startQuitGroup(long groupId, long guildId, int type) {
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", groupId);
        bundle.putLong("guildId", guildId);
        bundle.putInt("type", type);
        startFragment(QuitGroupFragment.class, bundle);
    }


    /**
     * pop 所有的fragment，直到找到一个FragmentCls 为止
     */
    public final void popBackStackTo(Class<? extends Fragment> fragmentCls) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // The walk goes from the top entry down, popping each entry inclusively by name, and stops
        // after popping the first whose tagged fragment is fragmentCls or a subclass; with three
        // entries and the match at index 1, entries 2 and 1 are popped. The loop ends before index
        // 0, so the bottom entry is never examined.
        int entryCount = manager.getBackStackEntryCount() - 1;
        while (entryCount > 0) {
            try {
                FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(entryCount);
                String name = entry.getName();
                Fragment fragment = manager.findFragmentByTag(name);
                // If no fragment carries the entry's name as its tag, the call here throws and the
                // catch ends the walk.
                boolean isClz = fragmentCls.isAssignableFrom(fragment.getClass());
                manager.popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (isClz) {
                    break;
                }
            } catch (Exception e) {
                Logger.error(e);
                break;
            }
            entryCount--;
        }


        // When the stack ends up empty, the host activity is finished.
        if (manager.getBackStackEntryCount() == 0) {
            activity.finish();
        }
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public final <T> T findViewById(int id) {
        // The cast is unchecked, so a mismatched target type fails with ClassCastException at the
        // caller's assignment.
        return (T) contentView.findViewById(id);
    }

    public final void initHeaderBar(int iconId, String title) {
        // The bar is bound only once; later calls are ignored, including their title. iconId is
        // the layout id of the SubToolBar view.
        if (headerBar == null) {
            if (contentView == null) {
                throw new NullPointerException("mRootView is null, This is called after inflated view ");
            }
            headerBar = (SubToolBar) findViewById(iconId);
            if (headerBar == null) {
                throw new NullPointerException("mHeaderBar is null, are you sure layout is set id: " + iconId + "");
            }
            if (title != null) {
                headerBar.setTitle(title);
            }
            headerBar.hideImMessage();
            // The listener is built with this fragment, and header back clicks run onBackPressed
            // through onHeaderBackClicked.
            headerBar.listener = new HeaderBarListener(this);
        }
    }


    public void onHeaderBackClicked() {
        onBackPressed();
    }


    /**
     * Empty hook for subclasses.
     */
    public void onHeaderReady() {

    }




    public void onHeaderHidden() {

    }


    public final void setTitle(String title) {
        if (headerBar != null) headerBar.setTitle(title);
    }

    public final void setSubTitle(String subTitle) {
        if (headerBar != null) {
            headerBar.setTextRightVisible(true);
            headerBar.setTextRightText(subTitle);
        }
    }

    public final void setSubTitleResId(int defaultIcon) {
        if (headerBar != null) {
            // Shows the right-side icon and sets its resource; no subtitle text is involved.
            headerBar.setIconRightVisible(true);
            headerBar.setIconRightResource(defaultIcon);
        }
    }

    public final void setHeaderVisible(boolean visible) {
        if (headerBar != null) {
            // Toggles only the right-side text, not the whole bar.
            headerBar.setTextRightVisible(visible);
        }
    }

    public final View getHeaderView() {
        // Returns null until initHeaderBar has bound the bar.
        return headerBar != null ? headerBar.getVisibleRightView() : null;
    }


    public final void moveTaskToBack() {

        // Posts a "base_biz_move_task_to_back" notification through the environment instead of
        // calling the activity directly.
        Notification msg = Notification.obtain("base_biz_move_task_to_back");
        getEnvironment().sendNotification(msg);

    }
}
