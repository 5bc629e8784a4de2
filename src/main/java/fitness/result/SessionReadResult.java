/*
 * Bundles a Status with a list of s6.g_2 sessions and a list of s6.o_2 entries, and flattens all
 * three into an Android Parcel for SessionReadResultCreator, exposed as CREATOR. writeToParcel
 * numbers the sessions 1, the s6.o_2 list 2 and the status 3. Only the sessions have a public
 * getter; the second list is read only by equals, hashCode, toString and writeToParcel.
 */
package fitness.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.internal.p_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Result holding sessions and their associated data sets.
 */
public class SessionReadResult extends i6.a_2 implements k_2 {
    @RecentlyNonNull
    public static final Parcelable.Creator<SessionReadResult> CREATOR = new SessionReadResultCreator();
    private final List<s6.g_2> sessions;
    private final List<s6.o_2> sessionDataSets;
    private final Status status;

    /**
     *
     * @param sessions The sessions.
     * @param sessionDataSets Data associated with the sessions.
     * @param status The status of the result.
     */
    public SessionReadResult(
            @RecentlyNonNull List<s6.g_2> sessions,
            @RecentlyNonNull List<s6.o_2> sessionDataSets,
            @RecentlyNonNull Status status) {
        // The sessions list is stored as given, so getSessions returns the caller's own list and
        // changes through either reference are shared, while sessionDataSets is wrapped in a
        // read-only view.
        this.sessions = sessions;
        this.sessionDataSets = Collections.unmodifiableList(sessionDataSets);
        this.status = status;
    }

    @RecentlyNonNull
    public static SessionReadResult fromStatus(@RecentlyNonNull Status status){
        // Fresh ArrayList instances give a status-only result empty lists. The sessions list stays
        // modifiable through getSessions because the constructor does not wrap it.
        List<s6.g_2> sessions = new ArrayList<>();
        List<s6.o_2> dataSets = new ArrayList<>();
        return new SessionReadResult(sessions, dataSets, status);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionReadResult)) {
            return false;
        }
        SessionReadResult sessionReadResult = (SessionReadResult) o;
        // All three fields must match: the status by equals, and both lists by p_2.a.
        return status.equals(sessionReadResult.status) && p_2.a(
                sessions, sessionReadResult.sessions) && p_2.a(
                sessionDataSets, sessionReadResult.sessionDataSets
        );
    }

    @Override
    @RecentlyNonNull
    public Status getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return p_2.b(status, sessions, sessionDataSets);
    }

    @RecentlyNonNull
    public List<s6.g_2> getSessions() {
        return sessions;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return p_2.c(this)
                .a("status", status)
                .a("sessions", sessions)
                .a("sessionDataSets", sessionDataSets)
                .toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        int position = i6.c_2.a(parcel);
        i6.c_2.H(parcel, 1, getSessions(), false);
        i6.c_2.H(parcel, 2, sessionDataSets, false);
        i6.c_2.C(parcel, 3, getStatus(), flags, false);
        i6.c_2.b(parcel, position);
    }
}
