/*
 * Shows a bottom popup over a dimming mask that either offers Google sign-in or, when a user is
 * already signed in, shows that account with a logout option. onActivityCreated runs initViews,
 * which picks the panel from AuthUtils.isLoggedIn(), posts its slide-in animation and then binds
 * the click handlers. Sign-in goes from startLogin to LoginManager2 with an AuthCallbackImpl that
 * reports the outcome and closes the popup, while logout first asks for confirmation in a dialog.
 * Every close path funnels into dismissPopup, which slides the visible panel down and asks
 * MainActivity to hide the popup. Views are looked up through a per-id cache that onDestroyView
 * empties.
 */
package app.exercise.fragment;

import android.animation.Animator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.auth.FirebaseUser;

import java.util.LinkedHashMap;
import java.util.Map;

import views.LoginPopIds;

import app.auth.AuthUtils;
import app.login.LoginCallback;
import app.login.LoginManager2;
import app.login.LoginType;

import app.common.DebugToaster;

import app.sync.UserDataSync;

import app.exercise2.SevenMinsPrefs;

import app.fit.GoogleFitController;

import display.DimenUtil;

import event.SyncEvent;

import app.eventbus.EventBusManager;

import analytics.Analytics;

import app.message.AnimatorEndListener;

import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;
import stretching.stretch.exercises.back.view.RoundImageView;

import app.util.DeviceInfo;
import network.NetworkUtils;

public final class LoginPopFragment extends BaseAdFragment {

    /**
     * Shared instance of the Companion holder, which has no state.
     */
    public static final Companion Companion = new Companion();

    /**
     * Each callback returns at once when isAdded() is false, so a result that arrives late does
     * nothing. Every other outcome, cancel included, ends by closing the popup.
     */
    private static final class AuthCallbackImpl implements LoginCallback {
        private final LoginPopFragment fragment;
        /**
         * Kept so the analytics labels match the one startLogin sent, e.g. start_GOOGLE followed
         * by success_GOOGLE or fail_GOOGLE.
         */
        private final LoginType type;

        public AuthCallbackImpl(LoginPopFragment outer, LoginType type) {
            this.fragment = outer;
            this.type = type;
        }

        @Override
        public void onCancel() {
            if (!fragment.isAdded()) return;
            fragment.dismissPopup();
        }

        @Override
        public void onError(Exception exception) {
            if (!fragment.isAdded()) return;
            Analytics.event(fragment.getActivity(), "login", "fail_" + type.name());
            // Class.toString() yields "class " plus the full class name, so the label reads like
            // class java.io.IOException_ followed by the message, which may be null.
            Analytics.event(fragment.getActivity(), "login_fail", exception.getClass() + "_" + exception.getMessage());
            Log.e("--login error--", exception.getClass() + "_" + exception.getMessage());
            fragment.dismissPopup();
        }

        @Override
        public void onSuccess(FirebaseUser firebaseUser) {
            if (!fragment.isAdded()) return;
            Analytics.event(fragment.getActivity(), "login", "success_" + type.name());
            DebugToaster.logAndToast(fragment.getActivity(), "account_login_success",
                    UserDataSync.getLoginProvider() + "->" + DeviceInfo.getDeviceInfo(fragment.getActivity()));
            // Sync is started before LOGIN_SUCCESS is posted, so subscribers hear of the login
            // after the sync has been started; the popup closes last.
            UserDataSync.startSync(fragment.getActivity());
            EventBusManager.getDefault().post(new SyncEvent(SyncEvent.Type.LOGIN_SUCCESS));
            fragment.dismissPopup();
        }
    }

    private final Handler mainHandler;
    /**
     * Views keyed by id and filled lazily by findCachedViewById. onDestroyView() clears it, so later lookups
     * go back to getView().
     */
    public Map<Integer, View> viewCache;

    public LoginPopFragment() {
        super();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Negative-button handler for the logout dialog; doing nothing lets the dialog close itself
     * without logging out.
     */
    private static final void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    /**
     * Must run only once getView() returns the inflated root. Otherwise findCachedViewById returns null
     * and setOnClickListener throws. ivClose and ivDismiss both end up in dismissPopup.
     */
    private void bindClickListeners() {
        ((ImageView) findCachedViewById(LoginPopIds.ivClose)).setOnClickListener(view ->
                onCloudSyncClick(this, view));

        ((ImageView) findCachedViewById(LoginPopIds.ivDismiss)).setOnClickListener(view ->
                onDriveSyncClick(this, view));

        findCachedViewById(LoginPopIds.btnLoginGoogle).setOnClickListener(view ->
                onGoogleLoginClick(this, view));

        ((TextView) findCachedViewById(LoginPopIds.tvCancel)).setOnClickListener(view ->
                onCancelClick(this, view));

        ((TextView) findCachedViewById(LoginPopIds.tvLogout)).setOnClickListener(view ->
                onLogoutClick(this, view));
    }

    /**
     * Each of these static helpers gets the fragment passed in and only forwards to one instance
     * method.
     */
    private static final void onCloudSyncClick(LoginPopFragment fragment, View view) {
        fragment.dismissCloudOption();
    }

    private static final void onDriveSyncClick(LoginPopFragment fragment, View view) {
        fragment.dismissDriveOption();
    }

    private static final void onGoogleLoginClick(LoginPopFragment fragment, View view) {
        fragment.loginWithGoogle();
    }

    private static final void onCancelClick(LoginPopFragment fragment, View view) {
        fragment.cancel();
    }

    private static final void onLogoutClick(LoginPopFragment fragment, View view) {
        fragment.showLogoutConfirm();
    }

    /**
     * The post runs later on the panel's queue, so runShowLoginPanel checks isAdded() again before
     * animating.
     */
    private void showLoginPanel() {
        ((ConstraintLayout) findCachedViewById(LoginPopIds.layoutLogin)).post(() -> runShowLoginPanel(this));
    }

    private static final void runShowLoginPanel(LoginPopFragment fragment) {
        if (!fragment.isAdded()) return;
        fragment.animateSlideIn((ConstraintLayout) fragment.findCachedViewById(LoginPopIds.layoutLogin));
    }

    /**
     * Guarded on its own because getString below throws when the fragment is not attached.
     */
    private void showBackupPanel() {
        if (!isAdded()) return;
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            // Glide needs a live activity, so the avatar load is skipped when getActivity() is
            // null while the rest of the panel still fills in.
            com.bumptech.glide.Glide.with(activity)
                    .load(AuthUtils.getUserAvatar())
                    .into((RoundImageView) findCachedViewById(LoginPopIds.ivAvatar));
        }
        ((TextView) findCachedViewById(LoginPopIds.tvUserName)).setText(AuthUtils.getDisplayNameOrDefault(getString(R.string.set_backup)));
        // Only GOOGLE and FACEBOOK change the provider icon; any other provider keeps whatever the
        // layout declares.
        if (AuthUtils.getProviderType() == LoginType.GOOGLE) {
            ((ImageView) findCachedViewById(LoginPopIds.ivLoginType)).setImageResource(R.drawable.icon_login_google_r);
        } else if (AuthUtils.getProviderType() == LoginType.FACEBOOK) {
            ImageView typeIcon = (ImageView) findCachedViewById(LoginPopIds.ivLoginType);
            typeIcon.setImageResource(R.drawable.icon_login_facebook_r);
        }
        String email = AuthUtils.getUserEmailOrDefault("");

        // TextUtils.isEmpty is true for both null and "". In that case the email row is set to
        // GONE instead of showing blank text.
        if (TextUtils.isEmpty(email)) {
            ((TextView) findCachedViewById(LoginPopIds.tvEmail)).setVisibility(View.GONE);
        } else {
            ((TextView) findCachedViewById(LoginPopIds.tvEmail)).setText(email);
        }
        ((ConstraintLayout) findCachedViewById(LoginPopIds.layoutBackup)).post(() -> runShowBackupPanel(this));
    }

    private static final void runShowBackupPanel(LoginPopFragment fragment) {
        if (!fragment.isAdded()) return;
        fragment.animateSlideIn((ConstraintLayout) fragment.findCachedViewById(LoginPopIds.layoutBackup));
    }

    /**
     * A null panel returns before the mask is touched, so neither the mask nor a panel animates.
     */
    private void animateSlideIn(View panel) {
        if (panel == null) return;

        // The mask is reset to transparent before it fades to opaque over the same 300 ms as the
        // panel, so both finish together.
        findCachedViewById(LoginPopIds.viewMask).setAlpha(0f);
        findCachedViewById(LoginPopIds.viewMask).setVisibility(View.VISIBLE);
        findCachedViewById(LoginPopIds.viewMask).animate().alpha(1f).setDuration(300).start();

        // setY puts the panel's top at the screen's bottom edge, which sets translationY to screen
        // height minus the panel's top; animating translationY to 0 slides it back to its laid-out
        // place. E.g. a top of 1200 on a 1920 screen starts at translationY 720.
        panel.setY(DimenUtil.getScreenHeight(getActivity()));
        panel.setVisibility(View.VISIBLE);
        panel.animate()
                .translationY(0f)
                .setDuration(300)
                .start();
    }

    /**
     * Google Fit is reset only for a Google account with the fit option on; otherwise only the
     * account logout, the LOGOUT event and the close run.
     */
    private static final void onLogoutConfirmed(LoginPopFragment fragment, DialogInterface dialog, int which) {
        if (!fragment.isAdded()) return;
        if (AuthUtils.getProviderType() == LoginType.GOOGLE
                && SevenMinsPrefs.getBooleanPref(fragment.getActivity(), "google_fit_option", false)) {
            Object companion = GoogleFitController.helper;
            GoogleFitController manager = new GoogleFitController(fragment.getActivity());
            manager.signOutAndReset();
            // Both Fit prefs are turned off after the sign-out call.
            SevenMinsPrefs.setBooleanPref(fragment.getActivity(), "google_fit_authed", false);
            SevenMinsPrefs.setBooleanPref(fragment.getActivity(), "google_fit_option", false);
            if (fragment.getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) fragment.getActivity();
                mainActivity.showLogoutToast();
            }
        }
        // Logout runs before LOGOUT is posted, so subscribers see the signed-out state.
        LoginManager2.INSTANCE.logout(fragment.getActivity());
        EventBusManager.getDefault().post(new SyncEvent(SyncEvent.Type.LOGOUT));
        fragment.dismissPopup();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // initViews runs here, after onCreateView, because it reaches views through getView().
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false so the fragment manager adds the root itself.
        return inflater.inflate(getLayoutRes(), viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after super so no view from the destroyed tree is handed out for a new one.
        clearViewCache();
    }

    @Override
    protected String pageTitle() {
        return "LoginPopFragment";
    }

    public final void cancel() {
        if (!isAdded()) return;
        dismissPopup();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    /**
     * Returns null when getView() is null or the id is not in the tree. A null is never cached, so a
     * later call looks again.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> cache = viewCache;
        View view = cache.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                }
            } else {
                view = null;
            }
        }
        return view;
    }

    public final void dismissPopup() {
        if (!isAdded()) return;
        AnimatorEndListener listener = new AnimatorEndListener() {
            @Override
            protected void onAnimationFinished(Animator animator) {
                if (!LoginPopFragment.this.isAdded()) return;
                if (LoginPopFragment.this.getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) LoginPopFragment.this.getActivity();
                    if (mainActivity != null) {
                        mainActivity.hideLoginPop();
                    }
                }
                // ViewPropertyAnimator keeps its listener between runs, so clearing it stops this
                // listener firing on later animations of the same view.
                if ((ConstraintLayout) LoginPopFragment.this.findCachedViewById(LoginPopIds.layoutLogin) != null) {
                    ((ConstraintLayout) LoginPopFragment.this.findCachedViewById(LoginPopIds.layoutLogin)).animate().setListener(null);
                }
                if ((ConstraintLayout) LoginPopFragment.this.findCachedViewById(LoginPopIds.layoutBackup) != null) {
                    ((ConstraintLayout) LoginPopFragment.this.findCachedViewById(LoginPopIds.layoutBackup)).animate().setListener(null);
                }
            }
        };

        // The same listener goes on each visible panel's animation, so it runs once per panel that
        // animates. A translationY equal to the height moves the panel down by its own height,
        // e.g. a 600 px panel ends 600 px lower.
        if (((ConstraintLayout) findCachedViewById(LoginPopIds.layoutLogin)).getVisibility() == View.VISIBLE) {
            ((ConstraintLayout) findCachedViewById(LoginPopIds.layoutLogin)).animate()
                    .translationY(((ConstraintLayout) findCachedViewById(LoginPopIds.layoutLogin)).getHeight())
                    .setListener(listener)
                    .setDuration(300)
                    .start();
        }
        if (((ConstraintLayout) findCachedViewById(LoginPopIds.layoutBackup)).getVisibility() == View.VISIBLE) {
            ((ConstraintLayout) findCachedViewById(LoginPopIds.layoutBackup)).animate()
                    .translationY(((ConstraintLayout) findCachedViewById(LoginPopIds.layoutBackup)).getHeight())
                    .setListener(listener)
                    .setDuration(300)
                    .start();
        }
        // The mask only fades to transparent here; its visibility is not changed.
        findCachedViewById(LoginPopIds.viewMask).animate().alpha(0f).setDuration(300).start();
    }

    public final void dismissCloudOption() {
        dismissPopup();
    }

    public final void dismissDriveOption() {
        dismissPopup();
    }

    public final int getLayoutRes() {
        return R.layout.layout_login_pop;
    }

    public final void loginWithGoogle() {
        startLogin(LoginType.GOOGLE);
    }

    /**
     * The panel choice reads the sign-in state once; it is not checked again while the popup stays
     * open.
     */
    public final void initViews() {
        DebugToaster.logAndToast(getActivity(), "account_syncchoice_show", "");
        if (AuthUtils.isLoggedIn()) {
            showBackupPanel();
        } else {
            showLoginPanel();
        }
        bindClickListeners();
    }

    public final void startLogin(LoginType providerType) {
        // Offline returns after a toast without closing the popup, so the user can try again, and
        // no start event is logged.
        if (!isAdded() || getActivity() == null) return;

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.drive_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Analytics.event(getActivity(), "login", "start_" + providerType.name());
        // A new callback per attempt carries the provider type for its analytics labels.
        LoginManager2.INSTANCE.login(getActivity(), providerType, new AuthCallbackImpl(this, providerType));
    }

    public final void showLogoutConfirm() {
        if (!isAdded()) return;
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.login_out_sure));
        builder.setPositiveButton(
                getString(R.string.ttslib_OK),
                (dialog, which) ->
                        onLogoutConfirmed(this, dialog, which)
        );

        builder.setNegativeButton(
                getString(R.string.cancel),
                (dialog, which) ->
                        ignoreDialogClick(dialog, which)
        );

        // A failure in show() is only printed, which leaves the popup open with no dialog.
        try {
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds nothing and cannot be built outside this class.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
