/*
 * Shows the attached feedback photos in a RecyclerView, followed by an add-photo tile while there
 * are fewer than maxCount photos. Each photo item shows a delete icon that reports its position to
 * PhotoActionListener.onRemovePhoto, and tapping the trailing tile reports onAddPhoto. Photo
 * images are loaded through FeedbackPageAdapter.loadImage. The two boolean flags choose the
 * placeholder drawable for the tile and the item layout. replaceUris rewrites the stored URI list
 * and redraws every item.
 */
package feedback;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import stretching.stretch.exercises.back.R;
import app.feedback.ResourceIdsGroupE;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
	private final Context context;
	private final boolean showAltWhitePlaceHolder;
	private final boolean useAltLayout;
	/**
	 * The list passed to the constructor is stored as is, so replaceUris mutates the caller's list
	 * too.
	 */
	private final ArrayList<Uri> photoUris;
	/**
	 * Photo limit; once photoUris reaches it, getItemCount drops the add tile.
	 */
	private final int maxCount;
	private final FeedbackPageAdapter pageConfig;
	private final PhotoActionListener listener;

	public PhotoAdapter(Context context, boolean showAltWhitePlaceHolder, boolean useAltLayout, ArrayList<Uri> uris, int maxCount, FeedbackPageAdapter feedbackPageConfigAdapter, PhotoActionListener listener) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(uris, "uris");
		Intrinsics.checkNotNullParameter(feedbackPageConfigAdapter, "feedbackPageConfigAdapter");
		Intrinsics.checkNotNullParameter(listener, "listener");
		
		this.context = context;
		this.showAltWhitePlaceHolder = showAltWhitePlaceHolder;
		this.useAltLayout = useAltLayout;
		this.photoUris = uris;
		this.maxCount = maxCount;
		this.pageConfig = feedbackPageConfigAdapter;
		this.listener = listener;
	}

	public final PhotoActionListener getListener() {
		return listener;
	}

	@Override
	public void onBindViewHolder(PhotoViewHolder holder, int position) {

		Intrinsics.checkNotNullParameter(holder, "holder");
		// Any position at or past the photo count is the add tile, since getItemCount adds at most
		// one slot after the photos.
		if (position >= photoUris.size()) {
			ImageView imageView = holder.getDeleteImg();
			Intrinsics.checkNotNullExpressionValue(imageView, "holder.deleteImg");
			// The tile has no photo to remove, so its delete icon is hidden.
			imageView.setVisibility(View.GONE);
			holder.getPhotoIv().setImageResource(showAltWhitePlaceHolder ? ResourceIdsGroupE.second : ResourceIdsGroupE.first);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					PhotoAdapter.this.getListener().onAddPhoto();
				}
			});
			return;
		}

		// Holders are reused, so this replaces an add-photo click listener that a holder may carry
		// from an earlier bind as the tile; otherwise tapping a photo could call onAddPhoto.
		holder.itemView.setOnClickListener(NoOpClickListener.INSTANCE);

		pageConfig.loadImage(context, photoUris.get(position), ResourceIdsGroupE.third, holder.getPhotoIv());

		ImageView imageView2 = holder.getDeleteImg();
		Intrinsics.checkNotNullExpressionValue(imageView2, "holder.deleteImg");
		imageView2.setVisibility(View.VISIBLE);
		holder.getDeleteImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// The position is captured at bind time, so it matches the list only until the
				// photos change and the items are bound again.
				PhotoAdapter.this.getListener().onRemovePhoto(position);
			}
		});
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		View view = LayoutInflater.from(context).inflate(useAltLayout ? R.layout.item_photo_alt : R.layout.item_photo, parent, false);
		Intrinsics.checkNotNullExpressionValue(view, "itemView");
		return new PhotoViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// One extra slot for the add-photo tile while below the limit
		return photoUris.size() < maxCount ? photoUris.size() + 1 : photoUris.size();
	}

	/**
	 * Copies the given URIs into the held list and redraws all items, so delete positions are
	 * captured afresh.
	 */
	public final void replaceUris(ArrayList<Uri> uris) {
		Intrinsics.checkNotNullParameter(uris, "uris");
		photoUris.clear();
		photoUris.addAll(uris);
		notifyDataSetChanged();
	}

	/**
	 * Looks up its child views lazily through the finder lambdas; each getter reads a Lazy value,
	 * so findViewById runs at most once per holder.
	 */
	public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
		static final KProperty[] propertyRefs = new KProperty[]{
			Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PhotoViewHolder.class), "photoCv", "getPhotoCv()Lcom/google/android/material/card/MaterialCardView;")),
			Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PhotoViewHolder.class), "photoIv", "getPhotoIv()Landroid/widget/ImageView;")),
			Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PhotoViewHolder.class), "deleteImg", "getDeleteImg()Landroid/widget/ImageView;"))
		};
		private final Lazy photoCardView;
		private final Lazy photoImageView;
		private final Lazy deleteImageView;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			Intrinsics.checkNotNullParameter(itemView, "itemView");
			this.photoCardView = LazyKt.lazy(new PhotoCardFinder(itemView));
			this.photoImageView = LazyKt.lazy(new PhotoImageFinder(itemView));
			this.deleteImageView = LazyKt.lazy(new DeleteImageFinder(itemView));
		}

		public final ImageView getDeleteImg() {
			Lazy lazyView = this.deleteImageView;
			KProperty kProperty = propertyRefs[2];
			return (ImageView) lazyView.getValue();
		}

		public final ImageView getPhotoIv() {
			Lazy lazyView = this.photoImageView;
			KProperty kProperty = propertyRefs[1];
			return (ImageView) lazyView.getValue();
		}
	}

	/**
	 * Receives the two actions the photo list can trigger: removing the photo at a position and
	 * adding a new one.
	 */
	public interface PhotoActionListener {
		void onRemovePhoto(int position);

		void onAddPhoto();
	}
}
