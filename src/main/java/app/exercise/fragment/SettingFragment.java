/*
 * Builds and handles a settings screen. buildSettingItems fills the shared settingItems list with
 * SettingItem rows in display order, the SettingAdapter bound to that same list in
 * setupRecyclerView draws them, and onItemClick dispatches each tap by the row's title resource
 * id. The list is rebuilt from preferences and helper state in onResume, after pickers and toggles
 * change a value, and on sync bus events; the fragment registers with EventBusManager in
 * onCreateView and unregisters in onDestroy. The Google Fit toggle shows a progress dialog and
 * starts login or sign-out through GoogleFitController; the observer set in observeFitStatus hides
 * the dialog and writes the result into preferences and into that row's checked state.
 */
package app.exercise.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SettingAdapter;

import analytics.Analytics;
import analytics.RestEventLogger;

import app.auth.AuthUtils;

import app.eventbus.EventBusManager;

import callback.RateCallback;

import com.zj.lib.tts.TtsHelper;
import com.zj.lib.tts.TtsSettings;

import dialog.SetNumberDialog;

import event.RefreshEvent;
import event.SyncEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.android.gms.common.GoogleApiAvailability;

import policy.MailHelper;

import app.exercise2.SevenMinsPrefs;

import rating.RateDialog;

import stretching.stretch.exercises.back.DebugActivity;
import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.PayNewActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.SettingActivity;
import stretching.stretch.exercises.back.SplashActivity;
import stretching.stretch.exercises.back.UnitActivity;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;
import stretching.stretch.exercises.back.setting.FitActivity;
import stretching.stretch.exercises.back.setting.SettingReminderActivity;

import app.sync.UserDataSync;

import training.SettingItem;

import app.util3.FeedbackDialog;
import app.common.FeedbackEmailSender;
import app.common.GoogleFitManager;
import app.common.LocaleUtil;
import app.common.PurchaseHelper;
import app.util3.AppLauncher;
import app.util3.RatingPrompt;
import app.util3.ShareHelper;
import app.util3.SoundOptionsLauncher;
import app.common.WorkoutManager;
import app.fit.GoogleFitController;

/**
 * Implements the adapter's click callback, so the adapter created in setupRecyclerView reports
 * taps back to onItemClick with the tapped row's position.
 */
public class SettingFragment extends BaseAdFragment implements
        SettingAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private SettingAdapter adapter;
    /**
     * buildSettingItems clears and refills this one instance in place and then notifies the
     * adapter, which was given this same list in setupRecyclerView.
     */
    private ArrayList<SettingItem> settingItems = new ArrayList<>();
    private Handler handler = new Handler();

    /**
     * Counts taps on the version row; onItemClick resets it to zero when it reaches ten.
     */
    public int debugTapCount = 0;


    /**
     * Holds the dialog created by showLoading; hideLoading dismisses it and sets it back to null,
     * but only when it is showing.
     */
    private ProgressDialog loadingDialog;

    /**
     * Created in setupRecyclerView; the null checks in onActivityResult and onItemClick cover
     * calls that arrive before then.
     */
    private GoogleFitController fitClient;
    /**
     * Starts at -1 and is set by the scan at the end of buildSettingItems to the position of a
     * type 11 row.
     */
    private int premiumItemIndex = -1;
    private int syncItemIndex;

    /**
     * Position of the Google Fit toggle row, set by the scan in buildSettingItems; while it is -1,
     * setGoogleFitChecked does nothing.
     */
    private int googleFitItemIndex = -1;

    /**
     * Name this fragment reports through the pageTitle hook it overrides from BaseAdFragment.
     */
    @Override
    protected String pageTitle() {
        return "Setting Fragment";
    }

    private void initViews(View root) {
        // Must run before setupRecyclerView, which uses recyclerView.
        recyclerView = root.findViewById(R.id.setting_list);
    }

    /**
     * Returns the rows to splice into the main list: an empty list when the activity is gone or
     * the store check fails, otherwise a type 8 row followed by the go_premium row, added only
     * when PurchaseHelper.isPurchaseAvailable returns false. The go_premium title resource is what
     * onItemClick matches to open the payment screen.
     */
    private ArrayList<SettingItem> buildPremiumItems() {
        if (isActivityGone()) {
            return new ArrayList<>();
        }
        ArrayList<SettingItem> list = new ArrayList<>();
        if (!AppLauncher.getInstance().isStoreAvailable(getActivity())) {
            return list;
        }
        if (!PurchaseHelper.isPurchaseAvailable(getActivity())) {

            SettingItem item = new SettingItem();
            item.setType(8);
            list.add(item);

            item = new SettingItem();
            item.setType(11);
            item.setTitleRes(R.string.go_premium);
            item.setTitle(getString(R.string.go_premium));
            list.add(item);
        }
        return list;
    }

    /**
     * Builds "Version " plus the package versionName plus any version property from the
     * config.properties asset, with no separator between the last two; for example versionName 1.2
     * and a property value -b give "Version 1.2-b". A missing asset is only logged and leaves the
     * suffix empty; any other Exception or Error, such as from the package lookup, makes the
     * method return an empty string.
     */
    private String getVersionText() {
        try {
            String configVersion = "";
            Properties props = new Properties();
            try {
                props.load(getActivity().getAssets().open("config.properties"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // containsKey keeps configVersion as an empty string when the asset lacks the key, so
            // the concatenation never appends the text null.
            if (props.containsKey("version")) {
                configVersion = props.getProperty("version");
            }
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            String versionText = "Version " + versionName + configVersion;
            return versionText;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Rebuilds the whole row list in display order from stored preferences and helper state,
     * notifies the adapter, then records row positions for later single-row updates. It calls
     * adapter.notifyDataSetChanged directly, so it needs setupRecyclerView to have run first;
     * onResume, the click handlers and the bus handlers all call it after onCreateView.
     */
    private void buildSettingItems() {
        if (isActivityGone()) {
            return;
        }
        // Cleared in place because the adapter reads this same list object.
        settingItems.clear();

        // The backup row and the type 7 row after it appear only when the store check passes, so
        // every later row sits two positions further down in that case.
        if (AppLauncher.getInstance().isStoreAvailable(getActivity())) {
            SettingItem item = new SettingItem();
            item.setType(13);
            item.setTitleRes(R.string.set_backup);
            settingItems.add(item);

            item = new SettingItem();
            item.setType(7);
            settingItems.add(item);
        }

        // Workout settings
        SettingItem item = new SettingItem();
        item.setType(5);
        item.setTitleRes(R.string.setting_workout);
        item.setTitle(getString(R.string.setting_workout));
        settingItems.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.training_rest);
        item.setTitle(getString(R.string.training_rest));
        item.setIconRes(R.drawable.icon_02);
        // Subtitle is the stored rest time followed by the seconds unit; for example, a stored 30
        // shows as 30 followed by the unit_secs text.
        item.setSubtitle(SevenMinsPrefs.getRestTime(getActivity()) + " " + getString(R.string.unit_secs));
        settingItems.add(item);

        item = new SettingItem();
        item.setType(8);
        settingItems.add(item);

        // Countdown time
        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.countdown_time);
        item.setTitle(getString(R.string.countdown_time));
        item.setIconRes(R.drawable.icon_16);
        // Same pattern as the rest row, using the stored count-in time.
        item.setSubtitle(SevenMinsPrefs.getCountInTime(getActivity()) + " " + getString(R.string.unit_secs));
        settingItems.add(item);

        item = new SettingItem();
        item.setType(8);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.td_sound_option);
        item.setTitle(getString(R.string.td_sound_option));
        item.setIconRes(R.drawable.icon_setting_tts_voice);
        item.setShowSwitch(false);
        settingItems.add(item);

        // premium items: 跳转到付费页面
        settingItems.addAll(buildPremiumItems());

        // Workout settings -> TTS
        item = new SettingItem();
        item.setType(7);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(5);
        item.setTitleRes(R.string.tts_option);
        // The title is upper-cased with the default locale, while titleRes keeps the plain string
        // id that onItemClick matches.
        item.setTitle(getString(R.string.tts_option).toUpperCase());
        settingItems.add(item);

        // The test, engine selection and engine download rows, each followed by a type 8 row, are
        // added only on ICE_CREAM_SANDWICH or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            item = new SettingItem();
            item.setType(0);
            item.setTitleRes(R.string.tts_test);
            item.setTitle(getString(R.string.tts_test));
            item.setIconRes(R.drawable.icon_10);
            settingItems.add(item);

            item = new SettingItem();
            item.setType(8);
            settingItems.add(item);

            item = new SettingItem();
            item.setType(0);
            item.setTitleRes(R.string.select_tts);
            item.setTitle(getString(R.string.select_tts));
            item.setIconRes(R.drawable.icon_06);
            // The value column shows the engine name that TtsHelper reports for the current
            // selection.
            item.setValue(TtsHelper.getSelectedEngineName(getActivity()));
            settingItems.add(item);

            item = new SettingItem();
            item.setType(8);
            settingItems.add(item);

            item = new SettingItem();
            item.setType(0);
            item.setTitleRes(R.string.download_tts);
            item.setTitle(getString(R.string.download_tts));
            item.setIconRes(R.drawable.icon_09);
            settingItems.add(item);

            item = new SettingItem();
            item.setType(8);
            settingItems.add(item);
        }

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.tts_name);
        item.setTitle(getString(R.string.tts_name));
        item.setIconRes(R.drawable.icon_12);
        // Turns the stored voice tag into a display name in the app's current locale: an empty tag
        // shows default_text, a tag without a hyphen shows only the language name, and a tag such
        // as en-US shows the language and country names joined by " - ", for example English -
        // United States under an English locale.
        String voiceText = TtsHelper.getVoiceLanguage(getActivity());
        String text = voiceText;
        if (voiceText.equals("")) {
            text = getString(R.string.default_text);
        } else {
            // Splitting on "-" drops trailing empty parts, so a tag made only of hyphens gives a
            // zero-length array, neither branch runs and the raw tag is shown; parts after the
            // second are ignored.
            String[] languages = voiceText.split("-");
            Locale appLocal = getResources().getConfiguration().locale;
            if (languages.length == 1) {
                Locale mCurrentLocal = new Locale(languages[0]);
                text = mCurrentLocal.getDisplayLanguage(appLocal);
            } else if (languages.length > 1) {
                Locale mCurrentLocal = new Locale(languages[0], languages[1]);
                text = mCurrentLocal.getDisplayLanguage(appLocal) + " - " + mCurrentLocal.getDisplayCountry(appLocal);
            }
        }
        item.setValue(text);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(8);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.tts_data);
        item.setTitle(getString(R.string.tts_data));
        item.setIconRes(R.drawable.icon_13);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(8);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.device_tts_setting);
        item.setTitle(getString(R.string.device_tts_setting));
        item.setIconRes(R.drawable.icon_14);
        item.setShowSwitch(false);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(7);
        settingItems.add(item);
        // end of TTS settings

        // General Options
        item = new SettingItem();
        item.setType(5);
        item.setTitleRes(R.string.setting_general);
        item.setTitle(getString(R.string.setting_general));
        settingItems.add(item);

        // The Google Fit toggle and its type 8 row are added only when Play services report status
        // 0, the library's success code; any Exception or Error during the check is logged and the
        // row is simply left out, so googleFitItemIndex is not set by this build.
        try {
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
            if (status == 0) {
                item = new SettingItem();
                item.setType(2);
                item.setTitleRes(R.string.syn_with_google_fit);
                item.setTitle(getString(R.string.syn_with_google_fit));
                item.setIconRes(R.drawable.icon_15);
                // Checked state mirrors the google_fit_option preference, which defaults to off;
                // only the fit status observer writes that preference in this class.
                item.setChecked(SevenMinsPrefs.getBooleanPref(getActivity(), "google_fit_option", false));
                settingItems.add(item);

                item = new SettingItem();
                item.setType(8);
                settingItems.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }


        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.setting_fit_health_data);
        item.setTitle(getString(R.string.setting_fit_health_data));
        item.setIconRes(R.drawable.icon_24);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(8);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.remind_tip);
        item.setTitle(getString(R.string.remind_tip));
        item.setIconRes(R.drawable.icon_11);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(8);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.set_units);
        item.setTitle(getString(R.string.set_units));
        item.setIconRes(R.drawable.ic_metric);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(8);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.language_txt);
        item.setTitle(getString(R.string.language_txt));
        item.setIconRes(R.drawable.icon_17);
        // Value shows the language name LocaleUtil reports for the current setting.
        item.setValue(LocaleUtil.getLanguageName(getActivity()));
        settingItems.add(item);

        item = new SettingItem();
        item.setType(8);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(2);
        item.setTitleRes(R.string.screen_on);
        item.setTitle(getString(R.string.screen_on));
        item.setIconRes(R.drawable.icon_18);
        // keep_screen_on defaults to true, so the switch shows as on until the user first turns it
        // off.
        item.setChecked(SevenMinsPrefs.getBooleanPref(getActivity(), "keep_screen_on", true));
        item.setShowSwitch(false);
        settingItems.add(item);
        // end of General Options

        item = new SettingItem();
        item.setType(7);
        settingItems.add(item);

        // Communities
        item = new SettingItem();
        item.setType(5);
        item.setTitleRes(R.string.setting_communty);
        item.setTitle(getString(R.string.setting_communty));
        settingItems.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.share_with_friend);
        item.setTitle(getString(R.string.share_with_friend));
        item.setIconRes(R.drawable.icon_23);
        item.setShowSwitch(false);
        settingItems.add(item);
        // end of Communities

        item = new SettingItem();
        item.setType(7);
        settingItems.add(item);

        // Support Us
        item = new SettingItem();
        item.setType(5);
        item.setTitleRes(R.string.set_support_us);
        item.setTitle(getString(R.string.set_support_us));
        settingItems.add(item);

        // The rate row is left out when RatingPrompt.shouldSkipPrompt returns true; the type 8 row
        // after it is added either way.
        if (!RatingPrompt.shouldSkipPrompt(getActivity())) {
            item = new SettingItem();
            item.setType(0);
            item.setTitleRes(R.string.rate_us);
            item.setTitle(getString(R.string.rate_us));
            item.setIconRes(R.drawable.icon_21);
            settingItems.add(item);
        }

        item = new SettingItem();
        item.setType(8);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.feedback);
        item.setTitle(getString(R.string.feedback));
        item.setIconRes(R.drawable.icon_22);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(8);
        settingItems.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleRes(R.string.privacy_policy);
        item.setTitle(getString(R.string.privacy_policy));
        item.setIconRes(R.drawable.icon_policy);
        settingItems.add(item);
        // end of Support us

        // Version
        item = new SettingItem();
        // Type 10 row whose title text comes from getVersionText.
        item.setType(10);
        // The title resource here is the literal 100, which onItemClick matches to count taps on
        // this row rather than to look up a string.
        item.setTitleRes(100);
        item.setTitle(getVersionText());
        settingItems.add(item);

        // The full notify comes before the scan, which only records positions and does not change
        // any row.
        adapter.notifyDataSetChanged();

        // Each row is checked against the three markers, and when several rows match, the last
        // one's position is kept. Because the backup rows are conditional, the Google Fit index
        // differs by two between builds where the store check passes and where it fails.
        for (int i = 0; i < settingItems.size(); i++) {
            SettingItem it = settingItems.get(i);
            if (it != null) {
                if (it.getType() == 6) {
                    syncItemIndex = i;
                }
                if (it.getType() == 11) {
                    premiumItemIndex = i;
                }
                if (it.getTitleRes() == R.string.syn_with_google_fit) {
                    googleFitItemIndex = i;
                }
            }
        }
    }

    /**
     * Sets a vertical layout manager, creates the adapter over settingItems, registers this
     * fragment as its click listener, creates the fit controller and starts observing its sync
     * events. The adapter starts with whatever settingItems holds at this point; onResume then
     * rebuilds the list.
     */
    private void setupRecyclerView() {
        if (isActivityGone()) {
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SettingAdapter(getActivity(), settingItems);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        fitClient = new GoogleFitController(getActivity());

        // Called after fitClient is created, so the observer's handling follows the controller
        // setup.
        observeFitStatus();
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * Passes the privacy_policy title and fixed values to MailHelper.openMail; what opens is
     * decided there.
     */
    private void openPrivacyPolicy() {
        if (isActivityGone()) {
            return;
        }

        MailHelper.openMail(
                getActivity(),
                getString(R.string.privacy_policy),
                -14933716,
                "privacy@developer.example"
        );
    }

    /**
     * Rebuilds only when the adapter exists, so bus events that arrive before setupRecyclerView
     * never reach buildSettingItems, which would otherwise call notify on a null adapter.
     */
    private void refreshItems() {
        if (adapter != null) {
            buildSettingItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Subscribes to the sync events held by the static GoogleFitController.helper, with this
     * fragment as lifecycle owner, so delivery follows the fragment's lifecycle.
     */
    private void observeFitStatus() {
        //观察通知消息
        GoogleFitController.helper.getSyncEvent().observe(SettingFragment.this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer event) {
                Log.e("rwjrwj", "onChanged event = " + event);
                if (isActivityGone()) {
                    Log.e("rwjrwj", "onChanged isStatusError ");
                    return;
                }
                // Every event first dismisses the dialog from showLoading; values other than 0 and
                // 2 change nothing else.
                hideLoading();
                // Event 0 marks the account as authorized and the option as on, checks the row and
                // starts a background sync; event 2 clears both flags and unchecks the row. Both
                // write the preferences before updating the row, so a later rebuild reads the same
                // state.
                if (event == 0) {
                    SevenMinsPrefs.setBooleanPref(getActivity(), "google_fit_authed", true);
                    SevenMinsPrefs.setBooleanPref(getActivity(), "google_fit_option", true);
                    setGoogleFitChecked(true);
                    GoogleFitManager.syncInBackground(getActivity());
                } else if (event == 2) {
                    SevenMinsPrefs.setBooleanPref(getActivity(), "google_fit_authed", false);
                    SevenMinsPrefs.setBooleanPref(getActivity(), "google_fit_option", false);
                    setGoogleFitChecked(false);
                }
            }
        });
    }

    /**
     * Changes the indexed row in place and notifies only that position instead of rebuilding the
     * list; it is skipped while no Google Fit row has been indexed or before the adapter exists.
     */
    private void setGoogleFitChecked(boolean checked) {
        if (settingItems != null && googleFitItemIndex != -1) {
            SettingItem it = settingItems.get(googleFitItemIndex);
            if (it != null && adapter != null) {
                it.setChecked(checked);
                adapter.notifyItemChanged(googleFitItemIndex);
            }
        }
    }

    private void openReminderSettings() {
        if (isActivityGone()) {
            return;
        }

        // Explicit intent to the reminder settings screen; no extras are passed.
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingReminderActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a SetNumberDialog through the activity's support fragment manager with the given
     * bounds and starting value; the listener receives the chosen number. An IllegalStateException
     * from showing, such as after the activity has saved its state, is logged and no dialog
     * appears.
     */
    private void showValuePicker(String title, String subTitle, int minValue, int maxValue,
                                 int value, SetNumberDialog.NumberSetListener listener) {
        try {
            if (isActivityGone()) {
                return;
            }
            SetNumberDialog dailog = new SetNumberDialog();
            dailog.setDialogParams(title, subTitle, minValue, maxValue, value);
            dailog.setOnNumberSetListener(listener);
            dailog.show(getActivity().getSupportFragmentManager(), "DialogFragment");
        } catch (IllegalStateException e){
            e.printStackTrace();
        }

    }

    /**
     * Passes every result's request and result codes to the fit controller so it can complete a
     * login started by startLogin(this); the data intent is not forwarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fitClient != null) {
            fitClient.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view and returned as the fragment's root.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_setting, null);
        // The TTS helper is initialized here so the test and voice rows have an engine by the time
        // they are tapped.
        TtsHelper.getInstance(getActivity()).initialize(getActivity());

        // Registration here pairs with the unregister call in onDestroy.
        EventBusManager.getInstance().register(this);
        // initViews must run before setupRecyclerView, which needs recyclerView to be found.
        initViews(root);
        setupRecyclerView();

        // ad view
        loadAd(getActivity(), root);

        return root;
    }

    /**
     * Dismisses the dialog and clears the reference only when it is showing; a dialog that exists
     * but is not showing keeps its reference until showLoading replaces it. Exceptions from
     * dismiss are logged.
     */
    protected void hideLoading() {
        if (isActivityGone()) {
            Log.e("rwjrwj", "hideLoading isStatusError ");
            return;
        }
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    Log.e("rwjrwj", "hideLoading执行 ");
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        } catch (Exception e) {
            Log.e("rwjrwj", "hideLoading Exception ");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Rebuilds on every resume, so values changed on other screens, such as the TTS engine name or
     * the voice language, appear on return.
     */
    @Override
    public void onResume() {
        buildSettingItems();
        super.onResume();
    }

    /**
     * Dispatches on the tapped row's title resource id, not on its position or type, so a row
     * whose id matches no branch does nothing. Positions at or beyond the list size are ignored.
     * Most branches log an analytics event first, and several then rebuild the list so the changed
     * value shows.
     */
    @Override
    @SuppressLint("NewApi")
    public void onItemClick(final int position) {
        if (isActivityGone()) {
            return;
        }
        if (position >= settingItems.size()) {
            return;
        }
        final SettingItem setting_item = settingItems.get(position);
        int title_res_id = setting_item.getTitleRes();

        if (title_res_id == R.string.training_rest) {
            Analytics.logEvent(getActivity(), "Setting-点击Breaks between time");
            Resources res = getActivity().getResources();
            // The title shows the allowed range, set_duration_tip followed by (5 ~ 180 and the
            // seconds unit), and the same bounds 5 and 180 go to the picker, which starts at the
            // stored rest time.
            String title = res.getString(R.string.set_duration_tip) + " (" + 5 + " ~ " + 180 + " " + res.getString(R.string.unit_secs) + ")";
            String subTitle = res.getString(R.string.unit_secs);
            showValuePicker(title, subTitle, 5, (180), SevenMinsPrefs.getRestTime(getActivity()), new SetNumberDialog.NumberSetListener() {
                @Override
                public void onNumberSet(int selected_num) {
                    if (isActivityGone()) {
                        return;
                    }
                    // Stored under the rest_time int preference, then rebuilt so the subtitle
                    // shows it; choosing 20, for example, shows 20 followed by the seconds unit.
                    SevenMinsPrefs.setIntPref(getActivity(), "rest_time", selected_num);
                    buildSettingItems();
                }
            });
        } else if (title_res_id == R.string.countdown_time) {
            Analytics.logEvent(getActivity(), "Setting-点击Countdown Time");
            Resources res = getActivity().getResources();
            // Same pattern with bounds 10 to 15, starting at the stored count-in time and saved
            // through SevenMinsPrefs.setCountInTime.
            String title = res.getString(R.string.set_duration_tip) + " (" + 10 + " ~ " + 15 + " " + res.getString(R.string.unit_secs) + ")";
            String subTitle = res.getString(R.string.unit_secs);
            showValuePicker(title, subTitle, 10, (15), SevenMinsPrefs.getCountInTime(getActivity()), new SetNumberDialog.NumberSetListener() {
                @Override
                public void onNumberSet(int selected_num) {
                    if (isActivityGone()) {
                        return;
                    }
                    SevenMinsPrefs.setCountInTime(getActivity(), selected_num);
                    buildSettingItems();
                }
            });
        } else if (title_res_id == R.string.tts_test) {
            Analytics.logEvent(getActivity(), "Setting-点击测试TTS引擎");
            // Speaks the test_result_tip string with the current engine and voice.
            TtsHelper.getInstance(getActivity()).speak(getString(R.string.test_result_tip));
        } else if (title_res_id == R.string.select_tts) {
            Analytics.logEvent(getActivity(), "Setting-点击切换TTS引擎");
            // Go to switch TTS view
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            // The tag_from extra carries the tag_select_tts value to SettingActivity.
            intent.putExtra("tag_from", "tag_select_tts");
            startActivity(intent);
            // After the new activity is started, the current activity is finished and the process
            // is killed and exited, so nothing after these calls runs.
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else if (title_res_id == R.string.download_tts) {
            Analytics.logEvent(getActivity(), "Setting-点击更多TTS引擎");
            TtsHelper.openTtsStore(getActivity());
        } else if (title_res_id == R.string.tts_name) {
            Analytics.logEvent(getActivity(), "Setting-点击Voice Language");
            // Show Voice picker
            TtsHelper.getInstance(getActivity()).showVoicePicker(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After a voice is picked, a one-shot callback is set on the shared helper:
                    // when the change is reported it speaks the test phrase and then clears
                    // itself, so later voice changes stay silent.
                    TtsHelper.getInstance(getActivity()).listener = new TtsHelper.Callback() {
                        @Override
                        public void onVoiceChanged() {
                            if (isActivityGone()) {
                                return;
                            }
                            TtsHelper.getInstance(getActivity()).speak(getString(R.string.test_result_tip));
                            TtsHelper.getInstance(getActivity()).listener = null;
                        }
                    };
                    // Rebuilt right away so the voice language row shows the new tag.
                    buildSettingItems();
                }
            });
        } else if (title_res_id == R.string.tts_data) {
            Analytics.logEvent(getActivity(), "Setting-点击下载TTS数据");
            TtsHelper.downloadVoiceData(getActivity());
        } else if (title_res_id == R.string.device_tts_setting) {
            Analytics.logEvent(getActivity(), "Setting-点击系统TTS设置");
            TtsHelper.openSystemTtsSettings(getActivity());
        } else if (title_res_id == R.string.setting_fit_health_data) {
            Analytics.logEvent(getActivity(), "Setting-点击Health data");
            Intent intent = new Intent(getActivity(), FitActivity.class);
            startActivity(intent);

        } else if (title_res_id == R.string.syn_with_google_fit) {
            Analytics.logEvent(getActivity(), "Setting-点击GoogleFit");
            // The dialog is shown before either path and is dismissed when the fit status observer
            // receives an event.
            showLoading();
            // An unchecked row starts login with this fragment so the result comes back through
            // onActivityResult; a checked row signs out. The row's checked state is changed later
            // by the observer, not here.
            if (!setting_item.isChecked()) {
                Log.e("rwjrwj", "!setting_item.isChecked ");
                try {
                    int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
                    boolean isGooglePlayServicesAvailable = status == 0;
                    Log.e("rwjrwj", "isGooglePlayServicesAvailable = " + isGooglePlayServicesAvailable);
                    if (isGooglePlayServicesAvailable && fitClient != null) {
                        Log.e("rwjrwj", "connectToFitness 729");
                        fitClient.startLogin(this);
                    }
                } catch (Exception e) {
                    Log.e("rwjrwj", "connectToFitness Exception 734");
                    e.printStackTrace();
                } catch (Error e) {
                    Log.e("rwjrwj", "connectToFitness Error 737");
                    e.printStackTrace();
                }
            } else {
                Log.e("rwjrwj", "disableFitness");
                if (fitClient != null) {
                    fitClient.signOut2();
                }
            }
            // This rebuild rereads google_fit_option, which this method has not changed, so the
            // switch keeps its old state until the observer updates it.
            buildSettingItems();
        } else if (title_res_id == R.string.remind_tip) {
            Analytics.logEvent(getActivity(), "Setting-点击提醒设置");
            openReminderSettings();
        } else if (title_res_id == R.string.language_txt) {
            Analytics.logEvent(getActivity(), "Setting-点击Languages");
            // The stored index preselects a dialog entry; -1 is used when no index has been
            // stored.
            final int lang_index = SevenMinsPrefs.getIntPref(getActivity(), "langage_index", -1);
            try {
                new ThemedAlertDialog.Builder(getActivity())
                        .setSingleChoiceItems(LocaleUtil.languageNames, lang_index, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isActivityGone()) {
                                    return;
                                }
                                // Applies the chosen locale, then clears the cached workouts and
                                // resets the TTS engine and helper so nothing built for the old
                                // language is kept; it finishes the activity, starts the splash
                                // screen and kills and exits the process.
                                LocaleUtil.setLocal(getActivity(), which);
                                dialog.dismiss();
                                WorkoutManager.getInstance().clearCache();
                                TtsSettings.getInstance().resetEngine(getActivity());
                                TtsHelper.release(getActivity());
                                getActivity().finish();
                                getActivity().startActivity(new Intent(getActivity(), SplashActivity.class));
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (title_res_id == R.string.screen_on) {
            Analytics.logEvent(getActivity(), "Setting-点击Keep the screen on");
            // Flips the row's own flag, saves it under keep_screen_on and rebuilds, which rereads
            // that same preference, so the switch and the stored value agree.
            setting_item.setChecked(!setting_item.isChecked());
            SevenMinsPrefs.setBooleanPref(getActivity(), "keep_screen_on", setting_item.isChecked());
            buildSettingItems();
        } else if (title_res_id == R.string.share_with_friend) {
            Analytics.logEvent(getActivity(), "Setting-点击Share with friends");
            ShareHelper.getInstance().shareText(
                    getActivity(),
                    getString(
                            R.string.share_text,
                            getString(R.string.app_name)
                    )
            );
        } else if (title_res_id == R.string.rate_us) {
            Analytics.logEvent(getActivity(), "Setting-点击Rate us");
            try {
                RateDialog rateDialog = new RateDialog(getActivity(), false, false);
                rateDialog.setFromSettings(true);
                rateDialog.show(getActivity(), new RateCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onLogEvent(String category, String action, String nonInteraction) {
                        // Logs the category with the action and the nonInteraction value joined by
                        // a colon; action open with value true, for example, becomes open:true.
                        Analytics.logEventWithDetail(getActivity(), category, action + ":" + nonInteraction);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onRateHigh(int rate) {
                        try {
                            AppLauncher.getInstance().openUrl(getActivity(),
                                    "https://play.google.com/store/apps/details?id=stretching.stretch.exercises.back");
                            // rate_count is set to 10 after a high rating, as it is after a low
                            // one; a failure to open the store page is logged before that write,
                            // which is then skipped.
                            SevenMinsPrefs.setIntPref(getActivity(), "rate_count", 10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRateLow(int rate) {
                        SevenMinsPrefs.setIntPref(getActivity(), "rate_count", 10);
                        // A low rating also opens the feedback dialog after storing the same
                        // count.
                        FeedbackDialog.showFeedbackDialog(getActivity());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (title_res_id == R.string.feedback) {
            Analytics.logEvent(getActivity(), "Setting-点击Feedback");
            // Sends the feedback email with an empty string as the extra argument.
            FeedbackEmailSender.sendFeedbackEmail(getActivity(), "");
        } else if (title_res_id == R.string.privacy_policy) {
            Analytics.logEvent(getActivity(), "Setting-点击Privacy Policy");
            openPrivacyPolicy();
        } else if (title_res_id == R.string.tts_voice) {
            Analytics.logEvent(getActivity(), "Setting-点击TTS Voice");
            TtsSettings.getInstance().showVoiceSelector(getActivity(), false);
            buildSettingItems();
        } else if (title_res_id == R.string.sound) {
            Analytics.logEvent(getActivity(), "Setting-点击Sound");
            setting_item.setChecked(!setting_item.isChecked());
            SevenMinsPrefs.setBooleanPref(getActivity(), "sound_on", setting_item.isChecked());
            buildSettingItems();
        } else if (title_res_id == R.string.countdown_voice) {
            setting_item.setChecked(!setting_item.isChecked());
            SevenMinsPrefs.setCountdownSound(getActivity(), setting_item.isChecked());
            buildSettingItems();
        } else if (title_res_id == R.string.set_units) {
            Analytics.logEvent(getActivity(), "Setting-点击unit");
            Intent intent = new Intent(getActivity(), UnitActivity.class);
            startActivity(intent);
        } else if (title_res_id == R.string.td_sound_option) {
            try {
                Analytics.logEvent(getActivity(), "Setting-点击Sound Option");
                // Starts the sound options screen with sound disabled and a null second argument;
                // any exception is logged.
                new SoundOptionsLauncher()
                        .setSoundEnabled(false)
                        .startSoundOptions(getActivity(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (title_res_id == 100) {
            // version item: ten taps open the debug screen
            if (isActivityGone()) {
                return;
            }
            // Taps count only while PurchaseHelper.isPurchaseAvailable returns false. Taps one to
            // nine just increment the counter; the tenth resets it to zero and starts
            // DebugActivity for a result with request code 101, launched from the activity rather
            // than from this fragment.
            if (!PurchaseHelper.isPurchaseAvailable(getActivity())) {
                debugTapCount++;
                if (debugTapCount >= 10) {
                    debugTapCount = 0;
                    getActivity().startActivityForResult(new Intent(getActivity(), DebugActivity.class), 101);
                }
            }
        } else if (title_res_id == R.string.go_premium) {
            Analytics.logEvent(getActivity(), "Setting-点击顶部付费按钮");
            // Opens the payment screen with 0 as its second argument.
            PayNewActivity.launch(getActivity(), 0);
        } else if (title_res_id == R.string.remove_ad) {
            Analytics.logEvent(getActivity(), "Setting-点击底部付费按钮");
            PurchaseHelper.purchase(getActivity(), "stretching.stretch.exercises.back.removeads");
            RestEventLogger.logEvent(getActivity(), "Setting");
        } else if (title_res_id == R.string.set_backup) {
            // A logged-in user starts a data sync unless the sync status reports 1; a logged-out
            // user gets the login popup, but only when the host is MainActivity, otherwise nothing
            // happens.
            if (AuthUtils.isLoggedIn()) {
                if (AuthUtils.getSyncStatus().getStatus() != 1) {
                    UserDataSync.startSync(getActivity());
                }
            } else {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showLoginPop();
                }
            }
        }
    }

    /**
     * Delivered on the main thread by the bus and ignored once the fragment is no longer added.
     * Login success and sync failure only redraw the current rows, while logout and the two sync
     * states rebuild them; logout calls buildSettingItems directly inside a try, so an exception
     * there is logged instead of escaping the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncEvent event) {
        if (!isAdded()) {
            return;
        }
        switch (event.type) {
            case LOGIN_SUCCESS:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case LOGOUT:
                try {
                    buildSettingItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SYNC_SUCCESS:
                // refreshItems checks the adapter first, so an event that arrives before
                // setupRecyclerView leaves the list untouched.
                refreshItems();
                break;
            case SYNCING:
                refreshItems();
                break;
            case SYNC_FAILED:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any refresh event only asks the base class to update the ad's visibility; the rows are not
     * rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        refreshAdVisibility();
    }


    /**
     * Hides any dialog that is showing first, so only one is tracked in loadingDialog, then shows
     * a cancelable progress dialog with the loading text and no title.
     */
    protected void showLoading() {
        if (isActivityGone()) {
            return;
        }
        hideLoading();
        Log.e("rwjrwj", "showLoading执行 ");
        loadingDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading));
        loadingDialog.setCancelable(true);
    }
}
