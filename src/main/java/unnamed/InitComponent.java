/*
 * Contract for a start-up part that InitRegistry initialises and queries by name.
 */
package unnamed;

/**
 * A part that {@link InitRegistry} can start by name and ask for its start-up state.
 */
public interface InitComponent {
    InitState getState(String name);

    void init(String name);
}
