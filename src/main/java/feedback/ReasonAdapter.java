/*
 * Lists feedback reasons as toggleable rows, each with a selected and an unselected text view that
 * show the same content, only one of them visible. Tapping a row flips the selected flag of its
 * ReasonType in place, swaps which view is visible and calls the change listener so the owner
 * learns of the change. The constructor keeps the given list itself, while setData copies the list
 * but not its items. Because the items are shared either way, selection toggles still reach the
 * ReasonType objects the caller holds. The boolean constructor flag only chooses between two row
 * layouts.
 */
package feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import stretching.stretch.exercises.back.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder> {
	/**
	 * Not final because setData swaps in a new copy.
	 */
	private ArrayList<ReasonType> reasons;
	private final Function0<Unit> changeListener;
	private final boolean useAltLayout;

	public ReasonAdapter(boolean showAltWhitePlaceHolder, ArrayList<ReasonType> data, Function0<Unit> changeReasonSelectListener) {
		Intrinsics.checkNotNullParameter(data, "data");
		Intrinsics.checkNotNullParameter(changeReasonSelectListener, "changeReasonSelectListener");
		this.useAltLayout = showAltWhitePlaceHolder;
		this.reasons = data;
		this.changeListener = changeReasonSelectListener;
	}

	/**
	 * INVISIBLE, unlike GONE, keeps the hidden view's space in the layout, so the row's size does
	 * not change when it is toggled.
	 */
	private final void setItemSelected(ReasonViewHolder reasonViewHolder, boolean isSelected) {
		if (isSelected) {
			reasonViewHolder.getSelectTextView().setVisibility(View.VISIBLE);
			reasonViewHolder.getUnselectTextView().setVisibility(View.INVISIBLE);
		} else {
			reasonViewHolder.getSelectTextView().setVisibility(View.INVISIBLE);
			reasonViewHolder.getUnselectTextView().setVisibility(View.VISIBLE);
		}
	}

	public final Function0<Unit> getChangeListener() {
		return this.changeListener;
	}

	public final ArrayList<ReasonType> getReasons() {
		return this.reasons;
	}

	@Override
	public int getItemCount() {
		return this.reasons.size();
	}

	/**
	 * Returns the same list object as getReasons.
	 */
	public final ArrayList<ReasonType> getReasonItems() {
		return this.reasons;
	}

	@Override
	public void onBindViewHolder(ReasonViewHolder reasonViewHolder, int i) {
		Intrinsics.checkNotNullParameter(reasonViewHolder, "holder");
		final ReasonType reasonType = this.reasons.get(i);
		Intrinsics.checkNotNullExpressionValue(reasonType, "data[position]");
		ReasonType reasonType2 = reasonType;
		reasonViewHolder.getSelectTextView().setText(reasonType2.getContent());
		reasonViewHolder.getUnselectTextView().setText(reasonType2.getContent());
		setItemSelected(reasonViewHolder, reasonType2.isSelected());
		// The row toggles the ReasonType object held in the list, so
		// FeedbackPageAdapter.submitFeedback later reads the new flag from that list.
		reasonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				reasonType2.setSelected(!reasonType2.isSelected());
				setItemSelected(reasonViewHolder, reasonType2.isSelected());
				changeListener.invoke();
			}
		});
	}

	@Override
	public ReasonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		Intrinsics.checkNotNullParameter(viewGroup, "parent");
		View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(useAltLayout ? R.layout.item_reason_type_alt : R.layout.item_reason_type, viewGroup, false);
		Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare\u2026ason_type, parent, false)");
		return new ReasonViewHolder(inflate);
	}

	/**
	 * Copies only the list; later changes to the caller's list no longer affect the rows, but the
	 * ReasonType objects are still shared.
	 */
	public final void setData(ArrayList<ReasonType> arrayList) {
		Intrinsics.checkNotNullParameter(arrayList, "data");
		this.reasons = new ArrayList<>(arrayList);
		notifyDataSetChanged();
	}

	/**
	 * Finds both text views once, when the holder is created, and keeps them for every later bind.
	 */
	public final class ReasonViewHolder extends RecyclerView.ViewHolder {
		private TextView selectTextView;
		private TextView unselectTextView;

		public ReasonViewHolder(View view) {
			super(view);
			Intrinsics.checkNotNullParameter(view, "view");
			View findViewById = view.findViewById(R.id.select_tv);
			Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.select_tv)");
			this.selectTextView = (TextView) findViewById;
			View findViewById2 = view.findViewById(R.id.unselect_tv);
			Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.unselect_tv)");
			this.unselectTextView = (TextView) findViewById2;
		}

		public final TextView getSelectTextView() {
			return this.selectTextView;
		}

		public final TextView getUnselectTextView() {
			return this.unselectTextView;
		}
	}
}
