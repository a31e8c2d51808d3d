/*
 * Link span that opens its URL on click and offers a copy sheet on long press. A link with the
 * app's private prefix has the prefix stripped and is routed inside the app, with the in-app
 * browser page as fallback. Any other link goes to the system as a view intent. On long press, the
 * private prefix or a mailto: or tel: prefix is removed so the copy item shows the bare target.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.library.stat.StatInfo;

import java.lang.reflect.InvocationTargetException;

import jiuyou.gx.R;

/**
 * 处理链接点击与长按复制
 */
public class SchemeLinkSpan extends UrlLinkSpan {
    public SchemeLinkSpan() {
        underline = false;
    }

    @Override
    public void onClick(View view) {
        Logger.e(LinkSpan.class.getSimpleName() + String.format(" the link(%s) was clicked ", url));
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Context context = view.getContext();
            try {
                String link = uri.toString();
                // 地址为ninegame私有协议，通过ninegame方式跳转
                if (link.startsWith(SCHEME_URL)) {
                    // stripScheme gives null when nothing follows the prefix; such a link is
                    // ignored.
                    link = stripScheme(link);
                    if (link == null) {
                        return;
                    }
                    link.startsWith("native://");
                    String address = link;
                    if (TextUtils.isEmpty(Uri.parse(address).getScheme())) {
                        address = "http://" + address;
                    }

                    // When UrlRouter does not handle the address, it opens in the in-app browser
                    // page instead.
                    if (!UrlRouter.handleUrl(address, null)) {
                        AppUtils.switchToPage("browser", null, address);
                    }
                    // 其他链接交给系统处理
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // EXTRA_APPLICATION_ID tells the browser which app sent the link, which lets
                    // it reuse one window for links from this app.
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                // Only a missing handler activity is caught; it is logged and the click does
                // nothing further.
                Logger.exception(e);
            }
        }
    }

    @Override
    public final void onLongClick(View view) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String text = uri.toString();

            if (text.startsWith(SCHEME_URL)) {
                text = stripScheme(text);
            } else {
                if (text.startsWith(SCHEME_MAIL)) {
                    // The text after the last occurrence of the prefix is kept, so mailto:x
                    // becomes x; tel: links are handled the same way.
                    text = text.substring(text.lastIndexOf(SCHEME_MAIL)
                            + SCHEME_MAIL.length());
                } else if (text.startsWith(SCHEME_TEL)) {
                    text = text.substring(text.lastIndexOf(SCHEME_TEL) + SCHEME_TEL.length());
                }
            }
            // 弹出复制对话框
            Context context = view.getContext();
            StatInfo statInfo = new StatInfo();
            statInfo.action = "btn_copyword";
            statInfo.a1 = "gh_all";
            ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder<>();
            BaseAction action = null;
            try {
                // If reflective construction fails, action stays null and no stat is attached.
                action = CopyTextAction.class.getConstructor().newInstance();
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassCastException e) {
            }
            if (action != null) {
                action.stat = statInfo;
            }
            MenuActionBuilder.ActionListener callback = new MenuActionBuilder.ActionListener(
                    action);
            // The sheet has a single copy item that carries the processed text and the copy
            // action.
            builder.items.add(new ActionSheet(R.string.copy, R.color.copy_dialog_text_color,
                    text, callback));
            ActionSheetLauncher.show(context, builder.items);
        }
    }

    private static final String SCHEME_MAIL = "mailto:";
    private static final String SCHEME_TEL = "tel:";
    private static final String SCHEME_URL = "cn.brivovia.scheme.url:";

    /**
     * Returns the text after the last occurrence of the private prefix, or null when nothing
     * follows it. The prefix is 23 characters long, so for "cn.brivovia.scheme.url:ab" the index
     * is 23 and the result is "ab". For the bare prefix the index is 23, equal to the length, so
     * the result is null.
     */
    private static String stripScheme(String scheme) {
        int index = scheme.lastIndexOf(SCHEME_URL) + SCHEME_URL.length();
        if (index > 0 && index < scheme.length()) {
            return scheme.substring(index);
        } else {
            return null;
        }
    }
}
