/*
 * Turns a choice in the thread moderation view into an action on the current thread, with one
 * branch for each actionId from 0 to 4. Action 0 when checked, and action 1, open a tips dialog
 * whose confirm listener is given this handler. Actions 2, 3 and 4 when checked open the authority
 * dialog, titled with the item label. Actions 0, 2, 3 and 4 when unchecked send requestAuthority
 * at once. Every call, including one with an unknown actionId, ends by recording a stat event
 * suffixed with the key its branch chose.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.view.ForumAuthorityManagerView;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;

import jiuyou.gx.R;

/**
 * 论坛权限管理回调
 */
public final class ForumAuthorityActionHandler
        implements ForumAuthorityManagerView.AuthorityActionListener {
    public final PostsDetailFragment fragment;

    public ForumAuthorityActionHandler(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction(ForumAuthorityManagerView.AuthorityItem item) {
        String key;
        Bundle data = new Bundle();
        int type = item.actionId;
        boolean checked = item.checked;
        String name = item.label;
        // This text is appended to the item label to build the dialog message for actions 2, 3 and
        // 4.
        String text = this.fragment.getResources().getString(R.string.open_test_column_3);

        // Each branch passes its own actionId as the first int argument to requestAuthority or
        // showAuthorityDialog. For example, action 3 when unchecked calls requestAuthority with 3,
        // 1, 0, true, 0.
        switch (type) {
            case 0:
                if (checked) {
                    data.putString("bundle_data",
                            this.fragment.getResources().getString(R.string.forum_auth_close_tip));
                    data.putString(TipsDialogFragment.okTextKey,
                            this.fragment.getResources().getString(R.string.forum_auth_close));
                    data.putString(TipsDialogFragment.cancelTextKey,
                            this.fragment.getResources().getString(R.string.cancel));
                    // No request is sent from this branch; the work is left to the confirm
                    // listener, which receives this handler.
                    this.fragment.getEnvironment().startDialogFragment(
                            TipsDialogFragment.class.getName(), data, new CloseThreadConfirmListener(this));
                    key = "gb";
                } else {
                    PostsDetailFragment.requestAuthority(this.fragment, 0, 1, 0, true, 0);
                    key = "qxgb";
                }
                break;
            case 1:
                // checked is not read for deletion, so this branch always opens the confirm
                // dialog.
                data.putString("bundle_data",
                        this.fragment.getResources().getString(R.string.forum_auth_delete_tip1));
                data.putString(TipsDialogFragment.okTextKey,
                        this.fragment.getResources().getString(R.string.forum_auth_delete));
                data.putString(TipsDialogFragment.cancelTextKey,
                        this.fragment.getResources().getString(R.string.cancel));
                this.fragment.getEnvironment()
                        .startDialogFragment(TipsDialogFragment.class.getName(), data, new DeleteThreadConfirmListener(this));
                key = "sc";
                break;
            case 2:
                // Ban and unban both target the thread author read from the fragment's thread
                // info, while actions 3 and 4 pass 0 in that slot.
                if (checked) {
                    StringBuilder msg = new StringBuilder();
                    msg.append(name);
                    msg.append(text);
                    PostsDetailFragment.showAuthorityDialog(this.fragment,
                            msg.toString(), 2, true,
                            PostsDetailFragment.getThreadInfo(this.fragment).thread.author);
                    key = "jy";
                } else {
                    PostsDetailFragment.requestAuthority(this.fragment, 2, 1, 0, true,
                            PostsDetailFragment.getThreadInfo(this.fragment).thread.author);
                    key = "qxjy";
                }
                break;
            case 3:
                if (checked) {
                    StringBuilder msg = new StringBuilder();
                    msg.append(name);
                    msg.append(text);
                    PostsDetailFragment.showAuthorityDialog(this.fragment, msg.toString(), 3, true, 0);
                    key = "zd";
                } else {
                    PostsDetailFragment.requestAuthority(this.fragment, 3, 1, 0, true, 0);
                    key = "qxzd";
                }
                break;
            case 4:
                if (checked) {
                    StringBuilder msg = new StringBuilder();
                    msg.append(name);
                    msg.append(text);
                    PostsDetailFragment.showAuthorityDialog(this.fragment,
                            msg.toString(), 4, true, 0);
                    key = "jh";
                } else {
                    PostsDetailFragment.requestAuthority(this.fragment, 4, 1, 0, true, 0);
                    key = "qxjh";
                }
                break;
            // An unknown actionId uses an empty key, so the event still fires with the prefix plus
            // "tzxqy_gltz_" alone.
            default:
                key = "";
                break;
        }

        // For example, action 4 when unchecked records the stat prefix followed by
        // "tzxqy_gltz_qxjh".
        StatManager.getInstance()
                .recordEvent("btn_manageitem",
                        PostsDetailFragment.getStatPrefix(this.fragment) + "tzxqy_gltz_" + key);
    }
}
