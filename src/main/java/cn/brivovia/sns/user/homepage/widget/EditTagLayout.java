/*
 * Shows a wrapping row of hobby tag views with an add button that always stays the last child, and
 * keeps the private tags list in step with those views. setTags replaces everything at once,
 * addTag appends one tag (it is also where the custom tag dialog's text from showAddDialog ends
 * up), and tapping a tag view removes it. Each add or remove recomputes canAddMore against
 * maxTagCount, repaints the add button through refreshCount and reports the new count to the
 * OnTagSelectListener; setTags does the same except that it never calls the listener.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.util.LineBreakLayout;
import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.homepage.pages.AddTagFragment;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AddTagClickListener;
import unnamed.CommonViewHelper;

/**
 * 编辑一类兴趣的标签：已选的标签一个个排开，点一下就去掉；最后是"添加"按钮，打开自定义标签对话框。
 * 最多 maxTagCount 个标签。
 */
public class EditTagLayout extends LineBreakLayout implements View.OnClickListener {

    /** 一类兴趣最多的标签数 */
    public static int maxTagCount = 10;

    public interface OnTagSelectListener {
        /**
         * @param index    标签增删之后的个数
         * @param selected true 为添加，false 为去掉
         */
        void onTagSelected(int index, UserHobbyTag tag, boolean selected);
    }

    /** 新加的标签属于这一类 */
    public int categoryType;
    /** 还能再加标签 */
    public boolean canAddMore = true;

    private OnTagSelectListener selectListener;
    /**
     * Holds the tags in the same order as their views; each view carries its own UserHobbyTag as
     * its view tag, which onClick uses to find the list entry.
     */
    private final List<UserHobbyTag> tags = new ArrayList<UserHobbyTag>();
    /**
     * Never removed by setTags, and new tag views are inserted just before it, so it always stays
     * at the end.
     */
    private final TextView addView;

    public EditTagLayout(Context context) {
        this(context, null);
    }

    public EditTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot false so the layout params come from this layout, then added
        // explicitly below.
        addView = (TextView) LayoutInflater.from(context).inflate(R.layout.homepage_tag_normal_item, this, false);
        addView.setText(context.getString(R.string.text_add_tag));
        addView.setOnClickListener(new AddTagClickListener(this, context));
        addView(addView);
    }

    public final void setSelectListener(OnTagSelectListener listener) {
        this.selectListener = listener;
    }

    public final void setTags(List<UserHobbyTag> selectedTags) {
        // Walks backwards so removing a child never shifts an index that has not been visited yet.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != addView) {
                removeViewAt(i);
            }
        }
        tags.clear();
        if (selectedTags != null) {
            for (UserHobbyTag tag : selectedTags) {
                tags.add(tag);
                addTagView(tag);
            }
        }
        // The given list is not trimmed to maxTagCount: passing 12 tags shows all 12 and only sets
        // canAddMore to false.
        canAddMore = tags.size() < maxTagCount;
        refreshCount();
    }

    public final int getTagCount() {
        return tags.size();
    }

    /**
     * Adds a tag of this category with the given text; empty text, a tag already there or a full
     * list add nothing.
     */
    public final void addTag(String text) {
        // Tests the canAddMore flag, not the size, so after lockInput every add is refused even
        // below the limit.
        if (TextUtils.isEmpty(text) || !canAddMore) {
            return;
        }
        // The duplicate test is an exact, case-sensitive match on the tag text.
        for (UserHobbyTag tag : tags) {
            if (text.equals(tag.tag)) {
                return;
            }
        }
        UserHobbyTag tag = new UserHobbyTag();
        tag.tag = text;
        tag.type = categoryType;
        tag.isChecked = true;
        tags.add(tag);
        addTagView(tag);
        // For example, with 9 tags and a limit of 10, adding one gives 10, so canAddMore becomes
        // false and the button is drawn selected at half alpha.
        canAddMore = tags.size() < maxTagCount;
        refreshCount();
        if (selectListener != null) {
            selectListener.onTagSelected(tags.size(), tag, true);
        }
    }

    /**
     * No more tags can be added until one is taken away.
     */
    public final void lockInput() {
        // Does not repaint the button; call refreshCount afterwards to show the locked state.
        canAddMore = false;
    }

    /**
     * Shows on the add button whether another tag can be added.
     */
    public final void refreshCount() {
        addView.setSelected(!canAddMore);
        addView.setAlpha(canAddMore ? 1f : 0.5f);
    }

    /**
     * Opens the custom tag dialog; the text it returns becomes a new tag.
     */
    public static void showAddDialog(final EditTagLayout layout) {
        FrameworkFacade.getInstance().getEnvironment().startDialogFragment(AddTagFragment.class.getName(), new Bundle(),
                new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        if (bundle != null) {
                            // A null bundle is ignored, and a missing "bundle_data" key yields
                            // null text, which addTag also ignores.
                            layout.addTag(bundle.getString("bundle_data"));
                        }
                    }
                });
    }

    private void addTagView(UserHobbyTag tag) {
        TextView tagView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.homepage_tag_normal_item, this, false);
        // The look of the view depends on the tag's type, so tags of different categories can be
        // styled differently.
        CommonViewHelper.styleTag(tag.type, tagView, getContext());
        tagView.setText(tag.tag);
        tagView.setSelected(true);
        tagView.setTag(tag);
        tagView.setOnClickListener(this);
        // Tags stay in front of the add button.
        addView(tagView, getChildCount() - 1);
    }

    @Override
    public void onClick(View v) {
        UserHobbyTag tag = (UserHobbyTag) v.getTag();
        // Guards against a clicked view that carries no UserHobbyTag.
        if (tag == null) {
            return;
        }
        tags.remove(tag);
        removeView(v);
        // Removal reopens adding only if the count drops below the limit: 12 tags set through
        // setTags minus one still leaves 11, so adding stays blocked.
        canAddMore = tags.size() < maxTagCount;
        refreshCount();
        if (selectListener != null) {
            selectListener.onTagSelected(tags.size(), tag, false);
        }
    }
}
