/*
 * Swaps the schedule card's arrow icon when its ExpandableLayout changes state: the up icon on
 * collapse and the down icon on expand. Collapse also records a statistics event with the module
 * id.
 */
package unnamed;

/**
 * 更多赛程监听器
 *
 */
final class ShowMoreListener implements ExpandableLayout.ExpandStateListener {

    final GameEventHolder owner;

    ShowMoreListener(GameEventHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onCollapsed() {

        StatManager.getInstance().recordEvent("btn_getmore", "zq_xq-dsj", String.valueOf(owner.moduleId));

        owner.arrowImage.setImageDrawable(owner.arrowUpIcon);
    }

    @Override
    public final void onExpanded() {
        owner.arrowImage.setImageDrawable(owner.arrowDownIcon);
    }
}
