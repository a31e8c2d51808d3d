/*
 * List adapter for join-guild requests. Each row shows the applicant's name as a clickable span,
 * an optional clickable count of earlier guild exits, and the approve controls. The row view
 * reports agree or refuse back through ApproveResultListener: agree sends at once, while refuse
 * first shows a dialog with a blacklist checkbox. Both end in sendApproveRequest, which posts a
 * "guild_approve" message through the Environment and passes the result to
 * JoinGuildApproveResultListener. Rows come from setData or from search callbacks that edit items
 * directly.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.guild.biz.management.todo.adapter.JoinGuildApproveResultListener;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;

import java.util.List;

import jiuyou.gx.R;

public final class JoinGuildApproveListAdapter extends BaseAdapter implements ApproveDataSource<JoinGuildApproveInfo>, ApproveResultListener {
   /**
    * Shared with the search callbacks, which clear and refill it in place; null means no rows.
    */
   public List<JoinGuildApproveInfo> items;
   private Context mContext;
   private LayoutInflater mInflater;
   private Resources mResources;
   private Environment mEnvironment;
   private int mApproveType;
   /**
    * Row captured when a refuse dialog opens; sendApproveRequest uses it for type 2 instead of
    * looking up the position again.
    */
   private JoinGuildApproveInfo mRejectItem;

   public JoinGuildApproveListAdapter(Context context, Environment environment, int type){
      this.mInflater = LayoutInflater.from(context);
      this.mResources = context.getResources();
      this.mContext = context;
      this.mEnvironment = environment;
      this.mApproveType = type;
   }

   /**
    * Static accessors that expose the private environment and approve type to code outside this
    * class.
    */
   public static Environment getEnvironment(JoinGuildApproveListAdapter adapter) {
      return adapter.mEnvironment;
   }

   public static int getApproveType(JoinGuildApproveListAdapter adapter) {
      return adapter.mApproveType;
   }

   @Override
   public final int getCount() {
      return this.items != null?this.items.size():0;
   }

   @Override
   public final Object getItem(int position) {
      // Out-of-range positions or a missing list give null, which getView treats as nothing to
      // bind.
      return this.items != null && position >= 0 && position < this.items.size()?this.items.get(position):null;
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      JoinGuildApproveInfo item = (JoinGuildApproveInfo)this.getItem(position);
      Object itemView;
      // Newly inflated views get this adapter as their result listener; recycled views already had
      // it set when they were first inflated.
      if(convertView == null) {
         itemView = (ApproveItemView)this.mInflater.inflate(R.layout.guild_list_item_sample_with_checkbox, null);
         convertView = (View)itemView;
         ((ApproveItemView)itemView).listener = this;
      } else {
         itemView = (ApproveItemView)convertView;
      }

      // With a null item the view is returned as it is, still showing whatever it last displayed.
      if(item != null) {
         ((ApproveItemView)itemView).updateDivider(position, this.getCount());
         Environment environment = this.mEnvironment;
         Context context = this.mContext;
         CharSequence title;
         if(((ApproveItemView)itemView).titleView != null) {
            RichTextBuilder richText = new RichTextBuilder(context);
            title = item.userName;
            richText.append(title).setColor(R.color.nav_title_text_color).append(context.getString(R.string.guild_join_guild_approve));
            ((ApproveItemView)itemView).titleView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString spannableString = new SpannableString(richText.text);
            CharSequence string = richText.text;
            int i = context.getResources().getColor(R.color.oringe);
            ApproveItemUserClickAction clickAction = new ApproveItemUserClickAction((ApproveItemView)itemView, item);
            ColorClickableSpan clickableSpan = new ColorClickableSpan(context, string.toString(), i, clickAction);
            clickableSpan.underline = false;
            // Only the name, from index 0 to its length, carries the clickable colored span; the
            // appended approve text is not clickable.
            spannableString.setSpan(clickableSpan, 0, item.userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ((ApproveItemView)itemView).titleView.setText(spannableString);
         }

         // A non-zero exit count shows the history line; zero hides it.
         if(item.quitCount != 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The 30 dp top margin is converted to pixels by screen density, e.g. 60 px at density
            // 2.0.
            layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0F, context.getResources().getDisplayMetrics()), 0, 0);
            ((ApproveItemView)itemView).contentView.setLayoutParams(layoutParams);
            ((ApproveItemView)itemView).contentView.setVisibility(View.VISIBLE);
            title = String.format(context.getString(R.string.guild_approve_quit_count), Integer.valueOf(item.quitCount));
            ((ApproveItemView)itemView).contentView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString string = new SpannableString(title);
            CharSequence charSequence = title;
            int i = context.getResources().getColor(R.color.guild_join_refund_history_color);
            QuitGuildHistoryClickAction clickAction = new QuitGuildHistoryClickAction((ApproveItemView)itemView, item, environment);
            ColorClickableSpan clickableSpan = new ColorClickableSpan(context, charSequence.toString(), i, clickAction);
            clickableSpan.underline = true;
            // Here the underlined span covers the whole count text, and its click action also
            // receives the environment.
            string.setSpan(clickableSpan, 0, ((String)title).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ((ApproveItemView)itemView).contentView.setText(string);
         } else {
            ((ApproveItemView)itemView).contentView.setVisibility(View.GONE);
         }

         ((ApproveItemView)itemView).approveLayout.setVisibility(View.VISIBLE);
         ((ApproveItemView)itemView).checkBox.setVisibility(View.GONE);
         CopyMenuHelper.setupTextMenu(((ApproveItemView)itemView).contentView);
      }

      return convertView;
   }

   @Override
   public final void setData(List<JoinGuildApproveInfo> data, boolean append) {
      // Appending needs an existing list. Without one, the given list is stored as it is, so a
      // null list empties the adapter and later appends add into the caller's own list.
      if(append && this.items != null) {
         if(data != null) {
            this.items.addAll(data);
         }
      } else {
         this.items = data;
      }

      this.notifyDataSetChanged();
   }

   @Override
   public final boolean hasData() {
      return this.items != null && this.items.size() > 0;
   }

   @Override
   public final void onReject(int position) {
      // Refuse (opinion 2) opens the dialog with the blacklist checkbox.
      this.showConfirmDialog(position, 2);
   }

   @Override
   public final void onApprove(int position) {
      // Agree (opinion 1) is sent directly with isBlack 0.
      this.showConfirmDialog(position, 1);
   }

   private void showConfirmDialog(int position, int approveType) {
      MessageDialog.Builder builder = new MessageDialog.Builder(this.mContext);
      View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.check_box_item, null);
      builder.setContentView(contentView);
      TextView promptInfoView = (TextView)contentView.findViewById(R.id.tv_prompt_info);
      CheckBox checkBox = (CheckBox)contentView.findViewById(R.id.checkbox);
      // The row is read before the type check, so both agree and refuse need a valid position.
      StringBuffer buffer = new StringBuffer(this.items.get(position).userName).append(String.format(this.mContext.getResources().getString(R.string.guild_join_approve_select_target_one)));
      // Approve types other than 1 or 2 send nothing and show no dialog.
      if(approveType == 1) {
         this.sendApproveRequest(position, 0, approveType);
      } else if(approveType == 2) {
         this.mRejectItem = this.items.get(position);
         // The prompt is the refuse text followed by the applicant's name and the target text.
         promptInfoView.setText(this.mContext.getString(R.string.guild_approve_refuse_prompt_info) + buffer.toString());
         checkBox.setVisibility(View.VISIBLE);
         checkBox.setText(this.mContext.getString(R.string.delete_guild_member_checkbox));
         // Cancel only dismisses the dialog; confirm uses a listener that holds this checkbox, so
         // its state is read at confirm time.
         builder.setTitle(this.mContext.getString(R.string.dialog_title_brivovia_office)).setCloseVisible(true).setLeftButtonText(this.mContext.getString(R.string.cancel)).setLeftButtonDismiss().setRightButtonText(this.mContext.getString(R.string.confirm)).setRightButtonAction(new JoinGuildApproveConfirmListener(this, checkBox, position, approveType)).create().show();
      }

   }

   /**
    * A reject sends the row captured when its dialog opened, so rows changing between dialog
    * and confirm do not change which id is sent.
    */
   final void sendApproveRequest(int position, int isBlack, int approveType) {
      Bundle bundle = new Bundle();
      // approve_page_type is always 0 for requests from this adapter.
      bundle.putInt("approve_page_type", 0);
      JoinGuildApproveInfo item = approveType == 2 && this.mRejectItem != null ? this.mRejectItem : this.items.get(position);
      // The numeric id is sent as a decimal string.
      bundle.putString("approveId", "" + item.id);
      bundle.putInt("approveType", approveType);
      bundle.putInt("isBlack", isBlack);
      // The result goes to a JoinGuildApproveResultListener built from this adapter and the
      // approve type.
      this.mEnvironment.sendMessageForResult("guild_approve", bundle, new JoinGuildApproveResultListener(this, approveType));
   }
}
