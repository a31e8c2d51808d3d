/*
 * Shows public account search results as rows with a logo, a name, an optional summary and a
 * platform mark. setAccounts replaces the list and refreshes the view. getView inflates a row only
 * when none is recycled and keeps its views in a ViewHolder stored in the tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

public final class PublicAccountSearchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private final int displayLimit = 3;
    private List<PublicAccountListInfo> accounts = Collections.emptyList();
    private Context context;


    public PublicAccountSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public final void setAccounts(List<PublicAccountListInfo> thearrAccounts){
        // A null argument keeps the current list, but the view is still notified.
        if(thearrAccounts!=null){
            this.accounts = thearrAccounts;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return accounts.size();
    }

    @Override
    public final Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the id, so ids are not tied to particular accounts.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            PublicAccountSearchAdapter.ViewHolder holder = new PublicAccountSearchAdapter.ViewHolder();

            // All four views are looked up once here; recycled rows reuse them through the tag.
            convertView = inflater.inflate(R.layout.im_public_account_search_by_name_list_item, parent, false);
            holder.logo = (cn.brivovia.library.uilib.adapter.ngimageview.NGImageView) convertView.findViewById(R.id.iv_public_account_logo);
            holder.name =(TextView) convertView.findViewById(R.id.tv_public_account_name);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_public_account_detail);
            holder.platformMark = (TextView) convertView.findViewById(R.id.tv_public_account_mark_platform);

            convertView.setTag(holder);
        }

        PublicAccountSearchAdapter.ViewHolder holder= (PublicAccountSearchAdapter.ViewHolder) convertView.getTag();

        // default_pic is passed to the image view together with the logo URL.
        holder.logo.setImageUrlWithStyle(this.accounts.get(position).logoUrl,R.drawable.default_pic);
        holder.name.setText(this.accounts.get(position).name);

        // Both branches set visibility, because a recycled row may still have the detail hidden or
        // shown for its previous account.
        if (TextUtils.isEmpty(this.accounts.get(position).summary)){
            holder.detail.setVisibility(View.GONE);
        }
        else{
            holder.detail.setVisibility(View.VISIBLE);
            holder.detail.setText(this.accounts.get(position).summary);
        }

        // Only a platForm value of exactly 3 shows the mark; any other value hides it, which also
        // resets recycled rows.
        if (3 == this.accounts.get(position).platForm)
        {
            holder.platformMark.setVisibility(View.VISIBLE);
        }
        else{
            holder.platformMark.setVisibility(View.GONE);
        }


        return convertView;
    }

    static final class ViewHolder {
        NGImageView logo;
        TextView name;
        TextView detail;
        TextView platformMark;
    }
}
