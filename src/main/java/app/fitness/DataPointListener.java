/*
 * A callback that receives one non-null DataPoint per call.
 */
package app.fitness;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.fitness.data.DataPoint;

public interface DataPointListener {
    void onDataPoint(@RecentlyNonNull DataPoint dataPoint);
}
