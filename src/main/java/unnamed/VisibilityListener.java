package unnamed;

/**
 * Callback told of a panel's new visibility value, which the presenters pass as View.VISIBLE or
 * View.GONE.
 */
public interface VisibilityListener {
    void onVisibilityChanged(int i);
}
