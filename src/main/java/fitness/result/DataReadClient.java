package fitness.result;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.j_2;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

/**
 * Looks up data sets by type in the wrapped result.
 */
public class DataReadClient extends j_2<DataSetsResult> {
    @RecentlyNonNull
    public DataSet readDataSet(@RecentlyNonNull DataType dataType) {
        // Delegates to getDataSet on the value returned by a(); nothing here checks for null.
        return a().getDataSet(dataType);
    }
}
