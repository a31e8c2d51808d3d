/*
 * Saves, updates and reads group notifications in the group_notification table, with each row
 * scoped to a user by ucid. saveNotification either rewrites a row matching the same user, group
 * and type or inserts a new one, and in both cases writes the row id back into notificationId.
 * updateHandleState and later reads rely on that id. queryNotifications loads every row for a
 * user, newest first. Each method catches its exceptions instead of throwing.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组通知的数据库操作接口
 */
public class GroupNotificationDao extends DbAccessor {

	/**
	 * Uses the shared GameDbHelper obtained from the application instance.
	 */
	protected GroupNotificationDao() {
		super(GameDbHelper.getInstance(BrivoViaClientApplication.getInstance()));
	}
	
	/**
	 * 保存一条接收到的通知
	 * @param ucid
	 * @param notification
	 * @return false when an existing record was updated, true otherwise
	 */
	public boolean saveNotification(int ucid, GroupNotification notification) {
		Cursor c = null;
        try {
        	SQLiteDatabase db = getWritableDb();
        	// A match is looked for only when applyMsgId is non-empty; without one, every call
        	// inserts a new row, even for the same group, user and type.
        	if (!TextUtils.isEmpty(notification.applyMsgId)) {
        		c = db.rawQuery("SELECT id, is_new_record FROM group_notification " +
        				"WHERE ucid=? AND group_id=? AND user_id=? AND type=?", 
        				new String[] {String.valueOf(ucid),
        				String.valueOf(notification.groupId),String.valueOf(notification.userId),
        				String.valueOf(notification.type)});
        		if (c.moveToNext()) {
        			// The matched row's id is copied onto the notification so the UPDATE below,
        			// and later updateHandleState calls, target that row.
        			notification.notificationId = c.getInt(0);
        			c.close();

        			//update
        			String sql = "UPDATE group_notification SET group_name=?, user_name=?, sub_type=?, logo_url=?, title=?, text=?, extra_text=?, "
        					+ "handler_id=?, handler_name=?, state=?, notification_time=?, group_type=?, apply_msg_id=?, is_new_record=1, tips=? WHERE id=?";

        			// The match columns ucid, group_id, user_id and type are left unchanged, and
        			// is_new_record is reset to 1; the array order must follow the placeholders,
        			// with tips before the id.
        			db.execSQL(sql, new Object[] {notification.groupName, notification.userName, notification.subType, notification.iconUrl,
        					notification.title, notification.text, notification.extraText, notification.handlerId, notification.handlerName,
        					notification.status, notification.notificationTime, notification.groupType, notification.applyMsgId, notification.tips,
        					notification.notificationId});
        			return false;
        		}
        		c.close();
        	}

        	//insert
        	String sql = "INSERT INTO group_notification "
                + "(ucid, group_id, group_name, user_id, user_name, type, sub_type, logo_url, title, text, extra_text, "
                + "handler_id, handler_name, state, notification_time, apply_msg_id, group_type, is_new_record, tips) "
                + "VALUES "
                + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                + "?, ?, ?, ?, ?, ?, ?, ?)";

        	// The values must line up with the 19 listed columns; here apply_msg_id comes before
        	// group_type, and is_new_record is the literal 1.
        	db.execSQL(sql, new Object[] {ucid, notification.groupId, notification.groupName, notification.userId, notification.userName, 
        			notification.type, notification.subType, notification.iconUrl, notification.title, notification.text, notification.extraText,
        			notification.handlerId, notification.handlerName, notification.status, notification.notificationTime, notification.applyMsgId,
        			notification.groupType, 1, notification.tips});

        	// last_insert_rowid gives the rowid of the latest insert on this connection, which
        	// becomes the new notificationId.
        	c = db.rawQuery("SELECT last_insert_rowid()", null);
        	if (c.moveToFirst()) {
        		notification.notificationId = c.getInt(0);
        	}
        } catch (Exception e) {
        	// An exception also yields true, the same result as a completed insert.
        	return true;
        } finally {
        	if (c != null) c.close();
        }

        return true;
	}
	
	/**
	 * Rewrites state, handler id and handler name on the row whose id is
	 * notification.notificationId, so that id must come from saveNotification or
	 * queryNotifications; errors are ignored.
	 */
	public void updateHandleState(GroupNotification notification) {
		try {
    	    //update
    	    SQLiteDatabase db = getWritableDb();
            String sql = "UPDATE group_notification SET state=?, handler_id=?, handler_name=? WHERE id=?";
            db.execSQL(sql, new Object[] {notification.status, notification.handlerId, notification.handlerName, 
            		notification.notificationId});
	    } catch (Exception e) {
        
	    }
	}
	
	/**
	 * 查询某个用户的全部通知
	 * @param ucid 当前登录用户
	 */
	public List<GroupNotification> queryNotifications(int ucid) {
		Cursor c = null;
		List<GroupNotification> notifications = new ArrayList<GroupNotification>();
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("SELECT id, group_id, group_name, user_id, user_name, " +
					"type, sub_type, title, logo_url, text, extra_text, handler_id, handler_name, state, " +
					"notification_time, apply_msg_id, group_type, tips FROM group_notification WHERE ucid=");
			// ucid is an int, so it is appended straight into the SQL text instead of being bound.
			sb.append(ucid);
			sb.append(" ORDER BY notification_time DESC");
			SQLiteDatabase db = getReadableDb();
			c = db.rawQuery(sb.toString(), null);
			// Columns are read by index and must follow the SELECT list, where title (7) comes
			// before logo_url (8).
			if(c.moveToFirst()) {
		        while(!c.isAfterLast()) {
		        	GroupNotification notification = new GroupNotification();
		        	notification.notificationId = c.getInt(0);
		        	notification.groupId = c.getInt(1);
		        	notification.groupName = c.getString(2);
		        	notification.userId = c.getInt(3);
		        	notification.userName = c.getString(4);
		        	notification.type = c.getInt(5);
		        	notification.subType = c.getInt(6);
		        	notification.title = c.getString(7);
		        	notification.iconUrl = c.getString(8);
		        	notification.text = c.getString(9);
		        	notification.extraText = c.getString(10);
		        	notification.handlerId = c.getInt(11);
		        	notification.handlerName = c.getString(12);
		        	notification.status = c.getInt(13);
		        	notification.notificationTime = c.getString(14);
		        	notification.applyMsgId = c.getString(15);
		        	notification.groupType = c.getInt(16);
		        	notification.tips = c.getString(17);
		        	notifications.add(notification);
		            c.moveToNext();
		        }
		    }	
		} catch (Exception e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}		
		
		return notifications;
	}

	
}
