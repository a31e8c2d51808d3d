/*
 * List adapter for choosing trumpet targets, binding each TrumpetSelectListInfo to a row with
 * name, member count, logo, a checkbox image and a divider. Selection is shown only by swapping
 * the checkbox's button drawable on hasItemSelected, so the CheckBox's own checked state is not
 * used.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.List;

import jiuyou.gx.R;

public final class TrumpetSelectListAdapter extends ViewHolderAdapter {

    final GuildTrumpetSelectListFragment fragment;

    public TrumpetSelectListAdapter(GuildTrumpetSelectListFragment fragment, Context context, List list) {
        super(context, list, R.layout.guild_list_item_sample_with_speaker);
        this.fragment = fragment;
    }

    @Override
    protected final void bindView(InflatedViewHolder holder, Object item, int position) {
        TrumpetSelectListInfo item2 = (TrumpetSelectListInfo) item;
        holder.setText(R.id.tv_title, item2.name);

        // The first row shows just the user count, for example "12"; every other row shows count
        // over limit, for example "12/50".
        if (position == 0) {
            holder.setText(R.id.tv_content, new RichTextBuilder(context).append((CharSequence) (item2.userCount + "")).text);
        } else {
            holder.setText(R.id.tv_content, new RichTextBuilder(context).append((CharSequence) (item2.userCount + "/" + item2.userLimit)).text);
        }

        // With an empty logo URL the image view is not touched, so a recycled row keeps the image
        // it had.
        if (!TextUtils.isEmpty(item2.logoUrl)) {
            ((NGImageView) holder.findView(R.id.iv_avatar)).setImageUrlWithOptions(item2.logoUrl, null);
        }

        CheckBox box = (CheckBox) holder.findView(R.id.checkbox);

        if (item2.hasItemSelected) {
            box.setButtonDrawable(context.getResources().getDrawable(R.drawable.guild_checkbox_checked));
        } else {
            box.setButtonDrawable(context.getResources().getDrawable(R.drawable.guild_checkbox_unchecked));
        }

        // The last row hides its divider; all others show it.
        if (position == getCount() - 1) {
            // With 8 rows, only position 7 hides it.
            holder.findView(R.id.divider).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.divider).setVisibility(View.VISIBLE);
        }
    }
}
