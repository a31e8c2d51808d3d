/*
 * Base RefreshHandler whose onScrollStateChanged does nothing, so subclasses need not override it.
 */
package unnamed;

/**
 * RefreshHandler的默认空实现
 */
public abstract class ListStateAdapter implements RefreshHandler {

    @Override
    public void onScrollStateChanged(int newState) {
    }
}
