/*
 * List adapter for the batch gift-approve screen: each row shows the applicant's name as a
 * clickable colored span, the request text and a checkbox, using the sample-with-checkbox item
 * layout. A click on the name goes to GiftApproveUserClickAction, which opens that user's card.
 */
package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.todo.GiftApproveBatchListFragment;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;

import java.util.List;

import jiuyou.gx.R;

public final class GiftApproveListAdapter extends ViewHolderAdapter {

    final GiftApproveBatchListFragment fragment;

    public GiftApproveListAdapter(GiftApproveBatchListFragment fragment, Context context, List data) {
        super(context, data, R.layout.guild_list_item_sample_with_checkbox);
        this.fragment = fragment;
    }

    @Override
    protected final void bindView(InflatedViewHolder holder, Object data, int position) {
        GiftApproveInfo item = (GiftApproveInfo) data;
        GiftApproveBatchListFragment fragment = this.fragment;
        // The span needs the fragment's activity for its color and context, and getActivity() can
        // be null when the fragment is not added, so the whole bind is skipped and a recycled row
        // keeps its previous content.
        if (fragment.isAdded()) {
            TextView title = (TextView) holder.findView(R.id.tv_title);
            TextView content = (TextView) holder.findView(R.id.tv_content);
            CheckBox checkBox = (CheckBox) holder.findView(R.id.checkbox);
            LinearLayout approveLayout = (LinearLayout) holder.findView(R.id.ll_approve);
            if (title != null) {
                // LinkMovementMethod is what lets touches on the TextView reach the ClickableSpan
                // set below.
                title.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString userSpan = new SpannableString(item.userName);
                ColorClickableSpan span = new ColorClickableSpan(fragment.getActivity(), userSpan.toString(), fragment.getActivity().getResources().getColor(R.color.oringe), new GiftApproveUserClickAction(fragment, item));
                span.underline = false;
                userSpan.setSpan(span, 0, item.userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                title.setText(userSpan);
            }
            if (content != null) {
                content.setText(item.content);
            }
            // Compared with the fragment's adapter count: with 5 rows, position 4 hides the
            // divider and positions 0 to 3 show it.
            if (position == fragment.adapter.getCount() - 1) {
                holder.findView(R.id.item_divider).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.item_divider).setVisibility(View.VISIBLE);
            }
            // Both visibilities are set on every bind because rows are recycled; this list always
            // hides the approve buttons and shows the checkbox.
            approveLayout.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            if (content != null) {
                CopyMenuHelper.setupTextMenu(content);
            }
        }
    }
}
