package app.workout.task;

import android.content.Context;

/**
 * An parent task of the thread operations that
 * load the workout data
 */
public abstract class WorkoutTask {
    protected Context context;
    private TaskParams params;

    /**
     * context is stored as passed; the manager passes the application context.
     */
    public WorkoutTask(Context context, TaskParams params) {
        this.context = context;
        this.params = params;
    }

    /**
     * Results arrive through the listener of the subclass.
     */
    abstract public void execute();

    public TaskParams getParams() {
        return params;
    }

    /**
     * Loading params
     */
    public static abstract class TaskParams {
        public abstract long getId();
    }

    /**
     * Task finish listener, to remove the task from manager
     */
    public interface TaskFinishListener {
        void onFinished(long id);
    }
}
