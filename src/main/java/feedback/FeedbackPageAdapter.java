/*
 * Supplies the feedback screen's settings and actions: icon resources for the selected and
 * unselected states, hint strings, the minimum text length, the submit button state, image
 * loading, submission and closing. getMoreInfoHint and getSubmitState both read getMinLength, so
 * changing that one value moves the number shown in the hint and the enable threshold together.
 * submitFeedback flattens the reason list into a JSON array of flags. It then passes that array,
 * the typed message and the photo URIs to FeedbackSender.Companion.submit.
 */
package feedback;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import com.bumptech.glide.Glide;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.feedback.ResourceIdsGroupE;
import app.feedback.ResourceIdsGroupI;
import stretching.stretch.exercises.back.R;

import callback.FeedbackListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;

import sender.FeedbackSender;

import state.SubmitState;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public class FeedbackPageAdapter {

	/**
	 * Picks one of two icon resources by selection state; the context is only null-checked, so any
	 * non-null context gives the same result.
	 */
	public int getIconResource(Context context, boolean isSelected) {
		Intrinsics.checkNotNullParameter(context, "context");
		return isSelected ? ResourceIdsGroupI.second : ResourceIdsGroupI.first;
	}

	public int getAltIconResource(Context context, boolean isSelected) {
		Intrinsics.checkNotNullParameter(context, "context");
		return isSelected ? ResourceIdsGroupI.fourth : ResourceIdsGroupI.third;
	}

	public boolean isFeedbackEnabled(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		return true;
	}

	/**
	 * Glide loads the URI into imageView asynchronously and shows ResourceIdsGroupE.third if the
	 * load fails.
	 */
	public void loadImage(Context context, Uri uri, int placeHolderResource, ImageView imageView) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(uri, "uri");
		Intrinsics.checkNotNullParameter(imageView, "imageView");
		Glide.with(context).load(uri).error(ResourceIdsGroupE.third).into(imageView);
	}

	/**
	 * Fills the single placeholder of fb_please_tell_more with the minimum length, which is 6 with
	 * getMinLength as shown.
	 */
	public String getMoreInfoHint(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
		String str = context.getString(R.string.fb_please_tell_more);
		Intrinsics.checkNotNullExpressionValue(str, "context.getString(R.string.fb_please_tell_more)");
		// The length is turned into a string first, so the format string receives "6" as its one
		// argument.
		String hint = String.format(str, Arrays.copyOf(new Object[]{"" + getMinLength(context)}, 1));
		Intrinsics.checkNotNullExpressionValue(hint, "java.lang.String.format(format, *args)");
		return hint;
	}

	public String getProblemHint(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		String str = context.getString(R.string.fb_tell_us_your_problem);
		Intrinsics.checkNotNullExpressionValue(str, "context.getString(R.stri\u2026.fb_tell_us_your_problem)");
		return str;
	}

	public int getMinLength(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		return 6;
	}

	public int getMaxLength(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		return 6;
	}

	/**
	 * Gives VISIBLE when at least one photo is attached or the trimmed text reaches getMinLength,
	 * otherwise VISIBLE_NOCLICK; reasonList does not affect the result. For example, with no
	 * photos, "  abc  " trims to 3 characters, which is below 6, so the result is VISIBLE_NOCLICK.
	 */
	public SubmitState getSubmitState(Context context, ArrayList<ReasonType> reasonList, List<? extends Uri> uriList, EditText inputEditText) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(reasonList, "reasonList");
		Intrinsics.checkNotNullParameter(uriList, "uriList");
		Intrinsics.checkNotNullParameter(inputEditText, "inputEditText");
		boolean hasPhotos = !uriList.isEmpty();
		Editable text = inputEditText.getText();
		Intrinsics.checkNotNullExpressionValue(text, "inputEditText.text");
		// Submitting is possible with a photo or with a long enough trimmed text
		return hasPhotos | StringsKt.trim(text).length() >= getMinLength(context) ? SubmitState.VISIBLE : SubmitState.VISIBLE_NOCLICK;
	}

	public void submitFeedback(FeedbackActivity feedbackActivity, ArrayList<ReasonType> reasonList, ArrayList<Uri> uriList,
			EditText inputEditText, FeedbackListener feedbackListener, Function0<Unit> feedbackEndListener) {
		Intrinsics.checkNotNullParameter(feedbackActivity, "feedbackActivity");
		Intrinsics.checkNotNullParameter(reasonList, "reasonList");
		Intrinsics.checkNotNullParameter(uriList, "uriList");
		Intrinsics.checkNotNullParameter(inputEditText, "inputEditText");
		Intrinsics.checkNotNullParameter(feedbackListener, "feedbackListener");
		Intrinsics.checkNotNullParameter(feedbackEndListener, "feedbackEndListener");
		// Holds one entry per reason in list order, 1 if the reason is selected and 0 if not;
		// three reasons with only the second selected give "[0,1,0]".
		JSONArray options = new JSONArray();
		Iterator<ReasonType> iterator = reasonList.iterator();
		while (iterator.hasNext()) {
			options.put(iterator.next().isSelected() ? 1 : 0);
		}
		FeedbackSender.Companion companion = FeedbackSender.Companion;
		// The message is sent as typed, without the trimming that getSubmitState applies for its
		// length check.
		String msg = inputEditText.getText().toString();
		String optionsString = options.toString();
		Intrinsics.checkNotNullExpressionValue(optionsString, "reasonSelectArray.toString()");
		companion.submit(feedbackActivity, msg, optionsString, feedbackListener, uriList, feedbackEndListener);
	}

	/**
	 * Finishes the activity without submitting anything.
	 */
	public void close(FeedbackActivity feedbackActivity) {
		Intrinsics.checkNotNullParameter(feedbackActivity, "feedbackActivity");
		feedbackActivity.finish();
	}
}
