/*
 * Adapter that shows FindSubjectGroupInfo entries as rows of the group item layout, reusing
 * recycled rows through a ViewHolder stored as the row tag. The caller fills the public groups
 * field, and the listener passed in is attached to each row's join button and logo area. Both of
 * those views are tagged with the row's state TextView, which carries the group id as an Integer,
 * so a click handler reaches the id with two getTag calls.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.im.biz.find.model.FindSubjectGroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

public final class FindSubjectGroupAdapter extends BaseAdapter {
    /**
     * Starts as an immutable empty list; getCount treats null as zero rows.
     */
    public List<FindSubjectGroupInfo> groups = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener clickListener;

    public FindSubjectGroupAdapter(Context context, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public final int getCount() {
        return this.groups != null?this.groups.size():0;
    }

    @Override
    public final Object getItem(int position) {
        return this.groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup group) {
        ViewHolder vh;
        // Only freshly inflated rows look up child views and attach listeners; recycled rows reuse
        // both through the holder.
        if(convertView == null) {
            vh = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.game_player_group_item, group, false);
            vh.logoView = (NGImageView)convertView.findViewById(R.id.iv_group_logo);
            vh.nameView = (TextView)convertView.findViewById(R.id.tv_group_name);
            vh.totalView = (TextView)convertView.findViewById(R.id.tv_group_total_number);
            vh.logoLayout = (RelativeLayout)convertView.findViewById(R.id.rl_logo);
            vh.stateView = (TextView)convertView.findViewById(R.id.tv_group_join_state);
            vh.joinButton = (Button)convertView.findViewById(R.id.btn_group_join);
            vh.masterView = (TextView)convertView.findViewById(R.id.tv_group_master);
            vh.joinButton.setOnClickListener(this.clickListener);
            vh.logoLayout.setOnClickListener(this.clickListener);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }

        FindSubjectGroupInfo group1 = this.groups.get(position);
        vh.logoView.setImageUrlWithOptions(group1.logoUrl, null);
        vh.nameView.setText(group1.name);
        // Fills the txt_real_total_numbers format with totalMember and getMemberLimit as its two
        // arguments.
        vh.totalView.setText(this.context.getString(R.string.txt_real_total_numbers, new Object[]{group1.totalMember, Integer.valueOf(group1.getMemberLimit())}));
        // Prefixes the owner name with a fixed label.
        vh.masterView.setText("群主：" + group1.ownerName);
        // Tags are reset on every bind because a recycled row may now show a different group.
        vh.joinButton.setTag(vh.stateView);
        vh.logoLayout.setTag(vh.stateView);
        vh.stateView.setTag(Integer.valueOf(group1.id));
        return convertView;
    }

    static final class ViewHolder {
        NGImageView logoView;
        TextView nameView;
        TextView totalView;
        TextView stateView;
        Button joinButton;
        TextView masterView;
        RelativeLayout logoLayout;

        ViewHolder() {
        }
    }

}
