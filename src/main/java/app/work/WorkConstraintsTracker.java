/*
 * Tracks a set of work specs against seven constraint controllers and reports to a
 * ConstraintsCallback. replace hands the specs to every controller and registers this tracker as
 * their listener. Controllers then call a or b, and a re-checks each ID with areConstraintsMet so
 * that only specs no controller restricts are reported as met. Every entry point takes the same
 * lock, so callbacks, checks, replace and reset on one tracker never interleave.
 */
package app.work;

import android.content.Context;

import d1.j_2;

import i1.e_2;
import i1.f_2;
import i1.g_2;
import i1.h_2;

import java.util.ArrayList;
import java.util.List;

import l1.p_2;

/**
 * 工作约束跟踪器，用于监听给定任务的约束是否全部满足
 */
public class WorkConstraintsTracker implements i1.c_2.a_2 {

    private static final String TAG = j_2.f("WorkConstraintsTracker");

    // 控制器
    private final i1.c_2<?>[] constraintControllers;
    // 回调
    private final ConstraintsCallback callback;
    // 锁
    private final Object lock;

    public WorkConstraintsTracker(
            Context context,
            n1.a_2 taskExecutor,
            ConstraintsCallback callback) {

        // The controllers receive only the application context, never the context passed in.
        Context appContext = context.getApplicationContext();
        this.callback = callback;
        // 对Work配置的约束进行监听
        constraintControllers = new i1.c_2[]{
                new i1.a_2(appContext, taskExecutor),
                new i1.b_2(appContext, taskExecutor),
                new h_2(appContext, taskExecutor),
                new i1.d_2(appContext, taskExecutor),
                new g_2(appContext, taskExecutor),
                new f_2(appContext, taskExecutor),
                new e_2(appContext, taskExecutor),
        };
        lock = new Object();
    }

    /**
     * 当监听到约束条件都满足时回调
     */
    @Override
    public void a(List<String> workSpecIds) {
        synchronized (lock) {
            // Example: for IDs [w1, w2] where some controller still restricts w2, the result is
            // [w1]. The callback receives the filtered list even when it is empty.
            List<String> eligibleWorkSpecIds = new ArrayList<String>();
            // 遍历当前Work集合
            for (String workSpecId : workSpecIds) {
                // 检查约束是否满足
                if (areConstraintsMet(workSpecId)) {
                    // 约束满足Log
                    j_2.c().a(TAG, String.format("Constraints met for %s", workSpecId));
                    // 记录约束满足Work
                    eligibleWorkSpecIds.add(workSpecId);
                }
            }
            if (callback != null) {
                callback.onAllConstraintsMet(eligibleWorkSpecIds);
            }
        }
    }

    /**
     * 当监听到约束都不满足时回调
     */
    @Override
    public void b(List<String> workSpecIds) {
        synchronized (lock) {
            if (callback != null) {
                callback.onAllConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * 检查给定Work的所有约束是否都满足
     *
     * @param workSpecId Work的ID
     * @return true, 如果所有约束控制器都满足
     */

    public boolean areConstraintsMet(String workSpecId) {
        // The lock is reentrant, so a, which already holds it, can call this method.
        synchronized (lock) {
            // 遍历约束控制器
            for (i1.c_2<?> controller : constraintControllers) {
                // 如果约束不满足
                if (controller.d(workSpecId)) {
                    j_2.c().a(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            // 所有约束都满足
            return true;
        }
    }

    /**
     * 替换要跟踪约束的Work集合
     *
     * @param workSpecs 要跟踪的 {@link p_2} 集合
     */

    public void replace(Iterable<p_2> workSpecs) {
        // Every controller is detached before any of them receives the new specs, and reattached
        // only after all of them have the specs, so the three passes are separate loops rather
        // than one loop per controller.
        synchronized (lock) {
            // 清除所有约束控制器的回调
            for (i1.c_2<?> controller : constraintControllers) {
                controller.g(null);
            }
            // 替换要跟踪的Work
            for (i1.c_2<?> controller : constraintControllers) {
                controller.e(workSpecs);
            }
            // 重新设置回调
            for (i1.c_2<?> controller : constraintControllers) {
                controller.g(this);
            }
        }
    }

    /**
     * 重置所有约束控制器
     */

    public void reset() {
        // Calls f on every controller under the same lock and leaves the controller array and
        // callback in place.
        synchronized (lock) {
            for (i1.c_2<?> controller : constraintControllers) {
                controller.f();
            }
        }
    }
}
