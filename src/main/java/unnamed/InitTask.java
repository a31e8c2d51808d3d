/*
 * The body of an InitJob, run with the start-up type.
 */
package unnamed;

/**
 * The work of one {@link InitJob}; type names the start-up kind the flow runs for.
 */
public interface InitTask {
    void execute(String type);
}
