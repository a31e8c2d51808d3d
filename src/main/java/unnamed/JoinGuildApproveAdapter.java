/*
 * Binds the rows of the batch join-guild approval list, with each data item cast to
 * JoinGuildApproveInfo. The applicant's name becomes an orange clickable span whose UserCardAction
 * opens that user's business card. Every bind hides the approve buttons and shows the checkbox,
 * since rows may be reused.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.todo.JoinGuildApproveBatchListFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

import java.util.List;

import jiuyou.gx.R;

/**
 * Binds a row of the batch join-guild approval list in select mode: the applicant's name (a tap
 * opens the business card), the application text and a checkbox instead of the row buttons.
 */
public final class JoinGuildApproveAdapter extends ViewHolderAdapter {

    final JoinGuildApproveBatchListFragment fragment;

    public JoinGuildApproveAdapter(JoinGuildApproveBatchListFragment fragment, Context context, List data) {
        // Every row uses the checkbox variant of the item layout.
        super(context, data, R.layout.guild_list_item_sample_with_checkbox);
        this.fragment = fragment;
    }

    @Override
    protected final void bindView(InflatedViewHolder holder, Object data, int position) {
        // Items of any other type make this cast throw ClassCastException.
        final JoinGuildApproveInfo item = (JoinGuildApproveInfo) data;
        // Nothing is bound while the fragment is detached, since the span needs its activity.
        if (fragment.isAdded() && item != null) {
            TextView title = (TextView) holder.findView(R.id.tv_title);
            TextView content = (TextView) holder.findView(R.id.tv_content);
            CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);
            LinearLayout approveLayout = (LinearLayout) holder.findView(R.id.ll_approve);
            // A null userName leaves the title view's previous text in place.
            if (title != null && item.userName != null) {
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                title.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString userSpan = new SpannableString(item.userName);
                // The span gets the user id, not the name, so a tap opens the card of the right
                // applicant.
                ColorClickableSpan span = new ColorClickableSpan(fragment.getActivity(), userSpan.toString(), fragment.getActivity().getResources().getColor(R.color.oringe), new UserCardAction(item.userId));
                span.underline = false;
                // The span covers the whole name, from 0 to its length.
                userSpan.setSpan(span, 0, item.userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                title.setText(userSpan);
            }
            if (content != null) {
                content.setText(item.content);
            }
            // The last row hides its divider; others show it, as rows are reused.
            holder.findView(R.id.item_divider).setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            approveLayout.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            if (content != null) {
                // Gives the application text a copy menu.
                CopyMenuHelper.setupTextMenu(content);
            }
        }
    }

    /**
     * Opens the business card of the applicant.
     */
    static final class UserCardAction implements ColorClickableSpan.ClickCallback {
        final long ucid;

        UserCardAction(long ucid) {
            this.ucid = ucid;
        }

        @Override
        public final void onSpanClick() {
            Bundle args = new Bundle();
            args.putLong("ucid", ucid);
            // The action holds no fragment, so it starts the card through the global framework
            // environment.
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), args);
        }
    }
}
