/*
 * Pairs a Status with a read-only list of s6.g_2 sessions and flattens both into an Android Parcel
 * for SessionsResultCreator, exposed as CREATOR. Equality, hashing and the string form use both
 * fields.
 */
package fitness.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.internal.p_2;

import java.util.Collections;
import java.util.List;

/**
 * Collection of sessions.
 */
public class SessionsResult extends i6.a_2 implements k_2 {

    /**
     * Creator for SessionsResult.
     */
    @RecentlyNonNull
    public static final Parcelable.Creator<SessionsResult> CREATOR = new SessionsResultCreator();
    private final Status status;
    private final List<s6.g_2> sessions;

    /**
     *
     * @param status the status of the result
     * @param sessions the list of sessions
     */
    public SessionsResult(
            @RecentlyNonNull Status status, @RecentlyNonNull List<s6.g_2> sessions) {
        this.status = status;
        // Only a read-only view is kept, so callers of getSessions cannot change the list, though
        // edits to the list passed in still show through.
        this.sessions = Collections.unmodifiableList(sessions);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionsResult)) {
            return false;
        }
        SessionsResult sessionsResult = (SessionsResult) o;
        return status.equals(sessionsResult.status) && p_2.a(
                sessions, sessionsResult.sessions
        );
    }

    @Override
    @RecentlyNonNull
    public Status getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        // hashCode passes the same two fields that equals compares, so any added field belongs in
        // both.
        return p_2.b(status, sessions);
    }

    /**
     * Returns the session list.
     */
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
                .toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel dest, int flags) {
        int position = i6.c_2.a(dest);
        // Field numbers start at 2 here: the status is field 2 and the sessions field 3, with no
        // field 1, so the reader must use these numbers.
        i6.c_2.C(dest, 2, getStatus(), flags, false);
        i6.c_2.H(dest, 3, getSessions(), false);
        i6.c_2.b(dest, position);
    }
}
