/*
 * Callback interface with two no-argument actions that an implementer defines as its primary and
 * secondary action.
 */
package unnamed;

/**
 * Callback with two actions, primary and secondary.
 */
public interface PullScrollToggle {
    public abstract void onPrimaryAction();
    public abstract void onSecondaryAction();
}
