/*
 * Builds a settings screen from a list of SettingItem rows, where each item's type number picks
 * both the row layout and how the row is filled. getItemViewType returns that type,
 * onCreateViewHolder maps it to a holder class and layout, and onBindViewHolder fills the holder
 * according to its class. Taps on common, version and premium rows report only the position to the
 * OnItemClickListener. Account rows are created and bound by one shared AccountBinder.
 * Right-to-left layouts are chosen once, when the adapter is built.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import training.SettingItem;

import java.util.ArrayList;

import app.common.LocaleUtil;

import app.viewholder2.AccountViewHolder;
import app.viewholder2.EmptyViewHolder;
import app.viewholder2.PlainViewHolder;
import app.viewholder2.PremiumViewHolder;
import app.viewholder2.SettingItemViewHolder;
import app.viewholder2.TitleViewHolder;
import app.viewholder2.VersionViewHolder;

import stretching.stretch.exercises.back.R;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private ArrayList<SettingItem> items;
    /**
     * Read once in the constructor, so a later locale change does not reach this adapter.
     */
    private boolean rtl;
    /**
     * Builds and binds the account row (type 13) for this adapter.
     */
    private AccountBinder binder;

    public SettingAdapter(Context context, ArrayList<SettingItem> items) {
        this.context = context;
        this.items = items;
        this.rtl = LocaleUtil.isRtl(context);
        binder = new AccountBinder();
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(OnItemClickListener listener) {
        // May be null or set after binding. The click handlers read this field when a click
        // happens, so rows that are already bound also report to a listener set later.
        this.listener = listener;
    }

    /**
     * Gets item count.
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        if (items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * Gets item view type.
     *
     * @param position the position
     * @return the item view type
     */
    @Override
    public int getItemViewType(int position) {
        if (items != null) {
            SettingItem settingItem = items.get(position);
            if (settingItem != null) {
                return settingItem.getType();
            }
        }

        // A null item falls back to RecyclerView's default type, 0, which onCreateViewHolder maps
        // to a common row.
        return super.getItemViewType(position);
    }


    /**
     * On bind view holder.
     *
     * @param holder   the holder
     * @param position the position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null item binds nothing, so a recycled holder keeps whatever it showed before.
        SettingItem settingItem = this.items.get(position);
        if (settingItem != null) {
            if (holder instanceof SettingItemViewHolder) {
                SettingItemViewHolder settingItemViewHolder = (SettingItemViewHolder)holder;
                settingItemViewHolder.titleText.setText(settingItem.getTitle());
                String subTitle = settingItem.getDescription();
                // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
                // subtitle.
                if (TextUtils.isEmpty(subTitle)) {
                    settingItemViewHolder.subTitleText.setVisibility(View.GONE);
                } else {
                    settingItemViewHolder.subTitleText.setVisibility(View.VISIBLE);
                    settingItemViewHolder.subTitleText.setText(subTitle);
                }

                settingItemViewHolder.icon.setImageResource(settingItem.getIconRes());
                // Type 9 shows the item's value as right-hand text; other types hide that text
                // here.
                if (settingItem.getType() == 9) {
                    settingItemViewHolder.rightText.setVisibility(View.VISIBLE);
                    settingItemViewHolder.rightText.setText(settingItem.getValue());
                } else {
                    settingItemViewHolder.rightText.setVisibility(View.GONE);
                }


                // Only type 2 rows show the switch, checked from isChecked. No listener is put on
                // the switch here; the row click below is the only handler set.
                if (settingItem.getType() == 2) {
                    settingItemViewHolder.radioSwitch.setVisibility(View.VISIBLE);
                    settingItemViewHolder.radioSwitch.setChecked(settingItem.isChecked());
                } else {
                    settingItemViewHolder.radioSwitch.setVisibility(View.GONE);
                }

                // This runs after the type-9 check and decides the result: rightText is shown with
                // the value whenever the value is non-empty, for any type, and hidden when it is
                // empty or null.
                if (TextUtils.isEmpty(settingItem.getValue())) {
                    settingItemViewHolder.rightText.setVisibility(View.GONE);
                } else {
                    settingItemViewHolder.rightText.setVisibility(View.VISIBLE);
                    settingItemViewHolder.rightText.setText(settingItem.getValue());
                }

                // Reports the position this row had when it was bound. For example, a row bound at
                // 4 reports 4 until it is bound again.
                settingItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });

            } else if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
                titleViewHolder.titleText.setText(settingItem.getTitle());
            } else if (holder instanceof VersionViewHolder) {
                VersionViewHolder versionViewHolder = (VersionViewHolder)holder;
                versionViewHolder.versionText.setText(settingItem.getTitle());
                // Version rows report the position the same way as common rows.
                versionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
            } else if (holder instanceof PremiumViewHolder) {
                PremiumViewHolder premiumViewHolder = (PremiumViewHolder)holder;
                premiumViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });

                // The whole row and its inner premium layout both report the same position, so a
                // tap on either one leads to the same item.
                premiumViewHolder.premiumLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
            } else if (holder instanceof AccountViewHolder) {
                // Account rows are handed to AccountBinder, which also receives the listener.
                binder.bindViewHolder(context, holder, position, listener);
            }
        }
    }

    /**
     * On create view holder recycler view . view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the recycler view . view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        View view;

        // Type 5 is a section title, 7 a wide divider, 8 a line divider, 10 the version row, 11
        // the premium row and 13 the account row. Every other type, including 0, 2 and 9, uses the
        // common row with icon, texts, switch and right-hand text.
        if (viewType == 5) {
            int id;
            // Only the title and common rows have mirrored layouts; the other rows use one layout
            // for both directions.
            if (rtl) {
                id = R.layout.item_setting_title_rtl;
            } else {
                id = R.layout.item_setting_title;
            }
            view = LayoutInflater.from(context).inflate(id, parent, false);
            result = new TitleViewHolder(view);
        } else if (viewType == 7) {
            view = LayoutInflater.from(context).inflate(R.layout.item_setting_wide_divider, parent, false);
            result = new PlainViewHolder(view);
        } else if (viewType == 8) {
            view = LayoutInflater.from(context).inflate(R.layout.item_setting_line_divider, parent, false);
            result = new EmptyViewHolder(view);
        } else if (viewType == 10) {
            view = LayoutInflater.from(context).inflate(R.layout.item_setting_version, parent, false);
            result = new VersionViewHolder(view);
        } else if (viewType == 11) {
            view = LayoutInflater.from(context).inflate(R.layout.item_setting_iap, parent, false);
            result = new PremiumViewHolder(view);
        } else if (viewType == 13) {
            // Both the holder and its layout come from AccountBinder.
            result = binder.createViewHolder(parent);
        } else {
            int id;
            if (rtl) {
                id = R.layout.item_setting_common_rtl;
            } else {
                id = R.layout.item_setting_common;
            }
            view = LayoutInflater.from(context).inflate(id, parent, false);
            result = new SettingItemViewHolder(view);
        }

        return result;
    }

    /**
     * The interface On item click listener.
     */
    public interface OnItemClickListener {
        /**
         * On item click.
         *
         * @param position the position
         */
        void onItemClick(int position);
    }
}
