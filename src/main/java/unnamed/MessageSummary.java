/*
 * Builds the short text shown for a message in a list. getSummaryText switches on the numeric
 * content type: plain text stays as it is, HTML is stripped, and media types map to string
 * resources. JSON payloads go to one of three parsers. Each parser catches its own errors and
 * falls back to the raw content or to an empty string, so a bad payload gives an empty or raw
 * summary instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSummary {
    public static String getUnreadText(Context context, int unreadCount) {
        // Counts above 99 show the resource text instead of the number: 99 gives "99" and 100
        // gives msg_unread_max.
        return unreadCount > 99 ? context.getString(R.string.msg_unread_max) : String.valueOf(unreadCount);
    }

    public static CharSequence getSummaryText(Context context, int contentType, String primaryContent) {
        CharSequence summary = primaryContent;
        // Type 1 returns primaryContent unchanged, including null. Type 4 is parsed as HTML and
        // reduced to plain text.
        switch (contentType) {
            case 1:
                break;
            case 4:
                summary = Html.fromHtml(primaryContent).toString();
                break;
            case 3:
                summary = context.getText(R.string.msg_summary_picture);
                break;
            case 2:
                summary = context.getText(R.string.msg_summary_audio);
                break;
            case 5:
                summary = getSummaryFromJson(primaryContent);
                break;
            case 9:
                summary = getShareSummary(context, primaryContent);
                break;
            case 10:
                summary = getItemTitle(primaryContent);
                break;
            case 7:
                summary = context.getText(R.string.msg_summary_announcement);
                break;
            // An unknown type gives an empty string when there is no content, and the generic
            // unknown-message text otherwise.
            default:
                if (primaryContent == null) {
                    summary = "";
                } else {
                    summary = context.getText(R.string.msg_summary_unknown);
                }
        }

        return summary;
    }

    private static String getSummaryFromJson(String jsonContent) {
        try {
            JSONObject json = new JSONObject(jsonContent);
            String summary = "";
            long owner = json.optLong("ownerId", 0L);
            // When ownerId is positive and equals the current uid from MessageBroker, "toOwner" is
            // used; every other case uses "toOther". optString gives "" for a missing key, so the
            // result can be empty.
            if (owner > 0L) {
                if (MessageBroker.getUid() == owner) {
                    summary = json.optString("toOwner");
                } else {
                    summary = json.optString("toOther");
                }
            } else {
                summary = json.optString("toOther");
            }

            return Html.fromHtml(summary).toString();
        } catch (JSONException e) {
            Logger.error(e);
            // Content that is not valid JSON is shown as it arrives.
            return jsonContent;
        }
    }

    private static CharSequence getShareSummary(Context context, String jsonContent) {
        String summary = "";

        try {
            JSONObject json = new JSONObject(jsonContent);
            String title = json.optString("title");
            int type = json.optInt("itemType");
            // For itemType 1, the prefix string is coloured with the warning colour over the range
            // [0, prefix length). The rest of the title keeps the default colour.
            if (1 == type) {
                String ext = context.getString(R.string.symbol_vochers);
                int extlen = ext.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(ext + title);
                ForegroundColorSpan fcs = new ForegroundColorSpan(context.getResources().getColor(R.color.im_text_color_warning));
                builder.setSpan(fcs, 0, extlen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return builder;
            } else {
                boolean hidePrefix = json.optBoolean("hidePrefix", false);
                // Concatenating the share label with the title builds a plain String, so no span
                // styling carries over to this result.
                return hidePrefix ? title :
                        context.getText(R.string.msg_summary_share) + title;
            }
        } catch (JSONException e) {
            Logger.error(e);
            return summary;
        }
    }

    private static String getItemTitle(String str) {
        String title = "";

        try {
            JSONObject json = new JSONObject(str);
            int itemType = json.optInt("itemType");
            JSONArray array;
            int i;
            JSONObject item;
            // For itemType 2, the title comes from the first array entry whose theme is 1, and
            // stays "" if none matches. Other types take the first entry's title.
            if (itemType == 2) {
                array = json.optJSONArray("itemContent");

                for (i = 0; i < array.length(); ++i) {
                    item = (JSONObject) array.get(i);
                    int theme = item.optInt("theme");
                    if (theme == 1) {
                        title = item.optString("title");
                        break;
                    }
                }
            } else {
                array = json.optJSONArray("itemContent");
                item = array.optJSONObject(0);
                title = item.optString("title");
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        return title;
    }
}
