/*
 * Maps numeric server error codes to user-facing text. getErrorMessage swaps the server's message
 * for a localized resource when one exists for codes 5001000 to 5001999. It keeps the server
 * message for a few passthrough ranges and returns null for every other code. Array-backed ranges
 * index a string array by the code's offset from the range start. getNicknameErrorMessage maps
 * four nickname codes to resource strings.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

/**
 * 消息字符串获取
 *
 */
public final class ErrorMessages {

    /**
     * 根据[错误码] 获取 [错误信息]
     *
     * @param errorCode   错误码
     * @param errorString 网络源返回的错误信息
     * @return 错误信息; 未处理的错误码返回 null
     */
    public static String getErrorMessage(final int errorCode, String errorString) {
        String msg = null;

        // In this range the server text survives whenever no local text is found, for example for
        // 5001101 or 5001300.
        if (errorCode >= 5001000 && errorCode <= 5001999) {
            final BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
            if (errorCode >= 5001000 && errorCode <= 5001999) {

                if (errorCode == 5001000) {
                    msg = app.getResources().getString(R.string.forum_error_msg_5001000);

                } else if (errorCode > 5001000 && errorCode <= 5001003) {
                    msg = app.getResources().getString(R.string.forum_error_msg_5001001_to_5001003);

                } else if (errorCode >= 5001010 && errorCode <= 5001019) {
                    // Example: 5001013 has offset 3, so the fourth array entry is used; an offset
                    // past the array's end yields null and the server text is kept.
                    msg = getErrorFromArray(app, errorCode, 5001010, R.array.error_code_forum_str);

                } else if (errorCode >= 5001090 && errorCode <= 5001099) {
                    msg = getErrorFromArray(app, errorCode, 5001090, R.array.error_code_server_check);

                } else if (errorCode >= 5001040 && errorCode <= 5001049) {
                    msg = getErrorFromArray(app, errorCode, 5001040, R.array.error_code_user);

                } else if (errorCode >= 5001051 && errorCode <= 5001059) {
                    msg = getErrorFromArray(app, errorCode, 5001051, R.array.error_code_file);

                } else if (errorCode >= 5001060 && errorCode <= 5001069) {
                    msg = getErrorFromArray(app, errorCode, 5001060, R.array.error_code_forum_game);

                } else if (errorCode >= 5001071 && errorCode <= 5001079) {
                    msg = getErrorFromArray(app, errorCode, 5001071, R.array.error_code_search);

                } else if (errorCode == 5001101) {
                    // 此错误码没有本地信息

                } else if (errorCode == 5001200) {
                    msg = app.getResources().getString(R.string.forum_error_msg_5001200);

                } else if (errorCode >= 5001201 && errorCode <= 5001229) {
                    msg = getErrorFromArray(app, errorCode, 5001201, R.array.error_code_posts);

                } else if (errorCode >= 5001231 && errorCode <= 5001259) {
                    msg = getErrorFromArray(app, errorCode, 5001231, R.array.error_code_reply);

                } else if (errorCode >= 5001261 && errorCode <= 5001269) {
                    msg = getErrorFromArray(app, errorCode, 5001261, R.array.error_code_comment);

                }



            }

            // An empty resource string counts as no local text.
            if (!TextUtils.isEmpty(msg)) {
                errorString = msg;
            }

        } else if ((errorCode >= 5002000 && errorCode <= 5003999)
                || (errorCode >= 5006000 && errorCode <= 5006999)) {
            // 保留网络源返回的错误信息

        } else if (errorCode >= 5000451 && errorCode <= 5000459) {
            // 保留网络源返回的错误信息
        } else {
            // 其他错误码不返回错误信息
            errorString = null;
        }

        // Codes outside every listed range, negatives included, reach here as null even when the
        // server sent text.
        return errorString;
    }

    /**
     * Returns the entry at errorCode minus first, or null when that offset falls outside the
     * array.
     */
    private static String getErrorFromArray(Context context, int errorCode, int first, int r) {
        String errorString = null;
        int offset = errorCode - first;
        String[] errors = context.getResources().getStringArray(r);
        int len = errors != null ? errors.length : 0;
        if (offset < 0 || offset >= len) {
            errorString = null;
        } else {
            errorString = errors[offset];
        }
        return errorString;
    }

    /**
     * Codes other than the four handled return "" rather than null.
     */
    public static String getNicknameErrorMessage(Context context, int errCode) {
        String errString = "";
        switch (errCode) {
            case 5000405:
                errString = context.getString(R.string.response_msg_update_nickname_fail);
                break;
            case 5000406:
                errString = context.getString(R.string.response_msg_nickname_exits);
                break;
            case 5000407:
                errString = context.getString(R.string.response_msg_nickname_too_long);
                break;
            case 5000408:
                errString = context.getString(R.string.response_msg_nickname_auditing);
                break;
        }
        return errString;
    }

}
