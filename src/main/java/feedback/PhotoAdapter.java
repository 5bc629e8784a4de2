package feedback;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.feedback.LayoutIds;
import app.feedback.ResourceIdsGroupE;

import ld.h_2;

import yd.Intrinsics;
import yd.q_2;
import yd.v_2;

/**
 * Shows the attached photos, followed by an add tile while fewer than maxCount exist. The uri list
 * is held, not copied, so replaceUris also changes the caller's list.
 */
public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
	private final Context context;
	private final boolean showAltWhitePlaceHolder;
	private final boolean useAltLayout;
	private final ArrayList<Uri> photoUris;
	private final int maxCount;
	private final FeedbackPageAdapter pageConfig;
	private final PhotoActionListener listener;

	public PhotoAdapter(Context context, boolean showAltWhitePlaceHolder, boolean useAltLayout, ArrayList<Uri> uris, int maxCount, FeedbackPageAdapter feedbackPageConfigAdapter, PhotoActionListener listener) {
		Intrinsics.f(context, "context");
		Intrinsics.f(uris, "uris");
		Intrinsics.f(feedbackPageConfigAdapter, "feedbackPageConfigAdapter");
		Intrinsics.f(listener, "listener");
		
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

		Intrinsics.f(holder, "holder");
		// Positions past the last photo are the add tile. getItemCount adds at most one, so only
		// the single trailing position lands here.
		if (position >= photoUris.size()) {
			ImageView imageView = holder.getDeleteImg();
			Intrinsics.b(imageView, "holder.deleteImg");
			imageView.setVisibility(View.GONE);
			holder.getPhotoIv().setImageResource(showAltWhitePlaceHolder ? ResourceIdsGroupE.add_photo_white : ResourceIdsGroupE.add_photo);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					PhotoAdapter.this.getListener().onAddPhoto();
				}
			});
			return;
		}

		// Recycled holders may still carry the add-photo action, so photo tiles overwrite it.
		holder.itemView.setOnClickListener(NoOpClickListener.INSTANCE);

		pageConfig.loadImage(context, photoUris.get(position), ResourceIdsGroupE.photo_placeholder, holder.getPhotoIv());

		ImageView imageView2 = holder.getDeleteImg();
		Intrinsics.b(imageView2, "holder.deleteImg");
		// Re-shown because an add tile bound earlier to this holder may have hidden it.
		imageView2.setVisibility(View.VISIBLE);
		holder.getDeleteImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				// Reports the index this tile was bound with, matching photoUris order.
				PhotoAdapter.this.getListener().onRemovePhoto(position);
			}
		});
	}

	@Override
	public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.f(parent, "parent");
		View view = LayoutInflater.from(context).inflate(useAltLayout ? LayoutIds.item_photo_alt : LayoutIds.item_photo, parent, false);
		Intrinsics.b(view, "itemView");
		return new PhotoViewHolder(view);
	}

	/**
	 * For maxCount 3: two photos give 3 items (one add tile), and three photos give 3 items (no
	 * add tile).
	 */
	@Override
	public int getItemCount() {
		// One extra slot for the add-photo tile while below the limit
		return photoUris.size() < maxCount ? photoUris.size() + 1 : photoUris.size();
	}

	/**
	 * Clears then refills the held list and rebinds every item.
	 */
	public final void replaceUris(ArrayList<Uri> uris) {
		Intrinsics.f(uris, "uris");
		photoUris.clear();
		photoUris.addAll(uris);
		notifyDataSetChanged();
	}

	/**
	 * Each of the three views is found through its own finder rather than directly in the
	 * constructor.
	 */
	public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
		/**
		 * The getters read these by index (1 photoIv, 2 deleteImg), so the order must stay as
		 * listed.
		 */
		static final be.g_2[] propertyRefs = new be.g_2[]{
			v_2.e(new q_2(v_2.b(PhotoViewHolder.class), "photoCv", "getPhotoCv()Lcom/google/android/material/card/MaterialCardView;")),
			v_2.e(new q_2(v_2.b(PhotoViewHolder.class), "photoIv", "getPhotoIv()Landroid/widget/ImageView;")),
			v_2.e(new q_2(v_2.b(PhotoViewHolder.class), "deleteImg", "getDeleteImg()Landroid/widget/ImageView;"))
		};
		private final ld.g_2 photoCardView;
		private final ld.g_2 photoImageView;
		private final ld.g_2 deleteImageView;

		public PhotoViewHolder(View itemView) {
			super(itemView);
			Intrinsics.f(itemView, "itemView");
			this.photoCardView = h_2.a(new PhotoCardFinder(itemView));
			this.photoImageView = h_2.a(new PhotoImageFinder(itemView));
			this.deleteImageView = h_2.a(new DeleteImageFinder(itemView));
		}

		public final ImageView getDeleteImg() {
			ld.g_2 lazyView = this.deleteImageView;
			be.g_2 kProperty = propertyRefs[2];
			return (ImageView) lazyView.getValue();
		}

		public final ImageView getPhotoIv() {
			ld.g_2 lazyView = this.photoImageView;
			be.g_2 kProperty = propertyRefs[1];
			return (ImageView) lazyView.getValue();
		}
	}

	/**
	 * Tap callbacks. Positions are indices into the photo list.
	 */
	public interface PhotoActionListener {
		void onRemovePhoto(int position);

		void onAddPhoto();
	}
}
