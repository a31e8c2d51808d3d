/*
 * Starts deletion of a single post. A tap on a view tagged with a Post opens a tips dialog with
 * the delete prompt, a delete button and a cancel button. The dialog gets a
 * DeletePostConfirmListener that holds this listener and the post. The stat event is recorded as
 * soon as the dialog is launched, before the user answers.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.sns.user.homepage.pages.TipsDialogFragment;

import jiuyou.gx.R;

// 删帖前弹出确认框
public final class DeletePostClickListener implements View.OnClickListener {
    public final PostsDetailFragment fragment;

    public DeletePostClickListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();

        // Taps on views whose tag is not a Post do nothing.
        if (tag instanceof Post) {
            final Post post = (Post) tag;
            Bundle bundle = new Bundle();
            bundle.putString("bundle_data", this.fragment.getResources().getString(R.string.forum_auth_delete_tip3));
            bundle.putString(TipsDialogFragment.okTextKey, this.fragment.getResources().getString(R.string.forum_auth_delete));
            bundle.putString(TipsDialogFragment.cancelTextKey, this.fragment.getResources().getString(R.string.cancel));
            this.fragment.getEnvironment().startDialogFragment(TipsDialogFragment.class.getName(), bundle,
                    new DeletePostConfirmListener(this, post));
            StatManager.getInstance().recordEvent(
                    "btn_manageitem",
                    PostsDetailFragment.getStatPrefix(fragment) + "tzxqy_glpl_sc");
        }
    }
}
