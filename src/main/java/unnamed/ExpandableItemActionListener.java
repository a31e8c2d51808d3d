/*
 * One-method callback; implementers receive the tapped row's adapter position.
 */
package unnamed;

/**
 * Told the adapter position of a row tapped in an ActionSlideExpandableListView whose rows do not
 * expand.
 */
public interface ExpandableItemActionListener {
    void onItemClick(int position);
}
