/*
 * Pairs a Status with a list of s6.h_2 subscriptions and flattens both into an Android Parcel,
 * with the list as field 1 and the status as field 2. SubscriptionsResultCreator, behind CREATOR,
 * reads them back. Equality, hashing and the string form use both fields.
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
 * Result holding a list of subscriptions and a status.
 */
@Deprecated
public class SubscriptionsResult extends i6.a_2 implements k_2 {
    @RecentlyNonNull
    public static final Parcelable.Creator<SubscriptionsResult> CREATOR = new SubscriptionsResultCreator();
    private final List<s6.h_2> subscriptions;
    private final Status status;

    /**
     * @param status the status of the result
     * @param subscriptions the list of subscriptions
     */
    public SubscriptionsResult(@RecentlyNonNull List<s6.h_2> subscriptions, @RecentlyNonNull Status status) {
        // The list is kept as passed, not wrapped, so getSubscriptions hands back the caller's own
        // list and changes through either reference are shared.
        this.subscriptions = subscriptions;
        this.status = status;
    }

    @RecentlyNonNull
    public static SubscriptionsResult fromStatus(@RecentlyNonNull Status status){
        // Collections.emptyList is immutable, so for a status-only result any attempt to add to
        // the list from getSubscriptions throws UnsupportedOperationException, unlike results
        // built from a modifiable list.
        return new SubscriptionsResult(Collections.emptyList(), status);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubscriptionsResult)) {
            return false;
        }
        SubscriptionsResult c = (SubscriptionsResult) o;
        // The status is compared with equals and the lists with p_2.a; both must agree.
        return status.equals(c.status) && p_2.a(
                subscriptions, c.subscriptions
        );
    }

    @Override
    @RecentlyNonNull
    public Status getStatus() {
        return status;
    }

    @Override
    public int hashCode() {
        return p_2.b(status, subscriptions);
    }

    @RecentlyNonNull
    public List<s6.h_2> getSubscriptions() {
        return subscriptions;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return p_2.c(this)
                .a("status", status)
                .a("subscriptions", subscriptions)
                .toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel dest, int flags) {
        int position = i6.c_2.a(dest);
        i6.c_2.H(dest, 1, getSubscriptions(), false);
        i6.c_2.C(dest, 2, getStatus(), flags, false);
        i6.c_2.b(dest, position);
    }
}
