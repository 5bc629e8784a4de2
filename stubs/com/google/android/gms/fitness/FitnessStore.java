// Stand-in for Google Fit (the user's fitness store behind the History and Sessions APIs): kept
// in memory on this machine, per account, so data written is what a later read returns.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data lives only in static maps of this process and is lost when it ends, unlike Google Fit,
 * which keeps it with the user's account.
 */
final class FitnessStore {

    private static final Map<String, List<DataPoint>> POINTS = new HashMap<>();
    private static final Map<String, List<SessionInsertRequest>> SESSIONS = new HashMap<>();

    private FitnessStore() {
    }

    static synchronized void addPoints(String account, List<DataPoint> points) {
        List<DataPoint> list = POINTS.get(account);
        if (list == null) {
            list = new ArrayList<>();
            POINTS.put(account, list);
        }
        list.addAll(points);
    }

    static synchronized List<DataPoint> points(String account) {
        List<DataPoint> list = POINTS.get(account);
        return list == null ? new ArrayList<DataPoint>() : new ArrayList<>(list);
    }

    static synchronized void addSession(String account, SessionInsertRequest request) {
        List<SessionInsertRequest> list = SESSIONS.get(account);
        if (list == null) {
            list = new ArrayList<>();
            SESSIONS.put(account, list);
        }
        list.add(request);
    }

    static synchronized List<SessionInsertRequest> sessions(String account) {
        List<SessionInsertRequest> list = SESSIONS.get(account);
        return list == null ? new ArrayList<SessionInsertRequest>() : new ArrayList<>(list);
    }
}
