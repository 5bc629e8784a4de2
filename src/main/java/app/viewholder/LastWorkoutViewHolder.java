/*
 * Caches the image, title, try-now text and new-label views of a row. It sets no listeners, so
 * both display and taps are left to the code that binds it.
 */
package app.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class LastWorkoutViewHolder extends RecyclerView.ViewHolder {

    public final ImageView lastWorkoutImage;
    public final TextView titleText;
    public final TextView tryNowText;

    public final View newLabel;

    public LastWorkoutViewHolder(View itemView) {
        super(itemView);

        lastWorkoutImage = itemView.findViewById(R.id.image_last_workout);
        titleText = itemView.findViewById(R.id.title);
        tryNowText = itemView.findViewById(R.id.try_now);
        newLabel = itemView.findViewById(R.id.label_new);
    }
}
