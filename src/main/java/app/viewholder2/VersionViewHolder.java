/*
 * RecyclerView holder that caches the version text view of its item, found once by id.
 */
package app.viewholder2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class VersionViewHolder extends RecyclerView.ViewHolder {
    public TextView versionText;

    public VersionViewHolder(View itemView) {
        super(itemView);
        versionText = itemView.findViewById(R.id.tv_version);
    }

}
