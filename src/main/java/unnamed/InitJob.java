/*
 * Holds one named job for InitFlow: a task to run, an optional condition, and whether InitFlow
 * waits for it. A null condition counts as met, and execute passes the type string straight to the
 * task.
 */
package unnamed;

/**
 * 初始化任务链上的任务 {@link InitFlow}
 * 
 */
public final class InitJob {

    protected String        name;
    protected InitTask      task;
    protected InitCondition condition;
    protected boolean       blocking;

    public final String getName() {
        return name;
    }

    public final boolean isBlocking() {
        return blocking;
    }

    public final boolean isConditionMet() {
        return condition != null ? condition.check() : true;
    }

    public InitJob(String name, InitTask task, InitCondition condition, boolean blocking) {
        this.name = name;
        this.task = task;
        this.condition = condition;
        this.blocking = blocking;
    }

    public final void execute(String type) {
        this.task.execute(type);
    }
}
