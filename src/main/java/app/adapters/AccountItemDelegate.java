/*
 * Builds and binds the account row of the settings list. createViewHolder picks a mirrored layout
 * for right-to-left locales. bindViewHolder reads login state and sync status from LoginUtils and
 * AuthUtils to fill the avatar, name, badge and status line, then passes the status display to one
 * of three helpers. showSyncing spins the sync icon and adds a leading drawable, while
 * showSignedInStatus and showSyncFailed cancel the spin, reset the angle and clear the drawable,
 * so a recycled holder does not keep an earlier sync look.
 */
package app.adapters;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.auth.AuthUtils;
import app.login.LoginType;
import app.login.LoginUtils;
import app.message.AnimatorEndListener;
import app.ui.holder2.AccountViewHolder;
import app.util.DisplayUtils;
import app.util3.Capabilities;
import app.util3.RelativeDateFormatter;
import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.R;

/**
 * 负责 account 类型 item 的创建与绑定
 */
public class AccountItemDelegate {

    public AccountItemDelegate() {
    }

    /**
     * RecyclerView attaches the returned view itself, so it is inflated unattached. The layout is
     * fixed when the holder is created, so a holder keeps its direction each time it is rebound.
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        int layoutId = Capabilities.isRtl(parent.getContext())
                ? R.layout.layout_setting_account_rtl
                : R.layout.layout_setting_account;

        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new AccountViewHolder(v);
    }

    /**
     * The holder must be an AccountViewHolder or the cast throws. position is used only for the
     * row click and not to look up data.
     */
    public void bindViewHolder(Context context,
                               RecyclerView.ViewHolder viewHolder,
                               int position,
                               SettingsAdapter.OnItemClickListener listener) {

        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        holder.rootLayout.setVisibility(View.VISIBLE);

        // 当前同步状态
        int syncState = LoginUtils.getSyncStatus().getStatus();

        // ---------- 登录状态分支 ----------
        if (!LoginUtils.isLoggedIn()) {
            // ===== 未登录 =====
            holder.avatarView.setImageResource(R.drawable.icon_user_default);
            holder.nameView.setText(context.getString(R.string.set_backup));
            holder.statusView.setText(context.getString(R.string.sign_in_tips));

            holder.loggedInLayout.setVisibility(View.GONE);
            holder.googleBadge.setVisibility(View.VISIBLE);
            holder.avatarView.setVisibility(View.GONE);

            // Clears any spin or compound drawable a recycled holder may still carry. When the
            // sync status is 2 this call also writes the last-sync text, which is why the sign-in
            // tip is set again right after it.
            showSignedInStatus(context, holder);
            holder.statusView.setText(context.getString(R.string.sign_in_tips));

        } else {
            // ===== 已登录 =====
            String profileUrl = AuthUtils.getUserAvatar();
            ((RequestBuilder) Glide.with(context)
                    .load(profileUrl)
                    .h(R.drawable.icon_user_default))
                    .into(holder.avatarView);

            String name = LoginUtils.getDisplayName(
                    context.getString(R.string.set_backup));
            holder.nameView.setText(name);

            holder.loggedInLayout.setVisibility(View.VISIBLE);
            holder.googleBadge.setVisibility(View.GONE);

            holder.avatarView.setVisibility(View.VISIBLE);

            // 徽章显示逻辑
            if (LoginUtils.getLoginType() == LoginType.GOOGLE) {
                holder.googleBadge.setVisibility(View.VISIBLE);
            } else if (LoginUtils.getLoginType() == LoginType.FACEBOOK) {
            }

            // Statuses 0 and 2 share the signed-in display, which picks its own text; 1 shows
            // syncing and 3 shows failure. Any other value leaves the status line and icon as the
            // last bind set them.
            switch (syncState) {
                case 0:
                    showSignedInStatus(context, holder);
                    break;
                case 1:
                    showSyncing(context, holder);
                    break;
                case 2:
                    showSignedInStatus(context, holder);
                    break;
                case 3:
                    showSyncFailed(context, holder);
                    break;
            }

            holder.manageButton.setOnClickListener(v -> {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).showPopFragment();
                }
            });
        }

        // The listener is the value passed in at bind time. A listener set on the adapter later
        // only reaches this row after it is bound again, and a null listener makes the click do
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position);
        });
    }

    /**
     * Each lap turns the icon 360 degrees in 1000 ms. The first lap targets an absolute 360. When
     * the end listener fires, it adds 360 to the current angle, so a lap that ends at 360 next
     * targets 720.
     */
    private void showSyncing(Context context, AccountViewHolder holder) {
        AnimatorEndListener onEnd = new AnimatorEndListener() {
            @Override
            protected void onAnimationFinished(Animator animation) {
                float fromDegrees = holder.syncIcon.getRotation();
                holder.syncIcon.animate()
                        .rotation(fromDegrees + 360.f)
                        .setDuration(1000)
                        .start();
            }
        };

        holder.syncIcon.setImageResource(R.drawable.icon_login_backup);
        holder.syncIcon.animate()
                .rotation(360.0f)
                .setDuration(1000)
                .setInterpolator(new LinearInterpolator())
                .setListener(onEnd)
                .start();

        Drawable drawable = ContextCompat.getDrawable(context,
                R.drawable.icon_login_synchronizing);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set to a 13 dp
            // square here. The other helpers remove the drawable with the intrinsic-bounds variant
            // and nulls.
            int tw = DisplayUtils.dpToPx(context, 13);
            int th = DisplayUtils.dpToPx(context, 13);
            drawable.setBounds(0, 0, tw, th);
            holder.statusView.setCompoundDrawables(drawable, null, null, null);
        }
        holder.statusView.setText(context.getString(R.string.drive_syncing_data));
    }

    private void showSignedInStatus(Context context, AccountViewHolder holder) {
        // setRotation(0) follows cancel because cancelling leaves the icon at whatever angle the
        // spin had reached.
        holder.statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        holder.syncIcon.animate().cancel();
        holder.syncIcon.setRotation(0);
        holder.syncIcon.setImageResource(R.drawable.icon_login_backup);

        // Reads the status again instead of taking it as a parameter, so the not-logged-in branch
        // gets the same choice. For any status other than 0 or 2 the text stays unchanged.
        int syncStatus = LoginUtils.getSyncStatus().getStatus();
        if (syncStatus == 0) {
            holder.statusView.setText(context.getString(R.string.sign_in_tips));
        } else if (syncStatus == 2) {
            String time = RelativeDateFormatter.formatRelativeDate(
                    context, LoginUtils.getSyncStatus().getTime());
            holder.statusView.setText(context.getString(R.string.last_sync, time));
        }
    }

    private void showSyncFailed(Context context, AccountViewHolder holder) {
        holder.statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.syncIcon.animate().cancel();
        holder.syncIcon.setRotation(0);
        holder.syncIcon.setImageResource(R.drawable.ic_sync_problem);
        holder.statusView.setText(context.getString(R.string.sync_failed));
    }
}
