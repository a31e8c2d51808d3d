/*
 * Interface whose only member is the nested TabListener callback type.
 */
package unnamed;

/**
 * Tab switcher callbacks (NetGameGiftPage implements TabListener; nothing in the app calls them yet).
 */
public interface TabSwitcher {

    interface TabListener {
        void onUrlChanged(String url);

        void onStateChanged(int state, String message);
    }
}
