package feedback;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import com.bumptech.glide.Glide;

import de.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.feedback.ResourceIdsGroupE;
import app.feedback.ResourceIdsGroupI;
import app.feedback.StringIds;

import callback.FeedbackListener;

import ld.t_2;

import org.json.JSONArray;

import sender.FeedbackSender;

import state.SubmitState;

import yd.Intrinsics;
import yd.x_2;

/**
 * Supplies the feedback page's icons, hints, length rule and submit handling; every method checks
 * its context argument, but only the hint methods use it.
 */
public class FeedbackPageAdapter {

	public int getIconResource(Context context, boolean isSelected) {
		Intrinsics.f(context, "context");
		return isSelected ? ResourceIdsGroupI.selected_icon : ResourceIdsGroupI.unselected_icon;
	}

	public int getAltIconResource(Context context, boolean isSelected) {
		Intrinsics.f(context, "context");
		return isSelected ? ResourceIdsGroupI.alt_selected_icon : ResourceIdsGroupI.alt_unselected_icon;
	}

	public boolean isFeedbackEnabled(Context context) {
		Intrinsics.f(context, "context");
		return true;
	}

	public void loadImage(Context context, Uri uri, int placeHolderResource, ImageView imageView) {
		Intrinsics.f(context, "context");
		Intrinsics.f(uri, "uri");
		Intrinsics.f(imageView, "imageView");
		Glide.with(context).load(uri).error(ResourceIdsGroupE.photo_placeholder).into(imageView);
	}

	public String getMoreInfoHint(Context context) {
		Intrinsics.f(context, "context");
		x_2 stringCompanionObject = x_2.a;
		String str = context.getString(StringIds.fb_please_tell_more);
		Intrinsics.b(str, "context.getString(R.string.fb_please_tell_more)");
		// The minimum length is formatted as a string, so the placeholder receives "6" rather than
		// an int.
		String hint = String.format(str, Arrays.copyOf(new Object[]{"" + getMinLength(context)}, 1));
		Intrinsics.b(hint, "java.lang.String.format(format, *args)");
		return hint;
	}

	public String getProblemHint(Context context) {
		Intrinsics.f(context, "context");
		String str = context.getString(StringIds.fb_tell_us_your_problem);
		Intrinsics.b(str, "context.getString(R.stri\u2026.fb_tell_us_your_problem)");
		return str;
	}

	/**
	 * One threshold drives both the hint text and whether submit is clickable, so changing it here
	 * keeps the two in step.
	 */
	public int getMinLength(Context context) {
		Intrinsics.f(context, "context");
		return 6;
	}

	public int getMaxLength(Context context) {
		Intrinsics.f(context, "context");
		return 6;
	}

	/**
	 * Returns VISIBLE when at least one photo is attached or the text is long enough, else
	 * VISIBLE_NOCLICK; selected reasons never affect the result.
	 */
	public SubmitState getSubmitState(Context context, ArrayList<ReasonType> reasonList, List<? extends Uri> uriList, EditText inputEditText) {
		Intrinsics.f(context, "context");
		Intrinsics.f(reasonList, "reasonList");
		Intrinsics.f(uriList, "uriList");
		Intrinsics.f(inputEditText, "inputEditText");
		boolean hasPhotos = !uriList.isEmpty();
		Editable text = inputEditText.getText();
		Intrinsics.b(text, "inputEditText.text");
		// Submitting is possible with a photo or with a long enough trimmed text
		return hasPhotos | e_2.I(text).length() >= getMinLength(context) ? SubmitState.VISIBLE : SubmitState.VISIBLE_NOCLICK;
	}

	public void submitFeedback(FeedbackActivity feedbackActivity, ArrayList<ReasonType> reasonList, ArrayList<Uri> uriList,
			EditText inputEditText, FeedbackListener feedbackListener, xd.a_2<t_2> feedbackEndListener) {
		Intrinsics.f(feedbackActivity, "feedbackActivity");
		Intrinsics.f(reasonList, "reasonList");
		Intrinsics.f(uriList, "uriList");
		Intrinsics.f(inputEditText, "inputEditText");
		Intrinsics.f(feedbackListener, "feedbackListener");
		Intrinsics.f(feedbackEndListener, "feedbackEndListener");
		// One 0/1 flag per reason in list order. For example, three reasons with only the second
		// selected give "[0,1,0]". Position is the only link back to each reason.
		JSONArray options = new JSONArray();
		Iterator<ReasonType> iterator = reasonList.iterator();
		while (iterator.hasNext()) {
			options.put(iterator.next().isSelected() ? 1 : 0);
		}
		FeedbackSender.Companion companion = FeedbackSender.Companion;
		// The message is sent exactly as typed.
		String msg = inputEditText.getText().toString();
		String optionsString = options.toString();
		Intrinsics.b(optionsString, "reasonSelectArray.toString()");
		companion.submit(feedbackActivity, msg, optionsString, feedbackListener, uriList, feedbackEndListener);
	}

	public void close(FeedbackActivity feedbackActivity) {
		Intrinsics.f(feedbackActivity, "feedbackActivity");
		feedbackActivity.finish();
	}
}
