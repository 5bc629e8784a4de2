/*
 * Joins path and name with the file separator, reads that file through DecoderHelper.readFile, and
 * passes the returned text to the shared ExerciseLoader parser. It skips the cache, locale lookup
 * and name ordering used by loadExercises.
 */
package app.exercise;

import android.content.Context;

import app.decodeutil.DecoderHelper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public class LegacyExerciseLoader {


    public static List<String> loadedPaths = new CopyOnWriteArrayList<>();
    public static List<String> pendingPaths = new CopyOnWriteArrayList<>();

    /**
     * 拼接路径并读取，返回 Map<Integer, Exercise> 的集合
     */
    public static Map<Integer, Exercise> load(Context context, String path, String name) {
        String fulfilPath = path + File.separator + name;
        String destPath = resolvePath(fulfilPath);
        return parseExercises(context, destPath);
    }

    //加载目标 So
    private static Map<Integer, Exercise> parseExercises(Context context, String path) {
        return ExerciseLoader.instance.parseExercises(context, path);
    }

    public static String resolvePath(String srcPath) {
        return DecoderHelper.readFile(srcPath);
    }

}
