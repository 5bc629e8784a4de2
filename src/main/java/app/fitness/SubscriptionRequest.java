/*
 * Parcelable request carrying a Subscription, a boolean and an optional zzcn listener as fields 1,
 * 2 and 3. SubscriptionRequestCreator reads those ids back and calls the package-private
 * constructor. A null listener is written as a null binder, and that constructor turns a null
 * binder back into a null listener.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import data.Subscription;
import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

/**
 * Request to subscribe using a {@link Subscription}, with an optional {@link zzcn} listener.
 */
public final class SubscriptionRequest extends AbstractSafeParcelable
{

	/** Used by serialization to create the request object */
	public static final Parcelable.Creator<SubscriptionRequest> CREATOR = new SubscriptionRequestCreator();
	private Subscription subscription;
	private final boolean flag;
	private final zzcn listener;

	SubscriptionRequest( Subscription subscription, boolean flag, IBinder binder )
	{
		this.subscription = subscription;
		this.flag = flag;
		this.listener = binder == null ? null : zzcm.zzj( binder );
	}

	public SubscriptionRequest( Subscription subscription, boolean flag, zzcn listener )
	{
		this.subscription = subscription;
		this.flag = false;
		this.listener = listener;
	}

	@Override
	public final String toString()
	{
		// Only the subscription appears in the text; the boolean and listener are left out.
		Objects.ToStringHelper toStringHelper = Objects.toStringHelper( this );
		toStringHelper.add( "subscription", this.subscription );
		return toStringHelper.toString();
	}

	@Override
	public final void writeToParcel( Parcel parcel, int flags )
	{
		int parcelPos = ParcelWriter.beginObjectHeader( parcel );
		ParcelWriter.writeParcelable( parcel, 1, this.subscription, flags, false );
		// SubscriptionRequestCreator reads field 2 with readBoolean and defaults it to false if
		// absent.
		ParcelWriter.writeBoolean( parcel, 2, this.flag );
		zzcn listener = this.listener;

		IBinder binder;
		if ( listener == null )
			binder = null;
		else
			binder = listener.asBinder();

		ParcelWriter.writeIBinder( parcel, 3, binder, false );
		ParcelWriter.finishObjectHeader( parcel, parcelPos );
	}
}
