/*
 * Callback with a single no-argument method run on completion.
 */
package app.fit;

public abstract interface Callback {
   void onComplete();
}
