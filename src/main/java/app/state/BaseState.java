/*
 * Abstract state base that adds no members to the generic Task.
 */
package app.state;

import task.Task;

public abstract class BaseState<StateT> extends Task<StateT> {


}
