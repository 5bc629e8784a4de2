/*
 * Base for handlers that report a module type code and set themselves up from a JSON item.
 */
package app.explore.workout;

import org.json.JSONObject;

import app.explore.config.ModuleConfig;

public abstract class ModuleHandler<T> {

    public abstract int getModuleType();

    public abstract boolean init(int position, JSONObject item, ModuleConfig moduleConfig, T handler);

}
