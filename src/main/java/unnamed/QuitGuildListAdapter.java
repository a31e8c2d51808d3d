/*
 * List adapter for a member's guild exit history; each row shows the exit date and whether the
 * exit was initiative or passive. The caller assigns quitList directly. A null list gives zero
 * rows, so getView is not asked for any.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.todo.model.QuitGuildInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jiuyou.gx.R;

public final class QuitGuildListAdapter extends BaseAdapter {
   private Context context;
   public ArrayList<QuitGuildInfo> quitList;

   public QuitGuildListAdapter(Context context) {
      this.context = context;
   }

   /**
    * Keeps the two text views in the row's tag, so recycled rows skip findViewById.
    */
   static class ViewHolder {
      public TextView timeView;
      public TextView typeView;

      public ViewHolder(View view){
         this.timeView = (TextView)view.findViewById(R.id.tv_quit_time_item);
         this.typeView = (TextView)view.findViewById(R.id.tv_quit_type_item);
      }
   }

   @Override
   public final int getCount() {
      return this.quitList == null?0:this.quitList.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.quitList == null?Integer.valueOf(0):this.quitList.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      Object holder;
      if(convertView == null) {
         convertView = LayoutInflater.from(this.context).inflate(R.layout.quit_guild_list_item, null);
         holder = new QuitGuildListAdapter.ViewHolder(convertView);
         convertView.setTag(holder);
      } else {
         holder = (QuitGuildListAdapter.ViewHolder)convertView.getTag();
      }

      // quitTime is read as milliseconds since the epoch and shown as year, month and day in the
      // device's default time zone.
      SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
      String timeText = format.format(new Date(this.quitList.get(position).quitTime));
      ((QuitGuildListAdapter.ViewHolder)holder).timeView.setText(timeText);
      int quitType = this.quitList.get(position).quitType;
      // Type 2 shows the initiative text and type 3 the passive text; other values set no type
      // text.
      if(quitType == 2) {
         ((QuitGuildListAdapter.ViewHolder)holder).typeView.setText(this.context.getString(R.string.guild_initiative_quit));
         return convertView;
      } else {
         if(quitType == 3) {
            ((QuitGuildListAdapter.ViewHolder)holder).typeView.setText(this.context.getString(R.string.guild_passive_quit));
         }

         return convertView;
      }
   }
}
