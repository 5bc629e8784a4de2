/*
 * Shows a popup fragment with two panels: a sign-in panel, or, when LoginUtils reports a user is
 * logged in, an account panel with avatar, name, login-type icon, email, logout and delete-account
 * actions. setupContent picks which panel to fill and then binds the click listeners. Panels slide
 * up from below the screen while a mask view fades in. hideWithAnimation reverses this and, once
 * the slide ends, asks MainActivity to hide the popup. Signing in goes through LoginManager2,
 * whose callback logs events, starts settings sync and posts a LOGIN event; logout posts LOGOUT.
 * All view access goes through findViewCached, whose id-to-view map F0 empties.
 */
package app.exercise.fragment;

import android.animation.Animator;
import android.content.Context;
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
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;
import stretching.stretch.exercises.back.view.CircleImageView;

import app.auth.AuthUtils;
import app.listener2.StringDecoder;
import app.listener2.ViewIds;
import app.dialogs.DeleteAccountDialog;
import app.fit.GoogleFitController;
import app.stats.Prefs;
import app.sync.SettingsSync;
import app.analytics.GameEvents;
import app.util3.ToastHelper;
import app.login.LoginCallback;
import app.login.LoginManager2;
import app.login.LoginType;
import app.login.LoginUtils;
import app.message.AnimatorEndListener;
import events.ExerciseEvent;
import eventbus.EventBus;
import display.DisplayUtils;
import startup.AnalyticsInitializer;
import config.ContextConfigurator;
import click.ViewClicks;
import util.DeviceInfoUtil;
import util.NetworkUtil;

/**
 * Every callback that runs later (posted runnables, animation listeners, login callbacks, dialog
 * buttons) checks i0() again before touching views, because it may run after the popup state has
 * changed.
 */
public final class LoginDialogFragment extends BaseAdFragment {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = StringDecoder.decode("", "");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recent DeleteAccountDialog created by openSupportDialog; each call replaces
     * it.
     */
    private DeleteAccountDialog supportDialog;
    /**
     * Filled lazily by findViewCached and emptied by clearViewCache; it only ever holds views that
     * were found, never nulls.
     */
    public Map<Integer, View> viewCache;

    public LoginDialogFragment() {
        super();
        this.viewCache = new LinkedHashMap<>();
    }

    /**
     * Each anonymous listener forwards to a static helper that takes the fragment. The close
     * button, the outside view and the cancel button all end in cancel(), so they dismiss the
     * popup the same way.
     */
    private final void bindClickListeners() {
        ((ImageView) findViewCached(ViewIds.closeButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginDialogFragment.onCloseButtonClick(LoginDialogFragment.this, view);
            }
        });
        ((ImageView) findViewCached(ViewIds.logoutButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginDialogFragment.onLogoutButtonClick(LoginDialogFragment.this, view);
            }
        });
        findViewCached(ViewIds.outsideView).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginDialogFragment.onBackClick(LoginDialogFragment.this, view);
            }
        });
        ((TextView) findViewCached(ViewIds.googleLoginButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginDialogFragment.onGoogleClick(LoginDialogFragment.this, view);
            }
        });
        ((TextView) findViewCached(ViewIds.cancelButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginDialogFragment.onCancelButtonClick(LoginDialogFragment.this, view);
            }
        });
        // The 0L argument with mask 1 makes the Kotlin default-argument helper use the default
        // throttle interval, so rapid repeated taps do not open several support dialogs.
        ViewClicks.setThrottledClickListener$default((TextView) findViewCached(ViewIds.deleteAccountButton), 0L, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                LoginDialogFragment.this.openSupportDialog();
                return Unit.INSTANCE;
            }
        }, 1, null);
    }

    /**
     * Fills the account panel and queues its slide-in. When B() is null the avatar load is
     * skipped, but the text fields are still set.
     */
    private final void bindLoggedInState() {
        if (!i0()) {
            return;
        }
        FragmentActivity activity = B();
        if (activity != null) {
            Glide.with(activity).load(AuthUtils.getUserAvatar()).into((CircleImageView) findViewCached(ViewIds.avatarImage));
        }
        ((TextView) findViewCached(ViewIds.userNameText)).setText(LoginUtils.getDisplayName(b0(R.string.set_backup)));
        // A login type other than GOOGLE or FACEBOOK leaves the icon as the layout defines it.
        if (LoginUtils.getLoginType() == LoginType.GOOGLE) {
            ((ImageView) findViewCached(ViewIds.loginTypeIcon)).setImageResource(R.drawable.icon_login_google_r);
        } else if (LoginUtils.getLoginType() == LoginType.FACEBOOK) {
            ((ImageView) findViewCached(ViewIds.loginTypeIcon)).setImageResource(R.drawable.icon_login_facebook_r);
        }
        String userEmail = LoginUtils.getUserEmailDefault$default(null, 1, null);
        // A null or empty email sets the row to GONE (8) instead of showing a blank line.
        if (TextUtils.isEmpty(userEmail)) {
            ((TextView) findViewCached(ViewIds.emailText)).setVisibility(8);
        } else {
            ((TextView) findViewCached(ViewIds.emailText)).setText(userEmail);
        }
        ((ConstraintLayout) findViewCached(ViewIds.accountLayout)).post(new Runnable() {
            @Override
            public final void run() {
                LoginDialogFragment.showDelayedLayout(LoginDialogFragment.this);
            }
        });
    }

    /**
     * Every dismiss path funnels here. Nothing happens when i0() is false, so a repeated tap after
     * teardown is a no-op.
     */
    public final void cancel() {
        if (i0()) {
            hideWithAnimation();
        }
    }

    private static final void onBackClick(LoginDialogFragment fragment, View view) {
        fragment.dismissFromBackground();
    }

    private static final void onCancelButtonClick(LoginDialogFragment fragment, View view) {
        fragment.cancel();
    }

    private static final void onCloseButtonClick(LoginDialogFragment fragment, View view) {
        fragment.dismissFromCloseButton();
    }

    private static final void onLogoutButtonClick(LoginDialogFragment fragment, View view) {
        fragment.showLogoutConfirm();
    }

    /**
     * Used only for the logged-out state. It mirrors the account panel's posted slide-in but
     * targets the sign-in layout.
     */
    private final void postLayoutAnimation() {
        ((ConstraintLayout) findViewCached(ViewIds.loginLayout)).post(new Runnable() {
            @Override
            public final void run() {
                LoginDialogFragment.onLayoutReady(LoginDialogFragment.this);
            }
        });
    }

    /**
     * Runs from the posted runnable, so it checks i0() again before looking up and animating the
     * account layout.
     */
    private static final void showDelayedLayout(LoginDialogFragment fragment) {
        if (fragment.i0()) {
            ConstraintLayout constraintLayout = (ConstraintLayout) fragment.findViewCached(ViewIds.accountLayout);
            fragment.animateLayoutIn(constraintLayout);
        }
    }

    private static final void onGoogleClick(LoginDialogFragment fragment, View view) {
        fragment.signInWithGoogle();
    }

    /**
     * Same deferred check as showDelayedLayout, applied to the sign-in layout.
     */
    private static final void onLayoutReady(LoginDialogFragment fragment) {
        if (fragment.i0()) {
            ConstraintLayout constraintLayout = (ConstraintLayout) fragment.findViewCached(ViewIds.loginLayout);
            fragment.animateLayoutIn(constraintLayout);
        }
    }

    /**
     * Starts the popup's hide animation and, without waiting for it, creates and shows a new
     * DeleteAccountDialog on the current activity.
     */
    private final void openSupportDialog() {
        FragmentActivity activity = B();
        ToastHelper.showMessage(activity, StringDecoder.decode("", ""), "");
        hideWithAnimation();
        FragmentActivity dialogActivity = B();
        this.supportDialog = new DeleteAccountDialog(dialogActivity);
        DeleteAccountDialog deleteAccountDialog = this.supportDialog;
        if (deleteAccountDialog != null) {
            deleteAccountDialog.show();
        }
    }

    /**
     * Called from s0 after the superclass runs. Listeners are bound in both branches, so every
     * button in the layout responds whichever panel is shown.
     */
    public final void setupContent() {
        FragmentActivity activity = B();
        ToastHelper.showMessage(activity, StringDecoder.decode("", ""), "");
        if (LoginUtils.isLoggedIn()) {
            bindLoggedInState();
        } else {
            postLayoutAnimation();
        }
        bindClickListeners();
    }

    /**
     * OK routes to signOutConfirmed, and Cancel routes to a no-op handler so the dialog just
     * closes. An exception while building or showing the dialog is printed and swallowed, so the
     * popup simply stays open.
     */
    public final void showLogoutConfirm() {
        if (!i0()) {
            return;
        }
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(B());
        builder.h(b0(R.string.login_out_sure)).q(b0(R.string.ttslib_OK), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                LoginDialogFragment.signOutConfirmed(LoginDialogFragment.this, dialogInterface, which);
            }
        });
        builder.l(b0(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                LoginDialogFragment.onNoOpClick(dialogInterface, which);
            }
        });
        try {
            builder.a().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once for a null view. setY places the panel at the screen height, and animating
     * translationY to 0 brings it back to its layout position. For example, a 2000 px screen with
     * the panel's top at 1200 gives a start translation of 800 that falls to 0 over 300 ms. The
     * mask fades from 0 to 1 over the same time.
     */
    private final void animateLayoutIn(View view) {
        if (view == null) {
            return;
        }
        int maskId = ViewIds.maskView;
        findViewCached(maskId).setAlpha(0.0f);
        findViewCached(maskId).setVisibility(0);
        findViewCached(maskId).animate().alpha(1.0f).setDuration(300L).start();
        // Start below the screen and slide up into place.
        view.setY(DisplayUtils.getScreenHeight(B()));
        view.setVisibility(0);
        view.animate().translationY(0.0f).setDuration(300L).start();
    }

    /**
     * The Google Fit sign-out and the resetting of the two flags happen only for a Google login
     * whose flag is true. For any login type it then calls logout, posts LOGOUT and hides the
     * popup.
     */
    private static final void signOutConfirmed(LoginDialogFragment fragment, DialogInterface dialog, int which) {
        if (!fragment.i0()) {
            return;
        }
        if (LoginUtils.getLoginType() == LoginType.GOOGLE) {
            FragmentActivity activity = fragment.B();
            if (Prefs.getBoolean(activity, StringDecoder.decode("", ""), false)) {
                Object helper = GoogleFitController.helper;
                FragmentActivity fitActivity = fragment.B();
                new GoogleFitController(fitActivity).signOutAndReset();
                FragmentActivity prefsActivity = fragment.B();
                Prefs.putBoolean(prefsActivity, StringDecoder.decode("", ""), false);
                FragmentActivity otherPrefsActivity = fragment.B();
                Prefs.putBoolean(otherPrefsActivity, StringDecoder.decode("", ""), false);
                if (fragment.B() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) fragment.B();
                    mainActivity.showLogOutToast();
                }
            }
        }
        LoginManager2 loginManager = LoginManager2.INSTANCE;
        FragmentActivity logoutActivity = fragment.B();
        loginManager.logout(logoutActivity);
        EventBus.getDefault().post(new ExerciseEvent(ExerciseEvent.Type.LOGOUT));
        fragment.hideWithAnimation();
    }

    private static final void onNoOpClick(DialogInterface dialog, int which) {
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Tapping outside the panel behaves exactly like cancel.
     */
    public final void dismissFromBackground() {
        cancel();
    }

    /**
     * The close icon behaves exactly like cancel.
     */
    public final void dismissFromCloseButton() {
        cancel();
    }

    public final int getLayoutResId() {
        return R.layout.layout_login_pop;
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Slides each visible panel down by its own height over 300 ms and fades the mask to 0. The
     * shared end listener hides the popup through MainActivity.
     */
    public final void hideWithAnimation() {
        if (!i0()) {
            return;
        }
        AnimatorEndListener animatorListener = new AnimatorEndListener() {
            @Override
            protected void onAnimationFinished(Animator animator) {
                if (!LoginDialogFragment.this.i0()) {
                    return;
                }
                // The popup is hidden only when the host is a MainActivity; any other host keeps
                // the fragment in place.
                if (LoginDialogFragment.this.B() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) LoginDialogFragment.this.B();
                    if (mainActivity != null) {
                        mainActivity.hidePopFragment();
                    }
                }
                // A view's animate() keeps the same animator, so the listener must be cleared;
                // otherwise a later slide-in on that panel would fire the hide logic again when it
                // ended.
                if (((ConstraintLayout) LoginDialogFragment.this.findViewCached(ViewIds.loginLayout)) != null) {
                    ((ConstraintLayout) LoginDialogFragment.this.findViewCached(ViewIds.loginLayout)).animate().setListener(null);
                }
                if (((ConstraintLayout) LoginDialogFragment.this.findViewCached(ViewIds.accountLayout)) != null) {
                    ((ConstraintLayout) LoginDialogFragment.this.findViewCached(ViewIds.accountLayout)).animate().setListener(null);
                }
            }
        };
        int loginId = ViewIds.loginLayout;
        // 0 is VISIBLE. A hidden panel is not animated and so never gets the listener.
        if (((ConstraintLayout) findViewCached(loginId)).getVisibility() == 0) {
            ((ConstraintLayout) findViewCached(loginId)).animate().translationY(((ConstraintLayout) findViewCached(loginId)).getHeight()).setListener(animatorListener).setDuration(300L).start();
        }
        int accountId = ViewIds.accountLayout;
        if (((ConstraintLayout) findViewCached(accountId)).getVisibility() == 0) {
            ((ConstraintLayout) findViewCached(accountId)).animate().translationY(((ConstraintLayout) findViewCached(accountId)).getHeight()).setListener(animatorListener).setDuration(300L).start();
        }
        findViewCached(ViewIds.maskView).animate().alpha(0.0f).setDuration(300L).start();
    }

    /**
     * Inflates layout_login_pop with attachToRoot false, so the caller attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(getLayoutResId(), viewGroup, false);
    }

    /**
     * Calls the superclass, then empties the cache, so later lookups search the current root view
     * instead of returning views held from before.
     */
    @Override
    public void F0() {
        super.F0();
        clearViewCache();
    }

    /**
     * Content is bound only after the superclass call has finished.
     */
    @Override
    public void s0(Bundle bundle) {
        super.s0(bundle);
        setupContent();
    }

    /**
     * Does nothing when i0() is false or there is no activity. Without network it shows a short
     * toast (duration 0) with drive_network_error and starts no login.
     */
    public final void signIn(LoginType type) {
        if (!i0() || B() == null) {
            return;
        }
        FragmentActivity activity = B();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // The login type name is appended to the event value, so each provider is counted
            // separately.
            GameEvents.logCustomEvent(B(), StringDecoder.decode("", ""), StringDecoder.decode("", "") + type.name());
            LoginManager2 loginManager = LoginManager2.INSTANCE;
            FragmentActivity loginActivity = B();
            // Each callback method first checks i0(), because the result can arrive after the
            // popup is gone. Every path that passes the check ends with hideWithAnimation.
            loginManager.login(loginActivity, type, new LoginCallback() {
                @Override
                public void onCancel() {
                    if (!LoginDialogFragment.this.i0()) {
                        return;
                    }
                    LoginDialogFragment.this.hideWithAnimation();
                }

                @Override
                public void onError(Exception e) {
                    if (!LoginDialogFragment.this.i0()) {
                        return;
                    }
                    GameEvents.logCustomEvent(LoginDialogFragment.this.B(), StringDecoder.decode("", ""), StringDecoder.decode("", "") + type.name());
                    // The exception's class and message, joined by '_', are sent as an event and
                    // also written to the log below.
                    GameEvents.logCustomEvent(LoginDialogFragment.this.B(), StringDecoder.decode("", ""), e.getClass().toString() + '_' + e.getMessage());
                    String tag = StringDecoder.decode("", "");
                    StringBuilder sb = new StringBuilder();
                    sb.append(e.getClass().toString());
                    sb.append('_');
                    sb.append(e.getMessage());
                    Log.e(tag, sb.toString());
                    LoginDialogFragment.this.hideWithAnimation();
                }

                @Override
                public void onSuccess(com.google.firebase.auth.t_2 user) {
                    if (!LoginDialogFragment.this.i0()) {
                        return;
                    }
                    GameEvents.logCustomEvent(LoginDialogFragment.this.B(), StringDecoder.decode("", ""), StringDecoder.decode("", "") + type.name());
                    FragmentActivity successActivity = LoginDialogFragment.this.B();
                    // The toast text joins the sync info with device info, obtained with default
                    // arguments through the $default helper.
                    ToastHelper.showMessage(successActivity, StringDecoder.decode("", ""), SettingsSync.getSyncInfo() + StringDecoder.decode("", "") + DeviceInfoUtil.getInfo$default(LoginDialogFragment.this.B(), null, 0, 3, null));
                    // Sync starts before the LOGIN event is posted, so subscribers receive it
                    // after sync has begun.
                    SettingsSync.startSync(LoginDialogFragment.this.B());
                    EventBus.getDefault().post(new ExerciseEvent(ExerciseEvent.Type.LOGIN));
                    LoginDialogFragment.this.hideWithAnimation();
                }
            });
            return;
        }
        FragmentActivity toastActivity = B();
        Toast.makeText(toastActivity, b0(R.string.drive_network_error), 0).show();
    }

    public final void signInWithGoogle() {
        signIn(LoginType.GOOGLE);
    }

    // Looks up a view in the fragment's root view, caching it by id.
    public View findViewCached(int id) {
        View view;
        Map<Integer, View> map = this.viewCache;
        View cached = map.get(Integer.valueOf(id));
        if (cached == null) {
            View root = e0();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    map.put(Integer.valueOf(id), view);
                }
            } else {
                view = null;
            }
            return view;
        }
        return cached;
    }

    /**
     * Only constructors; the single instance lives in the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Runs the analytics initializer and the context configurator only when I() is non-null, using
     * that same context for both.
     */
    @Override
    public void y0(Bundle bundle) {
        super.y0(bundle);
        if (I() != null) {
            Context context = I();
            AnalyticsInitializer.init(context);
            ContextConfigurator.configure(context);
        }
    }
}
