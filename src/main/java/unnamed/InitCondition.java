/*
 * A condition checked before an InitJob; false skips the job.
 */
package unnamed;

/**
 * Decides whether an {@link InitJob} runs in this start-up.
 */
public interface InitCondition {
    boolean check();
}
