/*
 * Base for both tasks: keeps the Context and parameters, needs start() implemented, and declares
 * FinishListener, which receives the workout id when a task finishes.
 */
package workout.task;

import android.content.Context;

/**
 * 获取训练信息，下载文件操作对象
 */

public abstract class WorkoutTask {

    protected Context context;
    private TaskParams params;

    public abstract void start();

    public WorkoutTask(Context context, TaskParams params){
        this.context = context;
        this.params = params;
    }

    public TaskParams getParams(){
        return params;
    }


    public interface FinishListener{
        void onFinished(long workoutId);
    }

    public static abstract class TaskParams{

        public abstract long getWorkoutId();

    }



}
