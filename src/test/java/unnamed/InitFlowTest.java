/*
 * Checks that InitFlow.runJobs runs each added InitJob whose InitCondition passes, handing the run
 * type string to its task, and skips the rest. job wraps a task that records its name and the type
 * in the set ran, together with a condition that returns a fixed answer. The first test relies on
 * runJobs not returning before the blocking jobs finish.
 */
package unnamed;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

/** The start-up job chain: a flow runs its jobs whose condition holds and waits for the blocking ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitFlowTest {

    /**
     * Synchronized because jobs may run on threads other than the test's.
     */
    private final Set<String> ran = Collections.synchronizedSet(new HashSet<String>());

    private InitJob job(final String name, final boolean runIt) {
        InitTask task = new InitTask() {
            @Override
            public void execute(String type) {
                ran.add(name + ":" + type);
            }
        };
        InitCondition condition = new InitCondition() {
            @Override
            public boolean check() {
                return runIt;
            }
        };
        // true marks the job as blocking, which lets the test read ran as soon as runJobs returns.
        return new InitJob(name, task, condition, true);
    }

    @Test
    public void blockingJobsFinishBeforeRunJobsReturnsAndFailedConditionsAreSkipped() {
        InitFlow flow = new InitFlow(0, "test");
        flow.addJob(job("a", true));
        flow.addJob(job("b", false));
        flow.addJob(job("c", true));
        flow.runJobs("fore");
        // Compared as sets because job order is not fixed; b is missing because its condition
        // returned false.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("a:fore", "c:fore")), new HashSet<String>(ran));
    }

    @Test
    public void jobWithoutConditionAlwaysRuns() {
        InitJob job = new InitJob("free", new InitTask() {
            @Override
            public void execute(String type) {
                ran.add(type);
            }
        }, null, true);
        InitFlow flow = new InitFlow(1, "test");
        flow.addJob(job);
        flow.runJobs("back");
        assertEquals(Collections.singleton("back"), new HashSet<String>(ran));
    }
}
