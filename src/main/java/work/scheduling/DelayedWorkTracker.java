/*
 * Keeps at most one pending delayed runnable per work id. schedule removes any earlier runnable
 * for the same id and passes it to runnableScheduler.a, then stores a new one and hands it to
 * runnableScheduler.b with the time remaining until the spec's next run; when it runs, it forwards
 * the spec to scheduler.schedule. cancel removes the stored runnable and passes it to a.
 */
package work.scheduling;

import androidx.work.j_2;
import androidx.work.o_2;

import java.util.HashMap;
import java.util.Map;

import model.WorkSpec;

public class DelayedWorkTracker {
    static final String TAG = j_2.i("DelayedWorkTracker");
    final WorkScheduler scheduler;
    private final o_2 runnableScheduler;
    private final Map<String, Runnable> scheduledRunnables;

    public DelayedWorkTracker(WorkScheduler scheduler, o_2 runnableScheduler) {
        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        this.scheduledRunnables = new HashMap<>();
    }

    // Replaces any pending run for the same work and posts a new one delayed until its next run time.
    public void schedule(final WorkSpec workSpec) {
        Runnable runnable = this.scheduledRunnables.remove(workSpec.id);
        if (runnable != null) {
            this.runnableScheduler.a(runnable);
        }
        Runnable scheduledRun = new Runnable() {
            @Override
            public void run() {
                j_2.e().a(DelayedWorkTracker.TAG, "Scheduling work " + workSpec.id);
                DelayedWorkTracker.this.scheduler.schedule(workSpec);
            }
        };
        this.scheduledRunnables.put(workSpec.id, scheduledRun);
        // The delay is nextRunTime minus now, e.g. 10500 - 10000 = 500 ms; a next run time already
        // past gives a negative value, which is passed on unchanged.
        this.runnableScheduler.b(workSpec.nextRunTime() - System.currentTimeMillis(), scheduledRun);
    }

    public void cancel(String workSpecId) {
        // An unknown id finds no runnable and is ignored.
        Runnable runnable = this.scheduledRunnables.remove(workSpecId);
        if (runnable != null) {
            this.runnableScheduler.a(runnable);
        }
    }
}
