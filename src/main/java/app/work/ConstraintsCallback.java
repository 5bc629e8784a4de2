package app.work;

import java.util.List;

/**
 * 监听给定任务的约束是否全部满足
 */
public interface ConstraintsCallback {

    /**
     * @param workSpecIds 约束都得到满足的任务ID列表
     */
    void onAllConstraintsMet(List<String> workSpecIds);

    /**
     * @param workSpecIds 约束未满足的任务ID列表
     */
    void onAllConstraintsNotMet(List<String> workSpecIds);
}
