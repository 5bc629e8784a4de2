/*
 * Shows the user's saved training plans in a RecyclerView, with one footer row after the last
 * plan. Each plan row shows its name and exercise count, and its more icon opens an
 * ItemActionDialog. The delete path asks for confirmation and then removes the stored record, the
 * list entry and the fragment's entry and posts a DataChangedEvent. The rename path saves a
 * non-empty name under the plan's spFileName and updates the row. The row layout switches to an
 * RTL variant when the fragment's locale is right-to-left.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.LocaleUtil;
import app.training.TrainingPlanUtils;
import app.dialog.ConfirmDialog;
import app.dialog.InputDialog;
import app.dialog.ItemActionDialog;
import app.eventbus.EventBusManager;
import events.DataChangedEvent;
import app.training.MyTrainingFragment;
import training.ExercisePlan;
import app.viewholder.EmptyViewHolder;
import app.viewholder.MyTrainingViewHolder;

import java.util.ArrayList;
import java.util.List;

import stretching.stretch.exercises.back.R;

public class LevelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps its own list, so removing a plan here does not change the caller's list.
     */
    private ArrayList<ExercisePlan> levels;
    private MyTrainingViewHolder.MyTrainingClickListener listener;
    private int layoutRes = R.layout.lw_item_level_list;
    private Context context;
    private MyTrainingFragment fragment;

    public LevelListAdapter(MyTrainingFragment fragment, MyTrainingViewHolder.MyTrainingClickListener listener, List<ExercisePlan> levels) {
        this.fragment = fragment;
        boolean isRtl = LocaleUtil.isRtl(fragment.getContext());
        if (isRtl) {
            layoutRes = R.layout.lw_item_level_list_rtl;
        }
        this.context = fragment.getContext();
        this.listener = listener;
        this.levels = new ArrayList<>();
        if (levels != null) {
            this.levels.addAll(levels);
        }
    }


    /**
     * A null list is ignored and the current plans stay shown.
     */
    public void setLevels(List<ExercisePlan> levels) {
        boolean changed = false;
        if (levels != null) {
            this.levels.clear();
            this.levels.addAll(levels);
            changed = true;
            notifyDataSetChanged();
        }
        if (changed) {
            notifyDataSetChanged();
        }

    }

    /**
     * The position is the one captured when the row was bound, and both dialog actions use it to
     * look up the plan.
     */
    private void showDeleteDialog(View view, final int position) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        ItemActionDialog.show(fragment.getActivity(), view, new ItemActionDialog.ItemActionCallback() {
            @Override
            public void onDeleteRequested() {
                if (context == null) {
                    return;
                }
                // The delete runs only after the user confirms it.
                ConfirmDialog.show(context, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onDeleteConfirmed() {
                        if (levels != null && context != null) {
                            ExercisePlan model = levels.get(position);
                            if (model == null) {
                                return;
                            }
                            // The stored record is removed by the plan's createTime before the
                            // entry leaves the list.
                            TrainingPlanUtils.completeRecord(context, model.createTime);
                            // The adapter list and the fragment are both told to remove the same
                            // index, so their entries stay aligned.
                            levels.remove(position);
                            if (fragment != null) {
                                fragment.removeAction(position);
                            }
                            // A full refresh rebinds every row, so the positions captured in the
                            // more-icon listeners match the shortened list.
                            notifyDataSetChanged();
                            EventBusManager.getInstance().post(new DataChangedEvent(0));
                        }
                    }
                });
            }

            @Override
            public void onRenameRequested() {
                if (context == null || levels == null) {
                    return;
                }
                final ExercisePlan model = levels.get(position);
                if (model == null) {
                    return;
                }
                InputDialog.show(context, model.name, new InputDialog.InputCallback() {
                    @Override
                    public void onNameEntered(String string) {
                        if (!TextUtils.isEmpty(string) && context != null) {
                            // A plan without an spFileName cannot be renamed, so the entered name
                            // is dropped without any message.
                            if (TextUtils.isEmpty(model.spFileName)) {
                                return;
                            } else {
                                TrainingPlanUtils.renameRecord(context, string, model.spFileName);
                                model.name = string;
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the footer that follows the last plan.
        return levels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last plan is the footer type 1; for example, with 3
        // plans position 3 is the footer.
        if (position == levels.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyTrainingViewHolder) {
            //为了方便起见，将最后一项作为Footer
            final ExercisePlan model = levels.get(position);
            if (model == null) {
                return;
            }
            MyTrainingViewHolder h = (MyTrainingViewHolder) holder;
            h.clickListener = listener;
            h.nameText.setText(model.name);
            String res;
            // Counts of 0 or 1 use the singular string and larger counts the plural one, both
            // lowercased.
            if (model.exerciseNum <= 1) {
                res = context.getResources().getString(R.string.rp_exercise).toLowerCase();
            } else {
                res = context.getResources().getString(R.string.rp_exercises).toLowerCase();
            }
            h.numText.setText(model.exerciseNum + " " + res);
            h.moreIcon.setOnClickListener((new View.OnClickListener() {
                public void onClick(View view) {
                    showDeleteDialog(view, position);
                }
            }));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // This parameter receives the view type from getItemViewType, so 1 inflates the footer and
        // anything else inflates a plan row.
        if (position == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lw_item_level_list_footer, viewGroup, false);
            EmptyViewHolder h = new EmptyViewHolder(v);
            return h;
        }
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false);
        MyTrainingViewHolder h = new MyTrainingViewHolder(v);
        return h;
    }
}
