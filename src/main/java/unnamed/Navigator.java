package unnamed;

/**
 * Bind, unbind, tick and reset hooks.
 */
public interface Navigator {
    void onBind();

    void onUnbind();

    void onTick();

    void onReset();
}
