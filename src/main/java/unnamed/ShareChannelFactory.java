/*
 * Maps a channel key to a share handler and its platform tag, for example "qq" to QQShare tagged
 * "qq". Keys are checked in order, and anything unmatched falls through to WeiboShare tagged "gd".
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import cn.brivovia.share.core.ShareParameter;

public final class ShareChannelFactory {
    /**
     * Lists five of the keys; "more" has no branch in createChannel, so it yields the WeiboShare
     * fallback.
     */
    public static final String[] channels = new String[]{
            "internal_im", "feed", "sms", "copy_link", "more"
    };


    public static BaseShareHandler createChannel(Context context, ShareParameter parameter, String channel, int actionMode) {
        BaseShareHandler shareChannel;

        // Calling equals on the literal lets a null channel fall through to the default without a
        // NullPointerException.
        if ("wechat".equals(channel)) {
            // actionMode is reduced to a flag: only ShareMode.ALTERNATE (2) gives true, while
            // NORMAL (1) or any other value gives false.
            shareChannel = new WechatShare(context, parameter, false, actionMode == ShareOption.ShareMode.ALTERNATE);
            shareChannel.setPlatform("wxhy");
        } else if ("wechat_timeline".equals(channel)) {
            shareChannel = new WechatShare(context, parameter, true, actionMode == ShareOption.ShareMode.ALTERNATE);
            shareChannel.setPlatform("pyq");
        } else if ("qq".equals(channel)) {
            shareChannel = new QQShare(context, parameter, actionMode == ShareOption.ShareMode.ALTERNATE);
            shareChannel.setPlatform("qq");
        } else if ("qzone".equals(channel)) {
            shareChannel = new QZoneShare(context, parameter);
            shareChannel.setPlatform("qqkj");
        } else if ("qqweibo".equals(channel) && context instanceof Activity) {
            shareChannel = new TencentWeiboShare((Activity) context, parameter);
            shareChannel.setPlatform("txwb");
        } else if ("sina".equals(channel) && context instanceof Activity) {
            shareChannel = new IntentRouter((Activity) context, parameter);
            shareChannel.setPlatform("xlwb");
        }  else if ("sms".equals(channel)) {
            shareChannel = new SmsShare(context, parameter);
            shareChannel.setPlatform("dx");
        } else if ("internal_im".equals(channel)) {
            shareChannel = new ImShare(context, parameter);
            shareChannel.setPlatform("im");
        } else if ("feed".equals(channel)) {
            shareChannel = new GuildTopicShare(context, parameter);
            shareChannel.setPlatform("feed");
        } else if ("copy_link".equals(channel)) {
            shareChannel = new ClipboardShare(context, parameter);
            shareChannel.setPlatform("copy");
        } else {
            shareChannel = new WeiboShare(context, parameter);
            shareChannel.setPlatform("gd");
        }
        return shareChannel;
    }
    
}
