/*
 * Base for chat list cells: createView picks layouts by theme from class annotations, inflates
 * them and asks the subclass for a holder, which bind and updateSelection later receive. The outer
 * layout comes from @ItemLayouts on the runtime class or its nearest annotated ancestor below this
 * base. An optional @ItemContentLayouts on the runtime class adds an inner layout, inflated into a
 * container inside the outer one. The holder and theme name are overwritten on each createView
 * call, and ChatItemFactory calls release on every cached item when its cache is cleared.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public abstract class BaseChatItem<T extends BaseChatItem.ViewHolder> {

    /**
     * Message item event listener
     */
    public interface ItemListener {

        /**
         * On message item click event
         *
         * @param itemView cell view
         */
        void onItemClick(View itemView);

        /**
         * On message item long click event
         *
         * @param itemView cell view
         */
        void onItemLongClick(View itemView);

    }

    /**
     * Message item holder
     */
    public static class ViewHolder {

    }

    /**
     * Set by createView and passed back to bind and updateSelection; null until createView has
     * run.
     */
    public T holder;
    /**
     * Set through setListener; the link and click helpers check it for null before forwarding
     * events.
     */
    public ItemListener listener;
    /**
     * 是否可交互
     */
    final boolean interactive = false;

    final String className;

    /**
     * item主题名
     */
    public String themeName;

    {
        className = getClass().getSimpleName();
    }

    /**
     * Starts as the default theme and is overwritten with the theme passed to createView.
     */
    public BaseChatItem() {
        themeName = "cn.brivovia.im.THEME_DEFAULT";
    }

    public final void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * 创建和缓存 holder
     */
    public final View createView(Context context, ChatMessage message, String theme) {
        LayoutInflater flyInflater = LayoutInflater.from(context);
        Class clazz = getClass();
        View convertView = null;
        // Walks upward from the runtime class, stopping before BaseChatItem, and uses the first
        // class that carries @ItemLayouts, so a subclass's annotation overrides an ancestor's.
        do {
            if (clazz.isAnnotationPresent(ItemLayouts.class)) {
                // Load and inflates the item view of the layout
                int resId = findLayoutRes((ItemLayouts) clazz.getAnnotation(ItemLayouts.class), theme);
                // Fall back to the default theme's layout
                if (resId <= 0) {
                    // A theme with no entry makes findLayoutRes return 0, so the default theme's
                    // entry is tried next; if that is missing too, the exception below is thrown.
                    resId = findLayoutRes((ItemLayouts) clazz.getAnnotation(ItemLayouts.class), "cn.brivovia.im.THEME_DEFAULT");
                }
                if (resId <= 0) {
                    throw new RuntimeException("can not found target layout on theme: " + theme);
                }
                convertView = flyInflater.inflate(resId, null);
                break;
            }
            clazz = clazz.getSuperclass();
        } while (clazz != BaseChatItem.class);

        // Reached only when no class between the runtime class and this base carries @ItemLayouts.
        if (convertView == null) {
            throw new RuntimeException("can not found @ItemLayout(int) on method onCreateViewHolder(view) declare");
        }

        // Load and inflates the item content view into item view container
        Class holderClass = getClass();
        // Only the runtime class's own annotation is read, because these annotation types are not
        // marked @Inherited, so an ancestor's content layout is never picked up.
        if (holderClass.isAnnotationPresent(ItemContentLayouts.class)) {
            ItemContentLayout layout = findContentLayout((ItemContentLayouts) holderClass.getAnnotation(ItemContentLayouts.class), theme);
            // Fall back to the default theme's content layout
            if (layout == null) {
                layout = findContentLayout((ItemContentLayouts) holderClass.getAnnotation(ItemContentLayouts.class), "cn.brivovia.im.THEME_DEFAULT");
            }
            if (layout == null) {
                throw new RuntimeException("can not found target content layout on theme: " + theme);
            }
            int resId = layout.layoutId();
            // The container id must exist inside the outer layout just inflated; the inner layout
            // is added to it as a child.
            ViewGroup container = (ViewGroup) convertView.findViewById(layout.containerId());
            if (container == null) {
                throw new RuntimeException("can not found the " + ViewGroup.class.getSimpleName() +
                        " by id @" + ItemContentLayout.class.getSimpleName() + "(int)");
            }
            flyInflater.inflate(resId, container);
        }

        // The holder is built after both inflations, so the subclass can find views from both the
        // outer and the inner layout.
        holder = createHolder(convertView, message);
        themeName = theme;

        return convertView;
    }

    public abstract T createHolder(View itemView, ChatMessage message);

    public abstract void bind(T holder, ChatMessage message);

    public abstract void updateSelection(T holder, boolean inSelectionMode, ChatMessage message);

    /**
     * Returns the id of the first entry whose theme equals the given one, or 0 when none matches;
     * the caller treats 0 or below as not found.
     */
    private static int findLayoutRes(ItemLayouts layouts, String theme) {
        for (ItemLayout layout : layouts.value()) {
            if (theme.equals(layout.theme())) {
                return layout.layoutId();
            }
        }
        return 0;
    }

    /**
     * Same search as findLayoutRes, but returns the whole entry, because the container id is
     * needed as well; returns null when no theme matches.
     */
    private static ItemContentLayout findContentLayout(ItemContentLayouts layouts, String theme) {
        for (ItemContentLayout layout : layouts.value()) {
            if (theme.equals(layout.theme())) {
                return layout;
            }
        }
        return null;
    }

    public abstract void release();

}
