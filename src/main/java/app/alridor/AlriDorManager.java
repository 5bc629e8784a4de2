/*
 * Preloads one native ad view and shows it in a bottom-anchored exit dialog, with per-day pacing
 * kept in shared preferences. loadAd checks the config JSON for a minimum interval since the last
 * display and a daily cap. It then wraps the caller's sources in a NativeAdList whose callback
 * stores the delivered view and its time, or clears them on failure. showDialog builds an
 * AlriDorDialog that either attaches the stored view at once, or shows a loading animation and
 * swaps the card in through loadedCallback when a view arrives. attachAdTo places the view and
 * counts the display.
 */
package app.alridor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ad.provider.NativeCardLoader;
import ads.AdInfo;
import ads.AdTag;
import app.callback.ViewActionCallback;
import je.AdFilter;
import m4.NativeAdList;

public class AlriDorManager
{
	private static AlriDorManager instance;
	/**
	 * True from the start of a load until the wrapped callback reports a start, a view or a
	 * failure; the dialog checks it so it does not start a second load.
	 */
	private boolean loading = false;
	private View adView;
	private AlriDorDialog dialog;
	private boolean fallbackEnabled;
	/**
	 * Time the current view was delivered, or -1 when none is held; expiry in hasValidAd is
	 * measured from delivery, not from display.
	 */
	private long lastShownMillis = -1;
	private int expireMinutes = 30;
	private NativeCardLoader loader;
	/**
	 * Set by a dialog opened without an ad and called from onViewAction; it stays set after that
	 * dialog closes until another dialog replaces it.
	 */
	LoadedCallback loadedCallback;
	/**
	 * Back-key tracking for the dialog's key listener: the time of the last down event, and a
	 * state of -1 idle, 0 after a down, or 1 after an up that came with no recorded down.
	 */
	private long keyDownMillis = -1;
	private int keyState = -1;
	/**
	 * Arguments of the last loadAd call, kept so a dialog opened without an ad can start the same
	 * load again.
	 */
	private String adConfigKey;
	private NativeAdList adSources;
	private boolean ignoreCache;
	public AlriDorManager(boolean fallbackEnabled)
	{
		this.fallbackEnabled = fallbackEnabled;
	}

	public static synchronized AlriDorManager getInstance()
	{
		return obtainInstance(false);
	}

	private static AlriDorManager obtainInstance(boolean useFallback)
	{
		synchronized(AlriDorManager.class)
		{
			if(instance == null)
			{
				instance = new AlriDorManager(useFallback);
			}

			return instance;
		}
	}

	private long getLastShowTime(Context context)
	{
		long lastShowTime = 0;
		String serialized = AdFilter.getPreferences(context).getString("exit_card_config", "");
		if(!TextUtils.isEmpty(serialized))
		{
			try
			{
				JSONObject config = new JSONObject(serialized);
				if(config.has("last_show_time"))
				{
					lastShowTime = config.optLong("last_show_time", 0L);
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		return lastShowTime;
	}

	/**
	 * Compares the stored date with today's as yyyy-MM-dd strings in the default time zone; a
	 * missing entry or bad JSON gives 0. Wiping a stale entry also drops last_show_time, so
	 * getLastShowTime then returns 0.
	 */
	private int getShowTimesToday(Context context)
	{
		int showTimes = 0;
		String serialized = AdFilter.getPreferences(context).getString("exit_card_config", "");
		if(!TextUtils.isEmpty(serialized))
		{
			try
			{
				JSONObject config = new JSONObject(serialized);
				String date = config.optString("date", "");
				if(formatDate(System.currentTimeMillis()).equals(date))
				{
					showTimes = config.optInt("show_times", 0);
				}
				else
				{
					// A stored count from another day is discarded
					AdFilter.getPreferences(context).edit().putString("exit_card_config", "").apply();
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		return showTimes;
	}

	private String formatDate(long timestamp)
	{
		SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Date date = new Date();
		date.setTime(timestamp);
		String serialized = pattern.format(date);
		return serialized;
	}

	/**
	 * Rewrites the whole entry with the current time, today's date and the count plus one: a count
	 * of 2 dated today becomes 3, while a stale entry restarts at 1. If building the JSON fails,
	 * an empty string is stored, which later reads as no shows.
	 */
	private void recordShown(Context context)
	{
		int showTimes = getShowTimesToday(context);
		String serialized = "";
		try
		{
			JSONObject config = new JSONObject();
			config.put("last_show_time", System.currentTimeMillis());
			config.put("date", formatDate(System.currentTimeMillis()));
			config.put("show_times", showTimes + 1);
			serialized = config.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		AdFilter.getPreferences(context).edit().putString("exit_card_config", serialized).apply();
	}

	public boolean show(Activity activity, OnAlriDorCloseListener listener)
	{
		return show(activity, -1, listener);
	}

	/**
	 * Releases the loader against the activity and clears the view and its time, so hasValidAd
	 * returns false until a new view arrives.
	 */
	public void reset(Activity activity)
	{
		lastShownMillis = -1;
		if(loader != null)
		{
			loader.release(activity);
			loader = null;
		}

		adView = null;
	}

	public void dismissDialog()
	{
		try
		{
			if(dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Valid while a view is held and less than expireMinutes have passed since delivery; the
	 * default of 30 is 1,800,000 ms. An expired ad is reset here as a side effect.
	 */
	public boolean hasValidAd(Activity activity)
	{
		if(adView != null && lastShownMillis != -1)
		{
			if(System.currentTimeMillis() - lastShownMillis < expireMinutes * 60 * 1000L)
			{
				return true;
			}

			reset(activity);
		}

		return false;
	}

	/**
	 * The arguments are stored before the pacing checks, so they are kept even when the load is
	 * skipped; a null activity does nothing.
	 */
	public void loadAd(Activity activity, String configKey, NativeAdList sources, boolean ignoreCache, boolean fallbackEnabled)
	{
		synchronized(this)
		{
			if(activity != null)
			{
				adConfigKey = configKey;
				adSources = sources;
				this.ignoreCache = ignoreCache;
				this.fallbackEnabled = fallbackEnabled;
				try
				{
					// An empty key falls back to exit_card_ad_config. ignoreCache skips every
					// pacing check, and a JSON error lets the load proceed.
					String configKey2 = TextUtils.isEmpty(configKey) ? "exit_card_ad_config" : configKey;
					String serialized = AdFilter.getString(activity, configKey2, "");
					if(!TextUtils.isEmpty(serialized) && !ignoreCache)
					{
						JSONObject config = new JSONObject(serialized);
						expireMinutes = config.optInt("expire_time", 30);
						int interval = config.optInt("interval", 0);
						// The interval is compared with a millisecond difference: with an interval
						// of 60000 and a last show 20 s ago, 20000 < 60000, so the load is
						// skipped.
						if(System.currentTimeMillis() - getLastShowTime(activity) < interval)
						{
							return;
						}
						// A negative or absent total_times means no daily cap; with a cap of 3,
						// any load is skipped once three shows are recorded for today.
						int totalTimes = config.optInt("total_times", -1);
						if(totalTimes >= 0 && getShowTimesToday(activity) >= totalTimes)
						{
							return;
						}
					}
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}

				reset(activity);
				loading = true;
				// The callback updates this manager's state and forwards onStart and setListener
				// to the caller's own callback; onViewAction is handled only here. The caller's
				// entries are then copied in with addAll.
				NativeAdList src = new NativeAdList(new ViewActionCallback()
				{
					@Override
					public void onViewAction(Context context, View adView, AdInfo adInfo)
					{
						lastShownMillis = System.currentTimeMillis();
						loading = false;
						// A null view still stamps the time and notifies, but adView stays null
						// after the reset, so hasValidAd stays false.
						if(adView != null)
						{
							AlriDorManager.this.adView = adView;
						}

						if(loadedCallback != null)
						{
							loadedCallback.onReady();
						}
					}

					@Override
					public void onStart(Context context, AdInfo adInfo)
					{
						loading = false;
						if(sources != null && sources.getCallback() != null)
						{
							sources.getCallback().onStart(context, adInfo);
						}
					}

					@Override
					public void setListener(AdTag adTag)
					{
						lastShownMillis = -1;
						loading = false;
						if(sources != null && sources.getCallback() != null)
						{
							sources.getCallback().setListener(adTag);
						}

						adView = null;
					}
				});
				src.addAll(sources);
				loader = new NativeCardLoader();
				loader.loadAd(activity, src, fallbackEnabled);
			}
		}
	}

	/**
	 * Uses the default config key; onlyThisSrc is passed through as loadAd's fallback flag.
	 */
	public void preload(Activity activity, NativeAdList sources, boolean ignoreCache, boolean onlyThisSrc)
	{
		synchronized(this)
		{
			loadAd(activity, null, sources, ignoreCache, onlyThisSrc);
		}
	}

	/**
	 * The container is emptied, and so is the view's old parent, because a View may have only one
	 * parent. A successful attach is counted by recordShown; no view, or any exception, returns
	 * false.
	 */
	public boolean attachAdTo(Context context, ViewGroup container)
	{
		try
		{
			if(adView != null)
			{
				container.removeAllViews();
				ViewGroup parent = (ViewGroup)adView.getParent();
				if(parent != null)
				{
					parent.removeAllViews();
				}

				container.addView(adView);
				recordShown(context);
				return true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	public boolean show(Activity activity, int layoutId, OnAlriDorCloseListener listener)
	{
		return showDialog(activity, layoutId, false, listener);
	}

	/**
	 * With ignored true and no valid ad, the dialog still opens, in its loading state.
	 */
	public boolean showDialog(Activity activity, int layoutId, boolean ignored, OnAlriDorCloseListener listener)
	{
		if(dialog != null && dialog.isShowing())
		{
			return false;
		}

		if(!ignored && !hasValidAd(activity))
		{
			return false;
		}

		dialog = new AlriDorDialog(activity, layoutId, hasValidAd(activity), new OnAlriDorCloseListener()
		{
			@Override
			public void close()
			{
				if(listener != null)
				{
					listener.close();
				}
			}
		});
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			// Back key: closes the dialog on a full press, a stale long press only resets the timer
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent e)
			{
				// Keycode 4 is KEYCODE_BACK, and actions 0 and 1 are down and up. An up with no
				// recorded down only sets state 1, so the next up closes. Otherwise a 300 ms press
				// closes the dialog, while an 800 ms press only resets the timer.
				if(keyCode == 4)
				{
					if(e.getAction() == 0)
					{
						keyDownMillis = System.currentTimeMillis();
						keyState = 0;
					}
					else if(e.getAction() == 1)
					{
						if(keyState == -1)
						{
							keyState = 1;
						}
						else
						{
							if(keyState == 1 || System.currentTimeMillis() - keyDownMillis <= 500)
							{
								dismissDialog();
								if(listener != null)
								{
									listener.close();
								}
							}
							else
							{
								keyDownMillis = -1;
							}

							keyState = -1;
						}
					}

					// Every back event is consumed, so the dialog's default cancel on back never
					// runs.
					return true;
				}

				return false;
			}

		});
		dialog.show();
		return true;
	}

	public interface OnAlriDorCloseListener
	{
		void close();

	}

	interface LoadedCallback
	{
		void onReady();

	}

	class AlriDorDialog extends AlertDialog implements View.OnClickListener, DialogInterface.OnDismissListener
	{
		OnAlriDorCloseListener closeListener;
		TextView closeButton;
		CardView adCard;
		ViewGroup adContainer;
		ViewGroup loadingContainer;
		LottieAnimationView loadingAnimation;
		public AlriDorDialog(Activity activity, int layoutId, boolean hasValidAd, OnAlriDorCloseListener listener)
		{
			super(activity);
			closeListener = listener;
			LayoutInflater inflater = LayoutInflater.from(activity);
			// A layoutId of -1 selects the default layout from AlriDorResources.
			View view = inflater.inflate(layoutId == -1 ? AlriDorResources.layoutRes : layoutId, null);
			bindViews(view);
			setupContent(activity, hasValidAd);
			setView(view);
			setOnDismissListener(this);
		}

		private void bindViews(View view)
		{
			closeButton = (TextView)view.findViewById(AlriDorIds.close_button);
			adCard = (CardView)view.findViewById(AlriDorIds.ad_card);
			adContainer = (ViewGroup)view.findViewById(AlriDorIds.ad_container);
			loadingContainer = (ViewGroup)view.findViewById(AlriDorIds.loading_container);
			loadingAnimation = (LottieAnimationView)view.findViewById(AlriDorIds.loading_animation);
		}

		private void setupContent(Activity activity, boolean hasValidAd)
		{
			closeButton.setOnClickListener(this);
			// Visibility 0 is VISIBLE and 8 is GONE. The view is attached through the shared
			// instance returned by getInstance().
			if(hasValidAd)
			{
				adCard.setVisibility(0);
				loadingContainer.setVisibility(8);
				AlriDorManager.getInstance().attachAdTo(activity, adContainer);
			}
			else
			{
				// A new load starts only when none is running and an earlier loadAd stored
				// sources; otherwise the dialog waits on the load already in progress.
				if(!loading && adSources != null)
				{
					AlriDorManager.this.loadAd(activity, adConfigKey, adSources, ignoreCache, fallbackEnabled);
				}

				adCard.setVisibility(8);
				loadingContainer.setVisibility(0);
				loadingAnimation.setAnimation("ad_exit_card_loading.json");
				// Assigned after the load is started, so it acts only on views delivered after
				// this point.
				loadedCallback = new LoadedCallback()
				{
					@Override
					public void onReady()
					{
						try
						{
							if(adCard != null && loadingContainer != null && adContainer != null)
							{
								adCard.setVisibility(0);
								loadingContainer.setVisibility(8);
								getInstance().attachAdTo(activity, adContainer);
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}

				};
			}
		}

		@Override
		public void onClick(View view)
		{
			dismiss();
			if(closeListener != null)
			{
				closeListener.close();
			}
		}

		@Override
		public void onDismiss(DialogInterface dialogInterface)
		{
			// Resetting keyState means a back press begun in this dialog does not carry over to
			// the next one.
			setOnDismissListener(null);
			keyState = -1;
		}

		@Override
		public void onStart()
		{
			super.onStart();
			Window window = getWindow();
			if(window != null)
			{
				// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
				window.setLayout(-1, -2);
				// bottom | center_horizontal
				window.setGravity(81);
				window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
			}
		}

	}

}
