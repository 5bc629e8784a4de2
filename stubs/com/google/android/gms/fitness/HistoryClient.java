// Stand-in for Google Fit (com.google.android.gms.fitness.HistoryClient, not served): inserts
// data points into the local fitness store and reads them back, newest first.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {

    private final String account;

    HistoryClient(String account) {
        this.account = account;
    }

    public Task<Void> insertData(DataSet dataSet) {
        FitnessStore.addPoints(account, dataSet.getDataPoints());
        // The task is already complete when returned, whereas the Google Fit client completes its
        // task later, after calling the fitness service.
        return Tasks.forResult(null);
    }

    public Task<DataReadResponse> readData(DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        List<DataSet> dataSets = new ArrayList<>();
        for (DataType type : request.getDataTypes()) {
            List<DataPoint> points = new ArrayList<>();
            for (DataPoint point : FitnessStore.points(account)) {
                long time = point.getEndTime(TimeUnit.MILLISECONDS);
                if (point.getDataType() == type && time >= start && time <= end) {
                    points.add(point);
                }
            }
            Collections.sort(points, (a, b) -> Long.compare(b.getEndTime(TimeUnit.MILLISECONDS), a.getEndTime(TimeUnit.MILLISECONDS)));
            if (request.getLimit() > 0 && points.size() > request.getLimit()) {
                points = new ArrayList<>(points.subList(0, request.getLimit()));
            }
            dataSets.add(DataSet.of(type, points));
        }
        return Tasks.forResult(new DataReadResponse(dataSets));
    }
}
