/*
 * Assembles one InitFlow named "startup" from a fixed list of jobs and runs it under the current
 * process name.
 */
package unnamed;

import android.content.Context;

/**
 * Builds the start-up flow and runs it once in each process the launcher starts (main and :core). Each state's start
 * runs its prepare, then its startFull in the main process or its startLite in :core. The flow waits for its blocking
 * jobs; the web template package unpacks beside it (its pages wait for it).
 */
final class StartupFlows {

    static void run(final Context context) {
        // PullupState is created lazily here, while the other states come from getInstance, so the
        // array below never holds a null entry.
        if (PullupState.instance == null) {
            PullupState.instance = new PullupState();
        }
        InitFlow flow = new InitFlow(0, "startup");
        // Jobs are added in this order: initJob, then the states in array order, then HTMLState.
        // The last argument is true for every job except HTMLState.
        flow.addJob(new InitJob("initJob", new InitJobRunner(), null, true));
        for (final BaseStartupState state : new BaseStartupState[] {StatServiceState.getInstance(), CrashLogState.getInstance(),
                AccountState.getInstance(), BusinessState.getInstance(), SnsState.getInstance(), PullupState.instance}) {
            flow.addJob(new InitJob(state.getStateName(), new InitTask() {
                @Override
                public void execute(String type) {
                    // The type argument is ignored; each state receives the context captured by
                    // run.
                    state.start(context);
                }
            }, null, true));
        }
        flow.addJob(new InitJob("HTMLState", new InitTask() {
            @Override
            public void execute(String type) {
                HtmlTemplateState.getInstance().start(context);
            }
        }, null, false));
        flow.runJobs(ProcessChecker.getInstance().getProcessName());
    }
}
