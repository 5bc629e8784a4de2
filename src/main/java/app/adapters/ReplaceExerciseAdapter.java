/*
 * ListView adapter that shows ExerciseRecord2 rows with a title, a time or reps line, and an image
 * slideshow. Each newly inflated row creates one ImageSlideshow, keeps it in its holder and
 * appends it to controllers. Recycled rows get that holder back from the view tag. pauseAll,
 * resetAll and releaseAll let the host act on every registered slideshow at once. The exercise
 * definition for a row is looked up in WorkoutCatalog by the record's getDuration value.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.exercise.Exercise;
import app.exercise2.ExerciseRecord2;
import app.listener2.AppConfig;
import app.listener2.StringDecoder;
import app.model.Group;
import display.DimenUtil;
import app.util3.AppUtils;
import app.util3.ImageSlideshow;
import app.util3.WorkoutCatalog;
import stretching.stretch.exercises.back.R;

public class ReplaceExerciseAdapter extends BaseAdapter {
    /**
     * Holds one entry per inflated row, in creation order; only releaseAll removes entries.
     */
    public ArrayList<ImageSlideshow> controllers;
    private Context context;
    private int iconHeight;
    private int iconWidth;
    private ArrayList<ExerciseRecord2> items;
    /**
     * Starts at -1 and is changed and read only through the accessors; getView does not read it.
     */
    private int selectedPosition = -1;

    static class ReplaceExerciseViewHolder {
        TextView groupTitle;
        View header;
        ImageView icon;
        ImageSlideshow controller;
        LinearLayout checkLayout;
        TextView time;
        TextView title;
        LinearLayout titleLayout;
        TextView workoutName;
        ImageView exerciseIcon;
        ImageView lineIcon;

        ReplaceExerciseViewHolder() {
        }
    }

    public ReplaceExerciseAdapter(Context c, ArrayList<ExerciseRecord2> i) {
        this.controllers = new ArrayList();
        this.selectedPosition = -1;
        this.context = c;
        this.items = i;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Calls stopLoading(true) on each registered slideshow and skips null entries.
     */
    public void pauseAll() {
        if (this.controllers != null) {
            Iterator it = this.controllers.iterator();
            while (it.hasNext()) {
                ImageSlideshow controller = (ImageSlideshow) it.next();
                if (controller != null) {
                    controller.stopLoading(true);
                }
            }
        }
    }

    /**
     * Destroys every registered slideshow and empties the list. After this, pauseAll and resetAll
     * only reach slideshows of rows inflated later.
     */
    public void releaseAll() {
        if (this.controllers != null) {
            Iterator it = this.controllers.iterator();
            while (it.hasNext()) {
                ImageSlideshow controller = (ImageSlideshow) it.next();
                if (controller != null) {
                    controller.destroy();
                }
            }
            this.controllers.clear();
        }
    }

    /**
     * Uses the same order getView uses after setting slides: loadCurrent, then stopLoading(false).
     */
    public void resetAll() {
        if (this.controllers != null) {
            Iterator it = this.controllers.iterator();
            while (it.hasNext()) {
                ImageSlideshow controller = (ImageSlideshow) it.next();
                if (controller != null) {
                    controller.loadCurrent();
                    controller.stopLoading(false);
                }
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int pos) {
        return this.items.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    @SuppressLint({"NewApi"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReplaceExerciseViewHolder holder;
        ExerciseRecord2 record = (ExerciseRecord2) this.items.get(position);
        View convertView2 = convertView;
        if (convertView2 == null) {
            // The icon size is a 30 dp square. It is recomputed on each inflation and passed to
            // the new slideshow.
            this.iconWidth = DimenUtil.dpToPx(this.context, 30.0f);
            this.iconHeight = DimenUtil.dpToPx(this.context, 30.0f);
            holder = new ReplaceExerciseViewHolder();
            convertView2 = LayoutInflater.from(this.context).inflate(R.layout.item_replace_exercise, null);
            holder.groupTitle = convertView2.findViewById(R.id.tv_group_title);
            holder.header = convertView2.findViewById(R.id.ly_header);
            holder.workoutName = convertView2.findViewById(R.id.tv_workout_name);
            holder.title = convertView2.findViewById(R.id.title);
            holder.checkLayout = convertView2.findViewById(R.id.ly_check);
            holder.time = convertView2.findViewById(R.id.time);
            holder.exerciseIcon = convertView2.findViewById(R.id.iv_exercise);
            holder.titleLayout = convertView2.findViewById(R.id.title_layout);
            holder.lineIcon = convertView2.findViewById(R.id.iv_line);
            holder.icon = convertView2.findViewById(R.id.iv_icon);
            holder.controller = new ImageSlideshow(this.context, holder.exerciseIcon, this.iconWidth, this.iconHeight, StringDecoder.decode("", ""));
            // Registering only at inflation, not on every bind, keeps one controllers entry per
            // row view.
            this.controllers.add(holder.controller);
            convertView2.setTag(holder);
        } else {
            holder = (ReplaceExerciseViewHolder) convertView2.getTag();
        }
        // A null record returns the row before any field is bound. The same happens below when the
        // catalog has no exercise for the record's key.
        if (record == null) {
            return convertView2;
        }
        holder.titleLayout.setVisibility(View.VISIBLE);
        holder.header.setVisibility(View.GONE);
        // The catalog is keyed by record.getDuration(), while record.getReps() feeds the time line
        // below.
        Exercise e = (Exercise) WorkoutCatalog.getExerciseDefinitions(this.context).get(record.getDuration());
        if (e == null) {
            return convertView2;
        }
        String title = e.name;
        // In debug mode the title is the list position, the catalog key and the exercise name,
        // joined by fixed separators.
        if (AppConfig.debugMode) {
            title = position + StringDecoder.decode("", "") + record.getDuration() + StringDecoder.decode("", "") + e.name;
        }
        AppUtils.setTextOrEmpty(holder.title, title);
        // When the unit equals a fixed string, the reps are formatted as minutes. Otherwise they
        // are shown as plain text after a fixed prefix.
        if (TextUtils.equals(record.getUnit(), StringDecoder.decode("", ""))) {
            holder.time.setText(AppUtils.formatMinutes(record.getReps()));
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("", ""));
            sb.append(record.getReps());
            holder.time.setText(sb.toString());
        }
        // A null category leaves the slideshow with the slides it already had.
        Group imgs = record.getCategory();
        if (imgs != null) {
            holder.controller.setSlides(imgs);
            holder.controller.loadCurrent();
            holder.controller.stopLoading(false);
        }
        return convertView2;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
