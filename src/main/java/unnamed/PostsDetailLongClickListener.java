/*
 * Long-press handler for a post's main text in a PostsDetailFragment. It marks the view as
 * long-pressed and builds copy text from the PostsThread tag's subject and message. It then offers
 * copy plus add or remove favorite, depending on isFavorited. The ActionDialog it shows sends item
 * clicks to PostsDetailCopyMenuListener, and its dismiss clears the mark through
 * PostsDetailMenuDismissListener.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.library.uilib.generic.LinkEnabledTextView;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class PostsDetailLongClickListener implements View.OnLongClickListener {
    final PostsDetailFragment fragment;

    public PostsDetailLongClickListener(PostsDetailFragment postsDetailFragment) {
        this.fragment = postsDetailFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        String message;
        // Set before the dialog opens; PostsDetailMenuDismissListener resets it to false when the
        // dialog closes.
        view.setTag(R.id.event_long_click, Boolean.valueOf(true));
        // The view must be a LinkEnabledTextView tagged with a PostsThread, or the cast fails.
        PostsThread postsThread = (PostsThread) ((LinkEnabledTextView) view).getTag();
        // A null or empty subject and message become empty strings, so the copy text never holds
        // "null"; subject "Hi" with no message gives "Hi\n".
        String subject = TextUtils.isEmpty(postsThread.subject) ? "" : postsThread.subject;
        if (TextUtils.isEmpty(postsThread.message)) {
            message = "";
        } else {
            message = postsThread.message;
        }
        StringBuffer copyText = new StringBuffer(subject).append("\n").append(message);
        ArrayList<ActionMenuItem> arrayList = new ArrayList<>();
        arrayList.add(new ActionMenuItem(this.fragment.getString(R.string.copy_post_content), 0, true));
        // Type 1 marks the cancel-favorite item and type 0 the add item;
        // PostsDetailCopyMenuListener reads this type back.
        if (this.fragment.isFavorited()) {
            arrayList.add(new ActionMenuItem(this.fragment.getString(R.string.user_info_cancel_collect), 1, true));
        } else {
            arrayList.add(new ActionMenuItem(this.fragment.getString(R.string.post_collect), 0, true));
        }
        PostDetailDialogAdapter postDetailDialogAdapter = new PostDetailDialogAdapter(this.fragment.getActivity(), arrayList);
        PostsDetailCopyMenuListener postsDetailCopyMenuListener = new PostsDetailCopyMenuListener(this, copyText);
        PostsDetailMenuDismissListener postsDetailMenuDismissListener = new PostsDetailMenuDismissListener(this, view);
        FragmentActivity activity = this.fragment.getActivity();
        // With no activity attached no dialog is shown, although the tag has already been set to
        // true.
        if (activity != null) {
            ActionDialog.ActionDialogBuilder actionDialogBuilder = new ActionDialog.ActionDialogBuilder(activity);
            actionDialogBuilder.contentView = new ListDialogView();
            actionDialogBuilder.cancelable = true;
            actionDialogBuilder.buttonStyle = ActionDialog.ButtonStyle.LIST;
            ActionDialog.ActionDialogBuilder adapter = actionDialogBuilder.setAdapter(postDetailDialogAdapter);
            adapter.itemClickCallback = postsDetailCopyMenuListener;
            adapter.dismissListener = postsDetailMenuDismissListener;
            adapter.backgroundColorRes = R.color.transparent_00;
            ActionDialog build = adapter.build();
            build.show();
        }
        // Returns false even after showing the menu, so the long press is not reported as
        // consumed.
        return false;
    }
}
