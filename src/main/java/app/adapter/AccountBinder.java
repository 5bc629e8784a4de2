/*
 * Builds and binds the account row of a settings list. createViewHolder inflates a left-to-right
 * or right-to-left layout, and bindViewHolder fills it from AuthUtils. Signed-in users get their
 * avatar, their display name and a subtitle driven by the sync status code, while signed-out users
 * get the default icon and the sign-in tips. The three private helpers each reset or start the
 * sync icon's rotation and set the subtitle text and its leading drawable, so each bind leaves the
 * icon in a state that matches the current status.
 */
package app.adapter;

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

import app.auth.AuthUtils;
import app.login.LoginType;
import app.util3.RelativeDateFormatter;
import app.common.LocaleUtil;
import app.viewholder2.AccountViewHolder;
import display.DimenUtil;
import app.message.AnimatorEndListener;

import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.R;

public class AccountBinder {
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        int layout = R.layout.layout_setting_account;
        // The RTL layout is chosen from the parent's context, so the row is mirrored whenever the
        // locale reads right to left.
        if (LocaleUtil.isRtl(parent.getContext())) {
            layout = R.layout.layout_setting_account_rtl;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        AccountViewHolder viewHolder = new AccountViewHolder(view);
        return viewHolder;
    }

    public void bindViewHolder(Context context, RecyclerView.ViewHolder viewHolder, int position, SettingAdapter.OnItemClickListener listener) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;
        holder.layout.setVisibility(View.VISIBLE);
        // The status is read once before the branches. Status 0 and 2 both go to
        // showSignInOrLastSync, which reads the status again to choose between the sign-in tip and
        // the last-sync time.
        int status = AuthUtils.getSyncStatus().getStatus();
        if (AuthUtils.isLoggedIn()) {
            Glide.with(context).load(AuthUtils.getUserAvatar()).placeholder(R.drawable.icon_user_default).into(holder.icon);
            // A user without a display name sees the backup label as the row title.
            holder.nameText.setText(AuthUtils.getDisplayNameOrDefault(context.getString(R.string.set_backup)));
            holder.enterIcon.setVisibility(View.VISIBLE);
            // The badge is hidden first and shown again only for Google sign-ins, so a recycled
            // row never keeps a badge from an earlier bind.
            holder.googleIcon.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            if (AuthUtils.getProviderType() == LoginType.GOOGLE) {
                holder.googleIcon.setVisibility(View.VISIBLE);
            } else if (AuthUtils.getProviderType() == LoginType.FACEBOOK) {
                // Facebook accounts show no provider badge
            }

            // 0: idle, 1: syncing, 2: synced, 3: failed
            if (status == 0) {
                showSignInOrLastSync(context, holder);
            } else if (status == 1) {
                showSyncing(context, holder);
            } else if (status == 2) {
                showSignInOrLastSync(context, holder);
            } else if (status == 3) {
                showSyncFailed(context, holder);
            }

            // Only the inner background area opens the login popup, and only when the row's
            // context is MainActivity; other hosts get no action from this tap.
            holder.clickBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).showLoginPop();
                    }
                }
            });
        } else {
            holder.icon.setImageResource(R.drawable.icon_user_default);
            holder.nameText.setText(context.getString(R.string.set_backup));
            holder.subTitleText.setText(context.getString(R.string.sign_in_tips));
            holder.enterIcon.setVisibility(View.GONE);
            holder.googleIcon.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            // This resets the sync icon and its rotation. The subtitle is set again afterwards
            // because the helper writes the last-sync time when the status is 2.
            showSignInOrLastSync(context, holder);
            holder.subTitleText.setText(context.getString(R.string.sign_in_tips));
        }
        // The whole row reports its adapter position to the optional listener, whether or not the
        // user is signed in.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    private void showSyncFailed(Context context, AccountViewHolder holder) {
        // Clearing the compound drawables removes the progress icon that showSyncing places beside
        // the subtitle.
        holder.subTitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Cancelling and zeroing the rotation stops the spin started by showSyncing and leaves the
        // problem icon upright.
        holder.syncIcon.animate().cancel();
        holder.syncIcon.setRotation(0);
        holder.syncIcon.setImageResource(R.drawable.ic_sync_problem);
        holder.subTitleText.setText(context.getString(R.string.sync_failed));
    }

    private void showSyncing(Context context, AccountViewHolder holder) {
        // Each time a turn ends, 360 degrees are added to the current angle. Because the listener
        // stays attached to the view's animator, the icon keeps spinning at one second per turn
        // until another state cancels it.
        AnimatorEndListener listener = new AnimatorEndListener() {
            @Override
            protected void onAnimationFinished(Animator animation) {
                float rotation = holder.syncIcon.getRotation();
                holder.syncIcon.animate().rotation(rotation + 360).setDuration(1000).start();// 顺时针旋转360
            }
        };
        holder.syncIcon.setImageResource(R.drawable.icon_login_backup);
        // The linear interpolator keeps the speed constant, so chained turns join without easing
        // at each end.
        holder.syncIcon.animate().rotation(360).setDuration(1000).setInterpolator(new LinearInterpolator()).setListener(listener).start();
        Drawable progress = ContextCompat.getDrawable(context, R.drawable.icon_login_synchronizing);
        if (progress != null) {
            // setCompoundDrawables uses the bounds exactly as given, so the drawable is sized here
            // to 13 dp square; a drawable with empty bounds draws nothing.
            progress.setBounds(0, 0, DimenUtil.dpToPx(context, 13), DimenUtil.dpToPx(context, 13));
            holder.subTitleText.setCompoundDrawables(progress, null, null, null);
        }
        holder.subTitleText.setText(context.getString(R.string.drive_syncing_data));
    }

    private void showSignInOrLastSync(Context context, AccountViewHolder holder) {
        holder.subTitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.syncIcon.animate().cancel();
        holder.syncIcon.setRotation(0);
        holder.syncIcon.setImageResource(R.drawable.icon_login_backup);
        // For any status other than 0 or 2, this only resets the icon and leaves the subtitle as
        // it was.
        if (AuthUtils.getSyncStatus().getStatus() == 0) {
            holder.subTitleText.setText(context.getString(R.string.sign_in_tips));
        } else if (AuthUtils.getSyncStatus().getStatus() == 2) {
            holder.subTitleText.setText(context.getString(R.string.last_sync, RelativeDateFormatter.formatRelativeDate(context, AuthUtils.getSyncStatus().getTime())));
        }
    }
}
