/*
 * Static helpers that set up views for Android screens; they keep no state of their own, and every
 * result depends only on the arguments and app resources. showNetworkError and toggleLoadingView
 * work on the same container layout: both find the children llNetWorkUnavailableNotice and
 * loadingView, and each hides what the other shows. Subscribe-button, trend and tab-icon helpers
 * turn status codes or signs into text, enabled state and resource ids. buildEventText goes
 * through formatStartTime and then compareDateTime to choose between a formatted start time and a
 * "passed" text. fromHtmlWithImages parses HTML, then applyImageAndLinkSpans replaces image and
 * link spans with click spans, then emoticons are substituted. The rest build tags, text rows,
 * dividers and a list dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.Event;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * Static helpers for loading and error views, subscribe buttons, trend icons, event text, HTML
 * spans, tags, dividers and dialogs.
 */
public final class CommonViewHelper {
    /**
     * Does nothing when parentView is null; otherwise parentView must contain
     * llNetWorkUnavailableNotice (holding net_err_img and net_err_text) and loadingView, or a
     * NullPointerException follows.
     */
    public static void showNetworkError(View parentView, View.OnClickListener onClickListener) {
        if (parentView != null) {
            // Strings are read through the application instance rather than through parentView's
            // context.
            Context context = BrivoViaClientApplication.getInstance();
            // The container itself is made visible because toggleLoadingView(view, false) sets it
            // GONE; without this the notice would be shown inside a hidden parent.
            parentView.setVisibility(View.VISIBLE);

            // Only the UNAVAILABLE state switches to the "no network" icon and text; any other
            // state shows the generic load-error pair.
            boolean isNetworkUnavailable = NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE;
            // These defaults are for the generic load error and are replaced only in the
            // UNAVAILABLE case.
            int resId = R.drawable.load_err;
            String errText = context.getString(R.string.network_load_err_click);
            if (isNetworkUnavailable) {
                resId = R.drawable.net;
                errText = context.getString(R.string.more_packet_network_unavailable_notice_click);
            }
            // None of these lookups is null-checked, so a layout without these ids fails here
            // rather than being skipped.
            View networkUnavailableNotice = parentView.findViewById(R.id.llNetWorkUnavailableNotice);
            ImageView logoView = (ImageView) networkUnavailableNotice.findViewById(R.id.net_err_img);
            // The icon is set as the background, not the image source, so any src already on
            // net_err_img is still drawn over it.
            logoView.setBackgroundResource(resId);
            TextView textView = (TextView) networkUnavailableNotice.findViewById(R.id.net_err_text);
            textView.setText(errText);

            // The whole parent becomes the retry target, so a click anywhere on the error area
            // reaches onClickListener.
            parentView.setOnClickListener(onClickListener);
            // The spinner is hidden before the notice is shown so the two never appear together.
            parentView.findViewById(R.id.loadingView).setVisibility(View.GONE);
            networkUnavailableNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the container and its spinner together; the error notice is always hidden, so
     * this also clears a previous showNetworkError.
     */
    public static void toggleLoadingView(View loadingNetworkView, boolean isShowLoading) {
        if (loadingNetworkView != null) {
            // GONE rather than INVISIBLE, so a hidden container takes no layout space.
            int visibility = isShowLoading ? View.VISIBLE : View.GONE;
            loadingNetworkView.setVisibility(visibility);

            // The notice is looked up before the spinner is changed; both ids must exist in
            // loadingNetworkView.
            View networkUnavailableNotice = loadingNetworkView.findViewById(R.id.llNetWorkUnavailableNotice);
            loadingNetworkView.findViewById(R.id.loadingView).setVisibility(visibility);
            // The notice is hidden in both cases, so calling this with false hides the whole
            // container and leaves no error showing.
            networkUnavailableNotice.setVisibility(View.GONE);
        }
    }

    /**
     * 更新按钮状态
     *
     * @param gameStatus  游戏状态
     * @param reserveFlag 1游戏可预约，其他值游戏不可预约
     * @param isReserved  true已预约，false未预约，只有reserveFlag为1时才有效
     * @return true更新了按钮状态，false没有更新按钮状态
     */
    public static boolean updateSubscribeButton(int gameStatus, int reserveFlag, boolean isReserved, DownloadItemViewHolder holder, Resources res) {
        // Status 0 gives subscribed, subscribe or "will open"; status 2 gives "open"; every other
        // status leaves the button untouched and returns false.
        boolean ret = true;

        // buttonText stays null in the default branch, so the emptiness check below also runs for
        // unhandled statuses and sets ret to false a second time.
        String buttonText = null;
        // Enabled starts as true and status 2 never changes it, so an "open" button is always
        // enabled.
        boolean setEnable = true;

        switch (gameStatus) {
            case 0:
                // When reserveFlag is not 1, isReserved is ignored. For example status 0, flag 1,
                // reserved true gives the subscribed text on a disabled button and returns true,
                // while status 1 returns false and leaves the button as it was.
                if (reserveFlag == 1) {
                    if (isReserved) {
                        buttonText = res.getString(R.string.text_subscribed);
                        setEnable = false;
                    } else {
                        buttonText = res.getString(R.string.text_subscribe);
                        setEnable = true;
                    }
                } else {
                    buttonText = res.getString(R.string.will_open);
                    setEnable = false;
                }

                // StatusCode.ERROR is set in both handled cases so the button leaves any
                // download-progress state before the subscribe text goes in.
                holder.actionButton.setState(StatusCode.ERROR);

                break;
            // Status 2 ignores reserveFlag and isReserved completely.
            case 2:
                buttonText = res.getString(R.string.open);
                holder.actionButton.setState(StatusCode.ERROR);
                break;
            default:
                ret = false;
                break;
        }

        // An empty string resource also counts as "not updated" and leaves text and enabled state
        // as they were.
        if (!TextUtils.isEmpty(buttonText)) {
            // Text and enabled state are applied only after setState, so the text set here is the
            // one left on the button.
            holder.actionButton.setText(buttonText);
            holder.actionButton.setEnabled(setEnable);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Same status rules as updateSubscribeButton, applied to a bare button; pb may be null.
     */
    public static boolean updateSubscribeButtonWithProgress(int gameStatus, int reserveFlag, boolean isReserved, CircularProgressButton button, SmoothProgressTextView pb, Resources res) {
        // button must not be null for statuses 0 and 2, because setState is called on it without a
        // check.
        boolean ret = true;

        String buttonText = null;
        boolean setEnable = true;

        switch (gameStatus) {
            case 0:
                if (reserveFlag == 1) {
                    if (isReserved) {
                        buttonText = res.getString(R.string.text_subscribed);
                        setEnable = false;
                    } else {
                        buttonText = res.getString(R.string.text_subscribe);
                        setEnable = true;
                    }
                } else {
                    buttonText = res.getString(R.string.will_open);
                    setEnable = false;
                }

                // As in updateSubscribeButton, the error state clears any progress display before
                // the text is applied.
                button.setState(StatusCode.ERROR);

                break;
            case 2:
                buttonText = res.getString(R.string.open);
                button.setState(StatusCode.ERROR);
                break;
            default:
                // An unhandled status leaves the button, its state and pb unchanged.
                ret = false;
                break;
        }

        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
            button.setEnabled(setEnable);
            // The progress text is hidden only when the button was really updated; INVISIBLE keeps
            // its layout space.
            if (pb != null) {
                pb.setVisibility(View.INVISIBLE);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 获取涨跌时的图标资源
     */
    public static int getTrendIconRes(int variation) {
        // Any positive variation uses the "up" icon, zero the tie icon, negative the "down" icon.
        int res = R.drawable.icon_goup;
        // For example, a variation of 3 gives icon_goup, 0 gives icon_tie and -2 gives
        // icon_godown.
        if (variation == 0) {
            res = R.drawable.icon_tie;
        } else if (variation < 0) {
            res = R.drawable.icon_godown;
        }
        return res;
    }

    /**
     * 获取涨跌时的颜色资源
     */
    public static int getTrendColorRes(int variation) {
        // Same sign rule as getTrendIconRes: positive up, zero tie, negative down.
        int res = R.color.color_up;
        // The colour choice must match getTrendIconRes so that an icon and its text show the same
        // trend.
        if (variation == 0) {
            res = R.color.color_tie;
        } else if (variation < 0) {
            res = R.color.color_down;
        }
        return res;
    }

    /**
     * time must be "yyyy-MM-dd HH:mm:ss". Past times give nowString; future times are reformatted
     * with pattern, or returned unchanged when pattern is empty. A parse failure is logged and
     * gives "".
     */
    private static String formatStartTime(String time, String now, String nowString, String pattern) {
        String timeString = "";

        try {
            // A new formatter is made on each call, so no formatter instance is shared between
            // callers; it uses the device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(time);
            // The time is parsed first so a malformed time throws before comparing and falls to
            // the empty result.
            if (CommonViewHelper.compareDateTime(time, now) < 0) { // 已过
                timeString = nowString;
            } else {
                if (!TextUtils.isEmpty(pattern)) {
                    // The already-parsed date is formatted again; for example the pattern "MM-dd
                    // HH:mm" leaves out the year and the seconds.
                    sdf = new SimpleDateFormat(pattern);
                    timeString = sdf.format(date);
                } else {
                    // With no pattern, the caller gets the raw input string, which has the full
                    // "yyyy-MM-dd HH:mm:ss" form.
                    timeString = time;
                }
            }
        } catch (Exception e) {
            // An invalid pattern also ends here, since the SimpleDateFormat constructor throws for
            // it, and the result stays "".
            Logger.logError(e);
        }

        return timeString;
    }

    /**
     * Returns the sign of before compared with after; an empty after means the current time. On a
     * parse failure it returns -1, so the caller treats the time as past.
     */
    private static int compareDateTime(String before, String after) {
        // -1 is kept whenever parsing throws, so a bad input compares as "before" and not as equal
        // or later.
        int ret = -1;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date beforeDate = sdf.parse(before);
            Date afterDate = null;
            // When buildEventText is given an empty now, the comparison uses the device clock at
            // the time of the call.
            if (TextUtils.isEmpty(after)) {
                afterDate = new Date();
            } else {
                afterDate = sdf.parse(after);
            }
            // Date.compareTo gives only -1, 0 or 1, so the caller's "< 0" test means strictly
            // earlier.
            ret = (beforeDate.compareTo(afterDate));
        } catch (Exception e) {
            Logger.logWarning(e);
        }

        return ret;
    }

    /**
     * @param useName          用于展示的字符串取自event的name（若为true)或type（若为false）
     * @param passedText       开始时间已过时展示的字符串
     * @param emptyText        event中开始时间为空时展示的字符串
     * @param now              用于比较的时间，为空时取当前时间
     * @param updateTimeFormat 时间展示格式
     */
    public static CharSequence buildEventText(boolean useName, Event event, int passedText, int emptyText, String now, Resources res, String updateTimeFormat) {

        // A null event gives an empty string, not null.
        CharSequence ret = "";
        if (event == null) {
            return ret;
        }

        // When the chosen field is empty, the other field is not used in its place; namePart stays
        // "" and only the time is returned.
        String namePart = ""; // event name部分
        if (useName) {
            if (!TextUtils.isEmpty(event.name)) {
                namePart = event.name;
            }
        } else {
            if (!TextUtils.isEmpty(event.type)) {
                namePart = event.type;
            }
        }

        String timePart = ""; //time部分
        // A missing start time shows the emptyText resource instead of a date.
        if (TextUtils.isEmpty(event.startTime)) {
            // emptyText and passedText are string resource ids and are resolved through res.
            timePart = res.getString(emptyText);
        } else {
            // The passed text is resolved here even when the start time turns out to be in the
            // future.
            timePart = formatStartTime(event.startTime, now, res.getString(passedText), updateTimeFormat);
        }

        // The result is "<time> <name>" with only the name coloured, e.g. time "05-01" (5 chars)
        // and name "Beta" color chars 6..10.
        if (!TextUtils.isEmpty(namePart)) {
            String text = timePart + " " + namePart;
            // The +1 skips the single space between time and name, so the span covers the name
            // alone.
            int start = timePart.length() + 1;
            int end = text.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan span = new ForegroundColorSpan(res.getColor(R.color.main_page_open_test_special_text_color));
            // EXCLUSIVE_INCLUSIVE lets text appended after the name take the same colour.
            builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ret = builder;
        } else {
            ret = timePart;
        }

        return ret;
    }

    /**
     * HTML is parsed with a container-sized image getter, image and link spans are replaced by
     * click spans, then default emoticons are substituted.
     */
    public static Spanned fromHtmlWithImages(Context context, View container, String html, List<String> topImageUrl) {
        // Images are sized by a PostImageGetter tied to container. The null tag handler leaves
        // unknown tags to the framework's default handling.
        CharSequence content = Html.fromHtml(html, new PostImageGetter(container), null);
        Spannable spanText = applyImageAndLinkSpans(content, topImageUrl);
        return EmoticonSpanner.replaceDefaultEmoticons(context, spanText);
    }

    /**
     * Returns null when the parsed text is not Spannable; callers of fromHtmlWithImages get
     * whatever the emoticon step does with null.
     */
    private static Spannable applyImageAndLinkSpans(CharSequence text, List<String> topImageUrl) {
        Spannable ret = null;
        if (text instanceof Spannable) {
            // Length and span arrays are all taken from the original text before any space is
            // inserted into the copy.
            int textLength = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urls = sp.getSpans(0, textLength, URLSpan.class);
            ImageSpan[] spanImg = sp.getSpans(0, textLength, ImageSpan.class);
            // -1 can never equal a span start, so the first image never gets a space inserted
            // before it.
            int lastImageClickSpanEnd = -1;
            int insertedSpaces = 0;
            // Edits go into a copy; span positions are still read from the original sp, which
            // insertions do not change.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            ret = style;
            JSONObject map;
            // pullUps is always null here, so map is always an empty JSONObject and each lookup
            // falls back to the image source.
            String pullUps = null;
            try {
                if (TextUtils.isEmpty(pullUps))
                    map = new JSONObject();
                else
                    map = new JSONObject(pullUps);
            } catch (Exception e) {
                map = new JSONObject();
            }

            for (ImageSpan img : spanImg) {
                // Positions from sp are moved by the spaces inserted so far. For example, images
                // at [0,1) and [1,2): the first ends at 1, so before the second a space goes in at
                // 1, its span becomes [2,3), and insertedSpaces becomes 1.
                int spanStart = sp.getSpanStart(img) + insertedSpaces;
                int spanEnd = sp.getSpanEnd(img) + insertedSpaces;
                // adjacent images are separated by a space so each keeps its own click span
                if (lastImageClickSpanEnd == spanStart) {
                    // The inserted space shifts this image and every later position in style by
                    // one.
                    style.insert(spanStart, " ");
                    spanStart++;
                    spanEnd++;
                    insertedSpaces++;
                }
                String k = img.getSource();
                // Because the map is empty, optString returns the image source itself as pm.
                String pm = map.optString(ForumUtils.wrapImgTag(k), img.getSource());
                VideoUrlSpan span = new VideoUrlSpan(pm, topImageUrl);

                // The click span covers the image's replacement character, so a tap on the picture
                // reaches VideoUrlSpan with the full topImageUrl list.
                style.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lastImageClickSpanEnd = spanEnd;
            }
            // Link positions come from sp, so a space inserted earlier for an image is not counted
            // in them.
            for (URLSpan urlSpan : urls) {
                // The builder copy holds the same URLSpan objects as sp, so this removes the
                // original link span from the copy before the new one is added.
                style.removeSpan(urlSpan);

                WebLinkSpan webPlayerLaunchableSpan = new WebLinkSpan(urlSpan.getURL());
                style.setSpan(webPlayerLaunchableSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The inline-image loader is given the edited builder, the original plain text, the
            // same empty map and a 100x100 target size, after all click spans are already set.
            ForumUtils.loadInlineImages(BrivoViaClientApplication.getInstance(), style, new ImageSize(100, 100), text.toString(), map, "(\\[img\\])([^\\[img\\]]).*?(\\[/img\\])", topImageUrl, null, 0);
        }
        return ret;
    }

    /**
     * The existing params must be non-null. They are copied into a LinearLayout.LayoutParams, so
     * the view's parent should be a LinearLayout.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Copying the current params keeps their width and height; a view with no params would
        // fail here.
        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(v.getLayoutParams());
        p.setMargins(l, t, r, b);
        // Only width, height and margins move into the new LinearLayout.LayoutParams, so any
        // weight or gravity the old params held is not carried over.
        v.setLayoutParams(new LinearLayout.LayoutParams(p));
    }

    /**
     * An empty or null list counts as at top; otherwise the first child's top must exactly equal
     * the list's top padding.
     */
    public static boolean isListAtTop(ViewGroup listView) {
        boolean isTop = true;
        if (listView != null) {
            View view = listView.getChildAt(0);
            // For example, with top padding 8, a first child at top 8 gives 0 and counts as at
            // top, while a child at 0 gives -8 and does not. With no children the offset is taken
            // as 0.
            int top = view == null ? 0 : view.getTop() - listView.getPaddingTop();
            if (top != 0) {
                isTop = false;
            }
        }
        return isTop;
    }

    /**
     * Returns at once for a null tool bar. b must not be null. The option is hidden only when
     * h5Params is present and its showToolBarOption is false; the default is AppConstants.ENABLED.
     */
    public static void hideToolBarIfNeeded(Bundle b, SubToolBar subTooBarFavor) {
        if (subTooBarFavor == null) return;
        // Only the "h5Params" string entry is read from the bundle; other extras are ignored.
        String h5Params = b.getString("h5Params");
        if (!TextUtils.isEmpty(h5Params)) {
            // The parsed object goes straight to optBoolean, which supplies the default when the
            // key is absent.
            JSONObject jsonParseToJSONObject = ToastUtil.parseJsonObject(h5Params);
            boolean enabled = ToastUtil.optBoolean(jsonParseToJSONObject, "showToolBarOption", AppConstants.ENABLED);
            if (!enabled) {
                // The tool bar itself stays visible; only its "more" option is hidden, and nothing
                // here ever sets it back to visible.
                subTooBarFavor.setMoreVisible(false);
            }
        }
    }

    /**
     * setBackground exists only from API 16; older devices use the deprecated
     * setBackgroundDrawable.
     */
    public static void setBackgroundCompat(View view, Drawable background) {
        final int sdk = Build.VERSION.SDK_INT;
        // JELLY_BEAN is API 16, so devices from that level up take the non-deprecated call.
        if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Indexes 1..5 map to tab icons; any other index returns 0, meaning no resource.
     */
    public static int getHomepageTabIcon(int index) {
        // 0 is returned for unknown indexes, so callers must check for it before using the value
        // as a resource.
        int resId = 0;
        switch (index) {
            case 1:
                resId = R.drawable.icon_homepage_game;
                break;
            case 2:
                resId = R.drawable.icon_homepage_usual;
                break;
            case 3:
                resId = R.drawable.icon_homepage_comic;
                break;
            case 4:
                resId = R.drawable.icon_homepage_book;
                break;
            case 5:
                resId = R.drawable.icon_homepage_idol;
                break;
        }
        return resId;
    }

    /**
     * Types 1..5 use white text on a type colour; any other type uses dark text on light grey.
     * When pressed, a mask layer is drawn over the normal background.
     */
    public static void styleTag(int resType, TextView tv, Context mContext) {
        // White text is the default; only the default branch below changes it to dark grey.
        int textColor = mContext.getResources().getColor(R.color.color_ff);
        int bgColor;
        // New drawables are built on each call, so every tag has its own background and changing
        // one tag's drawable state does not affect another.
        StateListDrawable selector = new StateListDrawable();
        GradientDrawable normalBackGround = new GradientDrawable();
        GradientDrawable pressedBackGround = new GradientDrawable();
        Drawable pressDrawable;
        switch (resType) {
            case 1:
                bgColor = mContext.getResources().getColor(R.color.home_page_tag_color_normal_type1);
                break;
            case 2:
                bgColor = mContext.getResources().getColor(R.color.home_page_tag_color_normal_type2);
                break;
            case 3:
                bgColor = mContext.getResources().getColor(R.color.home_page_tag_color_normal_type3);
                break;
            case 4:
                bgColor = mContext.getResources().getColor(R.color.home_page_tag_color_normal_type4);
                break;
            case 5:
                bgColor = mContext.getResources().getColor(R.color.home_page_tag_color_normal_type5);
                break;

            default:
                bgColor = mContext.getResources().getColor(R.color.color_ebebeb);
                textColor = mContext.getResources().getColor(R.color.color_333333);
                break;
        }
        // Both layers use the same margin_3dp corner radius, so the mask lines up exactly with the
        // rounded fill.
        pressedBackGround.setColor(mContext.getResources().getColor(R.color.home_page_tag_mask_color));
        pressedBackGround.setCornerRadius(mContext.getResources().getDimension(R.dimen.margin_3dp));


        normalBackGround.setColor(bgColor);
        normalBackGround.setCornerRadius(mContext.getResources().getDimension(R.dimen.margin_3dp));
        // Layer order matters: the mask is last, so it is drawn over the normal fill.
        pressDrawable = new LayerDrawable(new Drawable[]{normalBackGround, pressedBackGround});
        selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        // StateListDrawable uses the first state that matches, so the pressed entry must stay
        // before the not-pressed entry.
        selector.addState(new int[]{-android.R.attr.state_pressed}, normalBackGround);
        setBackgroundCompat(tv, selector);
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
        };
        // Both states use the same colour, so pressing changes only the background.
        int[] colors = new int[]{
                textColor,
                textColor
        };
        tv.setTextColor(new ColorStateList(states, colors));
        // Plain ViewGroup.LayoutParams replace any margins the tag had.
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) mContext.getResources().getDimension(R.dimen.size_30)));
        // Centred gravity together with a fixed size_30 height and no vertical padding keeps the
        // text centred vertically.
        tv.setGravity(Gravity.CENTER);
        // Only horizontal padding of size_10 is set; tag width comes from wrap_content around the
        // text plus this padding.
        tv.setPadding((int) mContext.getResources().getDimension(R.dimen.size_10), 0, (int) mContext.getResources().getDimension(R.dimen.size_10), 0);
    }

    /**
     * Builds a full-width row label with a fixed size_48 height, grey text, vertically centred and
     * left-aligned; its LinearLayout.LayoutParams suit a LinearLayout parent.
     */
    public static TextView createTextItem(String title, Context mContext) {
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.size_48));
        TextView tv = new TextView(mContext);
        tv.setText(title);
        tv.setLayoutParams(tvParams);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        // setTextSize with a single float uses sp units, so the label follows the user's font
        // scale.
        tv.setTextSize(15);
        return tv;
    }

    /**
     * Returns a grey divider inset by size_10 on both sides, for a LinearLayout parent; unlike
     * createDividerWithId it has no id and uses color_ebebeb.
     */
    public static View createDivider(Context mContext) {
        // Height is 1 raw pixel, not dp, so the line stays one pixel thick at every density.
        LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        View divider = new View(mContext);
        divParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.size_10);
        divParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.size_10);
        divider.setBackgroundColor(mContext.getResources().getColor(R.color.color_ebebeb));
        divider.setLayoutParams(divParams);
        return divider;
    }

    /**
     * Same size and insets as createDivider, but it uses divider_line_color and sets an id.
     */
    public static View createDividerWithId(Context mContext) {
        LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.size_10);
        divParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.size_10);
        View divider = new View(mContext);
        // The fixed id lets callers find this divider later with findViewById.
        divider.setId(R.id.divider);
        divider.setLayoutParams(divParams);
        divider.setBackgroundColor(mContext.getResources().getColor(R.color.divider_line_color));//下划线
        return divider;
    }

    /**
     * WebViewEx scrolls in its core view, so that view's offset is read; more than 5 px counts as
     * scrolled.
     */
    public static boolean isScrolledPast(View webView) {
        if (webView != null) {
            // For example, a scroll offset of 5 returns false and 6 returns true; a null view
            // always counts as not scrolled.
            final int scrollY = webView instanceof WebViewEx ? ((WebViewEx) webView).getCoreView().getScrollY() : webView.getScrollY();
            return scrollY > 5;
        }
        return false;
    }

    /**
     * Shows a cancelable list dialog on a transparent background whose rows come from adapter; row
     * clicks go to callBack.
     */
    public static void showDialog(Activity mContext, PostDetailDialogAdapter adapter, DirectoryAdapterCallback callBack) {
        // A null activity shows nothing.
        if (mContext != null) {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(mContext);
            builder.contentView = new ListDialogView();
            builder.cancelable = true;
            builder.buttonStyle = ActionDialog.ButtonStyle.LIST;
            // The later fields are set on the builder that setAdapter returns, and that builder is
            // the one built and shown.
            ActionDialog.ActionDialogBuilder adapterBuilder = builder.setAdapter(adapter);
            adapterBuilder.itemClickCallback = callBack;
            adapterBuilder.backgroundColorRes = R.color.transparent_00;

            // The dialog is built and shown in one step, and no reference to it is kept, so
            // callers cannot dismiss it through this helper.
            adapterBuilder.build().show();
        }
    }
}
