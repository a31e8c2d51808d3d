package unnamed;

/**
 * Callback with two actions, primary and secondary.
 */
public interface ActionCallback2 {
    public abstract void onPrimaryAction();
    public abstract void onSecondaryAction();
}
