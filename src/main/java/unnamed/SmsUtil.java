/*
 * Reads the newest message in the SMS inbox and, when its sender or body matches the expected
 * pattern, passes a short code taken from the body to a callback. The sender number suffixes and
 * the body phrase both have built-in defaults that a JSON value from FlexConfig can replace. The
 * callback runs at most once and only on a match. Every failure is logged and otherwise not
 * reported.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SmsUtil
{
    /**
     * Default sender suffixes, used whenever the FlexConfig value gives no non-empty suffix array.
     */
    private static final String[] smsSuffixes;
    
    static {
        smsSuffixes = new String[] { "204160", "209160", "204169", "209169", "204168", "209168" };
    }
    
    public static void readLatestSms(final Context ctx, final LoadCallback<String> cb) {
        Cursor cursor = null;
        try {
            // Sorting by _id descending puts the newest inbox row first. Reading the SMS provider
            // needs read permission, and any failure lands in the catch below.
            cursor = ctx.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "_id", "address", "read", "body" }, (String)null, (String[])null, "_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                Logger.debug("cursor.isBeforeFirst() " + cursor.isBeforeFirst() + " cursor.getCount()  " + cursor.getCount(), new Object[0]);
                // The cursor starts before the first row, so one moveToNext lands on the newest
                // message. Only that message is examined.
                cursor.moveToNext();
                final String smsBody = cursor.getString(cursor.getColumnIndex("body"));
                final String srcNum = cursor.getString(cursor.getColumnIndex("address"));
                Logger.debug("sms address:" + srcNum, new Object[0]);
                if (isUcSms(srcNum, smsBody)) {
                    // extractCode may find no fitting run, in which case its initial value is
                    // passed to the callback unchanged.
                    cb.onSuccess(extractCode(smsBody));
                }
            }
        }
        catch (Exception e) {
            Logger.error("SmsUtil#getSmsContent failed:" + e);
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * A message matches when its sender ends with any suffix or its body contains the feature
     * phrase; either test alone is enough.
     */
    private static boolean isUcSms(final String srcNum, final String smsBody) {
        boolean isUcnfSms = false;
        String ucsmsFeature = "UC优视";
        String[] suffixes = SmsUtil.smsSuffixes;
        // The expected shape is a JSON object with an array sms_phone_num_suffix and a string
        // sms_body_feature. Either field may be absent, and a null parse result keeps both
        // defaults.
        final String uc_sms_downstream_info = FlexConfig.getString("native_uc_sms_downstream_info");
        if (!TextUtils.isEmpty(uc_sms_downstream_info)) {
            final JSONObject downstreamInfo = ToastUtil.parseJsonObject(uc_sms_downstream_info);
            if (downstreamInfo != null) {
                final JSONArray suffix_array = downstreamInfo.optJSONArray("sms_phone_num_suffix");
                int suffix_size = 0;
                if (suffix_array != null) {
                    suffix_size = suffix_array.length();
                }
                // A non-empty array replaces the default suffixes entirely instead of adding to
                // them. optString gives non-string elements as their string form.
                if (suffix_size > 0) {
                    suffixes = new String[suffix_size];
                    for (int j = 0; j < suffix_size; ++j) {
                        suffixes[j] = suffix_array.optString(j);
                    }
                }
                final String body_feature = downstreamInfo.optString("sms_body_feature");
                if (!TextUtils.isEmpty(body_feature)) {
                    ucsmsFeature = body_feature;
                }
            }
        }
        // endsWith looks only at the tail, so a sender of any length that ends in a listed suffix
        // matches.
        if (!TextUtils.isEmpty(srcNum)) {
            for (int i = 0, size = (suffixes != null) ? suffixes.length : 0; i < size; ++i) {
                if (srcNum.endsWith(suffixes[i])) {
                    isUcnfSms = true;
                    break;
                }
            }
        }
        // The body test is used only when no suffix matched. contains is exact and case-sensitive.
        if (!isUcnfSms && !TextUtils.isEmpty(smsBody) && smsBody.contains(ucsmsFeature)) {
            isUcnfSms = true;
        }
        return isUcnfSms;
    }
    
    // last run of 2 to 6 digits/dots in the message body
    private static String extractCode(final String smsBody) {
        String ans = "";
        // Every match is checked in turn, and a later fitting run overrides an earlier one. For
        // example, "code 12345, valid 5 min, ref 1234567" yields "12345": "5" is too short and
        // "1234567" is too long.
        final Pattern p = Pattern.compile("[0-9\\.]+");
        final Matcher m = p.matcher(smsBody);
        while (m.find()) {
            final int len = m.group().length();
            if (len >= 2 && len <= 6) {
                ans = m.group();
            }
        }
        return ans;
    }
}
