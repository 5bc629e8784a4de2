package app.common;

import android.content.Context;

/**
 * 锻炼解锁策略类
 * 处理锻炼的解锁逻辑
 */
public class ExerciseUnlockPolicy {

    /**
     * 检查锻炼是否已解锁
     *
     * @param context    上下文
     * @param workoutId  锻炼ID
     * @return 锻炼是否已解锁
     */
    public static boolean isUnlocked(Context context, long workoutId) {
        // 默认所有锻炼都已解锁
        return true;
    }
}
