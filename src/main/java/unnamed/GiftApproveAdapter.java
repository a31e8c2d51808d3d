/*
 * Adapter for a list of gift approval requests. It is also the rows' approve/reject listener and
 * receives each page of data. getView fills each ApproveItemView with a clickable user name and
 * the request text. onApprove and onReject go through showConfirmDialog, which either sends at
 * once or opens a dialog whose confirm button carries the id and type. sendApproveRequest posts a
 * "guild_approve" message through the Environment. setData replaces or extends the list and
 * refreshes the view.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.guild.biz.management.todo.adapter.GiftApproveResultListener;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.widget.ApproveItemView;

import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * List of gift approval requests. Each row's approve or reject action goes through a confirm step
 * before the request is sent.
 */
public final class GiftApproveAdapter extends BaseAdapter implements ApproveDataSource<GiftApproveInfo>, ApproveResultListener {
   /**
    * Shared by reference with whoever calls setData. Null means no data, and getCount then reports
    * 0.
    */
   public List<GiftApproveInfo> items;
   private Context mContext;
   private LayoutInflater mInflater;
   private Resources mResources;
   private Environment mEnvironment;
   /**
    * Set once in the constructor and read only through getApproveType. The opinion sent with a
    * request is the separate argument of showConfirmDialog.
    */
   private int mApproveType;

   public GiftApproveAdapter(Context context, Environment environment, int type){
      this.mContext = context;
      this.mInflater = LayoutInflater.from(context);
      this.mResources = context.getResources();
      this.mEnvironment = environment;
      this.mApproveType = type;
   }

   public static Environment getEnvironment(GiftApproveAdapter adapter) {
      return adapter.mEnvironment;
   }

   public static int getApproveType(GiftApproveAdapter adapter) {
      return adapter.mApproveType;
   }

   @Override
   public final int getCount() {
      return items != null ? items.size() : 0;
   }

   @Override
   public final Object getItem(int position) {
      // Out-of-range positions and a null list return null, and getView then skips filling the
      // row.
      return this.items != null && position >= 0 && position < this.items.size() ? this.items.get(position) : null;
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      GiftApproveInfo item = (GiftApproveInfo)this.getItem(position);
      Object itemView;
      // A new row gets this adapter as its listener; a recycled row already has it, so the
      // listener is set only on inflation.
      if(convertView == null) {
         itemView = (ApproveItemView)this.mInflater.inflate(R.layout.guild_list_item_sample_with_checkbox, null);
         ((ApproveItemView)itemView).listener = this;
         convertView = (View)itemView;
      } else {
         itemView = (ApproveItemView)convertView;
      }

      // For a null item the view is returned as it is, so a recycled row keeps its old text.
      if(item != null) {
         ((ApproveItemView)itemView).updateDivider(position, this.getCount());
         Context context = this.mContext;
         CharSequence title;
         if(((ApproveItemView)itemView).titleView != null) {
            ((ApproveItemView)itemView).titleView.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString spannableString = new SpannableString(item.userName);
            title = item.userName;
            int i = context.getResources().getColor(R.color.oringe);
            // A tap on the name runs GiftApproveItemUserClickAction with this row and its item.
            GiftApproveItemUserClickAction clickAction = new GiftApproveItemUserClickAction((ApproveItemView)itemView, item);
            ColorClickableSpan clickableSpan = new ColorClickableSpan(context, title.toString(), i, clickAction);
            clickableSpan.underline = false;
            // The span covers only the user name and makes it clickable in orange.
            spannableString.setSpan(clickableSpan, 0, item.userName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ((ApproveItemView)itemView).titleView.setText(spannableString);
         }

         if(((ApproveItemView)itemView).contentView != null) {
            ((ApproveItemView)itemView).contentView.setText(item.content);
            CopyMenuHelper.setupTextMenu(((ApproveItemView)itemView).contentView);
         }
      }

      return convertView;
   }

   @Override
   public final void onReject(int position) {
      // Refuse (opinion 2) is the branch below that opens the confirm dialog.
      this.showConfirmDialog(position, 2);
   }

   @Override
   public final void onApprove(int position) {
      // Agree (opinion 1) sends the request at once with no dialog.
      this.showConfirmDialog(position, 1);
   }

   private void showConfirmDialog(int position, int approveType) {
      MessageDialog.Builder builder = new MessageDialog.Builder(this.mContext);
      View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.check_box_item, null);
      builder.setContentView(contentView);
      TextView promptInfoView = (TextView)contentView.findViewById(R.id.tv_prompt_info);
      // Throws if position is out of range. The format string is used with no arguments.
      StringBuffer buffer = new StringBuffer(this.items.get(position).userName).append(String.format(this.mContext.getString(R.string.guild_gift_approve_select_target_one)));
      JSONArray ja = new JSONArray();

      try {
         // The single id is wrapped in a JSON array, so the request carries a list such as [123].
         ja.put(0, this.items.get(position).id);
      } catch (JSONException e) {
      }

      // Type 1 sends right away. The inflated dialog view is thrown away.
      if (approveType == 1) {
         sendApproveRequest(ja.toString(), approveType);
         return;
      }

      // Any type other than 1 or 2 does nothing.
      if (approveType == 2) {
         // The prompt reads as the refuse text, then the user name, then the target text.
         promptInfoView.setText(this.mContext.getString(R.string.guild_approve_refuse_prompt_info) + buffer.toString());
         String approveId = ja.toString();
         builder.setTitle(this.mContext.getString(R.string.dialog_title_brivovia_office))
                    .setCloseVisible(true)
                    .setLeftButtonText(this.mContext.getString(R.string.cancel))
                    .setLeftButtonDismiss()
                    .setRightButtonText(this.mContext.getString(R.string.confirm))
                    .setRightButtonAction(new ApproveConfirmListener(this, approveId, approveType)).create().show();
      }

   }

   /**
    * Sends one approve request. approveId is a JSON array string such as "[123]", and approveType
    * is 1 to agree or 2 to refuse, as onApprove and onReject pass them. The result arrives through
    * GiftApproveResultListener, which is given this adapter and the type.
    */
   final void sendApproveRequest(String approveId, int approveType) {
      Bundle bundle = new Bundle();
      // Page type 1 marks this request as a gift approval for the approve handler.
      bundle.putInt("approve_page_type", 1);
      bundle.putString("approveId", approveId);
      bundle.putInt("approveType", approveType);
      this.mEnvironment.sendMessageForResult("guild_approve", bundle, new GiftApproveResultListener(this, approveType));
   }

   @Override
   public final void setData(List<GiftApproveInfo> data, boolean append) {
      // Appends only when there is a list to add to. Otherwise data becomes the list itself, by
      // reference and possibly null.
      if(append && this.items != null) {
         if(data != null) {
            this.items.addAll(data);
         }
      } else {
         this.items = data;
      }

      // Refreshes in every case, including an append of null data that changes nothing.
      this.notifyDataSetChanged();
   }

   @Override
   public final boolean hasData() {
      // An empty list counts as no data, the same as null.
      return this.items != null && this.items.size() > 0;
   }
}
