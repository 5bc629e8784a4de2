// Stand-in for Google Fit (com.google.android.gms.fitness.SessionsClient, not served): keeps
// inserted sessions and their data points in the local fitness store.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class SessionsClient {

    private final String account;

    SessionsClient(String account) {
        this.account = account;
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        FitnessStore.addSession(account, request);
        for (DataSet dataSet : request.getDataSets()) {
            FitnessStore.addPoints(account, dataSet.getDataPoints());
        }
        return Tasks.forResult(null);
    }

    /** The sessions inserted so far for this account, oldest first. */
    public List<Session> getInsertedSessions() {
        List<Session> sessions = new ArrayList<>();
        for (SessionInsertRequest request : FitnessStore.sessions(account)) {
            sessions.add(request.getSession());
        }
        return sessions;
    }
}
