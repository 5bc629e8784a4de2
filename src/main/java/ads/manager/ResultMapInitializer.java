/*
 * Supplies the empty HashMap for FullScreenAdHelper's lazy result map as a zero-argument Kotlin
 * function with one shared instance.
 */
package ads.manager;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResultMapInitializer extends Lambda<HashMap<String, Boolean>> implements Function0<HashMap<String, Boolean>> {
    public static final ResultMapInitializer instance = new ResultMapInitializer();

    ResultMapInitializer() {
        super(0);
    }

    @Override
    public final HashMap<String, Boolean> invoke() {
        return new HashMap<>();
    }
}
