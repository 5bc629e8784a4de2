/*
 * RecyclerView adapter for the settings screen, in which each ExerciseSettings item's getPosition
 * value is also its view type. onCreateViewHolder maps that type to a holder and layout.
 * onBindViewHolder fills the holder according to its class, and an AccountItemDelegate creates and
 * binds the account row. Clicks are reported through OnItemClickListener as the position captured
 * at bind time.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.exercise2.ExerciseSettings;
import app.ui.holder2.AccountViewHolder;
import app.ui.holder2.IapViewHolder;
import app.ui.holder2.LineDividerViewHolder;
import app.ui.holder2.SettingsViewHolder;
import app.ui.holder2.TitleViewHolder;
import app.ui.holder2.VersionViewHolder;
import app.ui.holder2.WideDividerViewHolder;
import app.util3.Capabilities;
import stretching.stretch.exercises.back.R;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Read from the context once in the constructor, so every holder this adapter creates uses
     * that direction.
     */
    private boolean rtl;
    private OnItemClickListener listener;
    private ArrayList<ExerciseSettings> items;
    private AccountItemDelegate accountDelegate;

    /**
     * Receives the row's position. The IAP row reports the same position for a row tap and a
     * buy-button tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public SettingsAdapter(Context c, ArrayList<ExerciseSettings> i) {
        this.context = c;
        this.items = i;
        this.rtl = Capabilities.isRtl(this.context);
        accountDelegate = new AccountItemDelegate();
    }

    public void setListener(OnItemClickListener l) {
        this.listener = l;
    }

    public int getItemCount() {
        // A null list is treated as empty.
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * For example, an item whose getPosition is 13 gets the account holder. A null item falls back
     * to RecyclerView's default type 0, which becomes a common settings row, and onBindViewHolder
     * then leaves that row unbound.
     */
    public int getItemViewType(int position) {
        if (this.items != null) {
            ExerciseSettings item = (ExerciseSettings) this.items.get(position);
            if (item != null) {
                return item.getPosition();
            }
        }
        return super.getItemViewType(position);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ExerciseSettings item = (ExerciseSettings) this.items.get(position);
        if (item != null) {
            if (holder instanceof SettingsViewHolder) {
                SettingsViewHolder h = (SettingsViewHolder) holder;
                h.title.setText(item.getName());
                String title = item.getTitle();
                if (TextUtils.isEmpty(title)) {
                    h.subtitle.setVisibility(View.GONE);
                } else {
                    h.subtitle.setVisibility(View.VISIBLE);
                    h.subtitle.setText(title);
                }
                // getCount is used as the icon's drawable resource id.
                h.icon.setImageResource(item.getCount());
                // Type 9 puts the subtitle in the detail view, but the emptiness check below runs
                // later and decides the final visibility for every type. For example, a type 9
                // item with an empty subtitle ends with detail hidden.
                if (item.getPosition() == 9) {
                    h.detail.setVisibility(View.VISIBLE);
                    h.detail.setText(item.getSubtitle());
                } else {
                    h.detail.setVisibility(View.GONE);
                }
                // Only type 2 rows show the checkbox, checked from isEnabled.
                if (item.getPosition() == 2) {
                    h.checkBox.setVisibility(View.VISIBLE);
                    h.checkBox.setChecked(item.isEnabled());
                } else {
                    h.checkBox.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(item.getSubtitle())) {
                    h.detail.setVisibility(View.GONE);
                } else {
                    h.detail.setVisibility(View.VISIBLE);
                    h.detail.setText(item.getSubtitle());
                }
                // The listener field is read at click time, so a setListener call made after
                // binding still reaches this row.
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (SettingsAdapter.this.listener != null) {
                            SettingsAdapter.this.listener.onItemClick(position);
                        }
                    }
                });
            } else if (holder instanceof TitleViewHolder) {
                ((TitleViewHolder) holder).title.setText(item.getName());
            } else if (holder instanceof VersionViewHolder) {
                VersionViewHolder h = (VersionViewHolder) holder;
                h.title.setText(item.getName());
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (SettingsAdapter.this.listener != null) {
                            SettingsAdapter.this.listener.onItemClick(position);
                        }
                    }
                });
            } else if (holder instanceof IapViewHolder) {
                IapViewHolder h = (IapViewHolder) holder;
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (SettingsAdapter.this.listener != null) {
                            SettingsAdapter.this.listener.onItemClick(position);
                        }
                    }
                });
                h.buyButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (SettingsAdapter.this.listener != null) {
                            SettingsAdapter.this.listener.onItemClick(position);
                        }
                    }
                });
            } else if (holder instanceof AccountViewHolder) {
                // Unlike the rows above, the delegate captures the listener value current at bind
                // time.
                accountDelegate.bindViewHolder(context, holder, position, listener);
            }
        }
    }

    /**
     * Types 5, 7, 8, 10, 11 and 13 get dedicated holders. Every other value, including 0, 2 and 9,
     * gets a common SettingsViewHolder. Title and common rows choose their RTL layout from the
     * flag fixed at construction. The divider holders for 7 and 8 get no binding in
     * onBindViewHolder.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v;
        if (type == 5) {
            if (this.rtl) {
                v = LayoutInflater.from(this.context).inflate(R.layout.item_setting_title_rtl, parent, false);
            } else {
                v = LayoutInflater.from(this.context).inflate(R.layout.item_setting_title, parent, false);
            }
            return new TitleViewHolder(v);
        } else if (type == 7) {
            return new WideDividerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_setting_wide_divider, parent, false));
        } else {
            if (type == 8) {
                return new LineDividerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_setting_line_divider, parent, false));
            }
            if (type == 10) {
                return new VersionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_setting_version, parent, false));
            }
            if (type == 11) {
                return new IapViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_setting_iap, parent, false));
            }
            if (type == 13) {
                return accountDelegate.createViewHolder(parent);
            }
            if (this.rtl) {
                v = LayoutInflater.from(this.context).inflate(R.layout.item_setting_common_rtl, parent, false);
            } else {
                v = LayoutInflater.from(this.context).inflate(R.layout.item_setting_common, parent, false);
            }
            return new SettingsViewHolder(v);
        }
    }
}
