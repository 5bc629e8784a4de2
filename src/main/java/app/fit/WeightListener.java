/*
 * Callback receiving one WeightInfo, weight with time, through onWeightChanged.
 */
package app.fit;

public abstract interface WeightListener {
   void onWeightChanged(WeightInfo weightInfo);
}
