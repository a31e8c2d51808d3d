/*
 * Accumulates styled text in a SpannableStringBuilder. Each append method writes at the end and
 * advances position by the inserted length, so position must keep matching the text length for
 * spans to land on the new characters. While colorEnabled is set, appended text gets a
 * ForegroundColorSpan in textColor. Links are LinkSpans over given ranges, images are ImageSpans
 * over a placeholder string, and build returns a SpannableString copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import jiuyou.gx.R;

/**  支持颜色的文本构造器 */
public final class RichTextBuilder {
    /**
     * Marks the end of the text built so far and is the start offset for the next span.
     */
    public int position;
    /** 原始文本内容 */
    public SpannableStringBuilder text;
    /** 上下文 */
    public Context context;

    /** 是否需要啊用了文本颜色 */
    public boolean colorEnabled;
	private int textColor;

    /**
     * 构建一个文本构造器
     * @param context 上下文
     */
    public RichTextBuilder(Context context) {
        colorEnabled = false;
        position = 0;
        text = new SpannableStringBuilder();
        this.context = context;
    }

    /** 选择颜色 */
    public final RichTextBuilder setColor(int color) {
        // Takes a colour resource id and resolves it. colorEnabled stays on until clear, so every
        // later append uses this colour.
        textColor = context.getResources().getColor(color);
        colorEnabled = true;
        return this;
    }

    /** 清空文本与颜色 */
    public final RichTextBuilder clear() {
        // Resets position to 0 along with the text, so new appends start at offset 0.
        text.clearSpans();
        text.clear();
        text.clearSpans();
        colorEnabled = false;
        position = 0;
        return this;
    }

    /** 返回纯文本内容 */
    @Override
    public final String toString() {
        return text.toString();
    }

    /**
     * 构造格式化字符串
     */
    public final Spannable build() {
        // Returns a copy, so later appends do not change a result that was already built.
        return new SpannableString(text);
    }

    /** 在末尾追加字符串 */
    public final RichTextBuilder append(CharSequence string) {
        text.append(string);
        applyColor(position, position + string.length());
        position = position + string.length();
        return this;
    }

    /** 前置追加字符串 */
    public final RichTextBuilder prepend(CharSequence string) {
        // Inserts at offset 0 and colours only the new prefix. position grows by the same length
        // so it still marks the end of the text.
        text.insert(0, string, 0, string.length());
        applyColor(0, string.length() + 0);
        position = position + string.length();
        return this;
    }

    /** 添加字符 */
    public final RichTextBuilder appendChar(char s) {
        text.append(s);
        applyColor(position, position + 1);
        position++;
        return this;
    }

    /** 追加字符串资源 */
    public final RichTextBuilder appendResource(int stringId) {
        append(context.getText(stringId));
        return this;
    }

    /**
     * 追加图片
     * 
     * @param resourceId 资源Id
     * @return 返回对象
     */
    public final RichTextBuilder appendImage(int resourceId) {

        // The eight placeholder characters stay in the text and in toString; the ImageSpan covers
        // all of them and changes only how they are drawn.
        String placeholder = "[bitmap]";

        text.append(placeholder);

        // Decodes a full Bitmap from the resource on every call.
        Bitmap drawableId = BitmapFactory.decodeResource(context.getResources(), resourceId);

        text.setSpan(
                new ImageSpan(context, drawableId, ImageSpan.ALIGN_BASELINE),
                position, position + placeholder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        position += placeholder.length();

        return this;
    }

    /** 对指定区间应用文本颜色 */
    private RichTextBuilder applyColor(int start, int end) {
        if (colorEnabled) {
            // With INCLUSIVE_EXCLUSIVE, text appended at the span's end is not covered, so later
            // appends keep their own colour.
            text.setSpan(new ForegroundColorSpan(textColor), start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** 设置链接样式 */
    public final RichTextBuilder setLink(int startPos, int endPos, LinkSpan.Callback callback, Object... attachment) {
    	// The link colour is textColor when a colour is set, and the app link colour otherwise.
    	// Only the first attachment is kept as link data, and none gives an empty string. The
    	// range is not checked, so both ends must lie within the text.
    	int linkColor = context.getResources().getColor(R.color.link_text_color);
        linkColor = colorEnabled ? textColor : linkColor;
        text.setSpan(new LinkSpan(
                attachment == null || attachment.length == 0 ? "" : attachment[0], linkColor, callback), startPos,
                endPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** 追加链接样式 */
    public final RichTextBuilder appendLink(CharSequence display, LinkSpan.Callback callback, Object... attachment) {
        // Empty or null display text adds nothing. The link colour comes from setLink alone, since
        // applyColor is not called here.
        if (TextUtils.isEmpty(display))
            return this;

        int txtLen = display.length();

        if (TextUtils.isEmpty(display) || 0 + txtLen > display.length())
            return this;

        text.append(display, 0, txtLen);

        setLink(position, position + 0 + txtLen, callback, attachment);
        position += 0 + txtLen;
        return this;
    }

    /**
     * Colours only the first occurrence of key in the current text, and only when a colour is set.
     * A key that is not found changes nothing.
     */
    public final RichTextBuilder highlight(String key) {
        if (!TextUtils.isEmpty(key) && colorEnabled) {
            int index;
            index = text.toString().indexOf(key);
            if (index >= 0) {
                text.setSpan(new ForegroundColorSpan(textColor), index, index
                        + key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }
}
