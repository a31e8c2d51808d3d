/*
 * Adapter that shows RecommendGameGroupInfo entries in the same group item layout as
 * FindSubjectGroupAdapter, with avatar, name, a members-over-limit count and the summary. Recycled
 * rows reuse a ViewHolder kept as the row tag. The join button and logo area share the caller's
 * click listener and are tagged with the row's state TextView, which carries the group id as an
 * Integer, so a handler reaches the id with two getTag calls.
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

import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

public final class RecommendGroupAdapter extends BaseAdapter {
    public List<RecommendGameGroupInfo> groups = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener clickListener;

    public RecommendGroupAdapter(Context context, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public final int getCount() {
        // A null groups list gives zero rows.
        return this.groups != null?this.groups.size():0;
    }

    @Override
    public final Object getItem(int position) {
        return this.groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is just its position.
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null) {
            vh = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.game_player_group_item, parent, false);
            vh.logoView = (NGImageView)convertView.findViewById(R.id.iv_group_logo);
            vh.nameView = (TextView)convertView.findViewById(R.id.tv_group_name);
            vh.totalView = (TextView)convertView.findViewById(R.id.tv_group_total_number);
            vh.logoLayout = (RelativeLayout)convertView.findViewById(R.id.rl_logo);
            vh.stateView = (TextView)convertView.findViewById(R.id.tv_group_join_state);
            vh.joinButton = (Button)convertView.findViewById(R.id.btn_group_join);
            // The summary is shown in the view with id tv_group_master.
            vh.summaryView = (TextView)convertView.findViewById(R.id.tv_group_master);
            vh.joinButton.setOnClickListener(this.clickListener);
            // Listeners are attached only when the row is inflated; recycled rows keep theirs.
            vh.logoLayout.setOnClickListener(this.clickListener);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }

        RecommendGameGroupInfo group = this.groups.get(position);
        vh.logoView.setImageUrlWithOptions(group.avatar, null);
        vh.nameView.setText(group.name);
        // Plain concatenation, for example 12 members with a limit of 50 shows "12/50".
        vh.totalView.setText(group.totalMember + "/" + group.memberLimit);
        vh.summaryView.setText(group.summary);
        // Reset on every bind since a recycled row may now stand for another group.
        vh.joinButton.setTag(vh.stateView);
        vh.logoLayout.setTag(vh.stateView);
        vh.stateView.setTag(Integer.valueOf(group.id));
        return convertView;
    }

    static final class ViewHolder {
        NGImageView logoView;
        TextView nameView;
        TextView totalView;
        TextView stateView;
        Button joinButton;
        TextView summaryView;
        RelativeLayout logoLayout;

        ViewHolder() {
        }
    }
}
