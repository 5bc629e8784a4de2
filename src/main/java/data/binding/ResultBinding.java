/*
 * Joins KeyedSource and ResultCallback for one result type, adding no members.
 */
package data.binding;

import data.callback.ResultCallback;

public interface ResultBinding<R> extends KeyedSource<R>, ResultCallback<R> {
}
