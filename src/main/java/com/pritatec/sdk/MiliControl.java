/*
 * Runs configured reactions for named events: Config gives each event id an ordered list of
 * Options, and event() chains them so each step hands a boolean result to the next, ending at the
 * caller's callback. Ad options go through runEventAd, where non-banner ads wait in a queue that
 * lets one run at a time; banners run at once. The real ad, kit, pay and trace work is done by
 * registered IHandlers, picked per channel and type, with the first registered handler as
 * fallback. Lifecycle and trace calls go to every handler. register must run before any ad, kit or
 * pay call.
 */
package com.pritatec.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pritatec.core.type.Action1;
import com.pritatec.sdk.control.Config;
import com.pritatec.sdk.control.Event;
import com.pritatec.sdk.control.IHandler;
import com.pritatec.sdk.control.Option;
import com.pritatec.sdk.open.control.OptionChannel;
import com.pritatec.sdk.open.control.OptionDepend;
import com.pritatec.sdk.open.control.OptionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MiliControl implements IHandler {
	/**
	 * Tied to the looper of the thread that builds this instance, so every posted runnable runs on
	 * that thread.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * Pending runnables by key; a new post under the same key cancels the older one.
	 */
	private Map<String, Runnable> cachedUiHandlerMap = new HashMap<>();
	/**
	 * How many times each event id has fired; created on first use.
	 */
	private Map<String, Integer> eventCounterMap;
	/**
	 * True while a queued (non-banner) ad is in progress, so at most one queued ad runs at a time.
	 */
	private boolean isRunningEventAd;
	/**
	 * Waiting [Option, Action1<AdResult>] pairs, started in order as each queued ad finishes.
	 */
	private Queue<Object[]> adQueue;
	/**
	 * Replaced on every GetInstance call, even when the instance already exists.
	 */
	public static Context context;
	private static MiliControl instance;
	/**
	 * Stands in for a null caller callback and is given to ad follow-up options whose result
	 * nobody reads.
	 */
	private Action1<Boolean> emptyEventCallback = new Action1<Boolean>() {
		@Override
		public void act(Boolean value) {
		}
	};

	public MiliControl() {
	}

	/**
	 * After onDestroy clears the instance, the next call builds a new one with no registered
	 * handlers.
	 */
	public static MiliControl GetInstance(Context context) {
		MiliControl.context = context;
		if (instance == null) {
			instance = new MiliControl();
		}
		return instance;
	}

	/**
	 * With a key, this drops any pending runnable under that key, so if an event id fires again
	 * before a delayed option of the earlier firing runs, that option and the rest of its chain
	 * never run. A null or empty key posts untracked.
	 */
	private void runOnMainThread(final String key, Runnable run, long delay) {
		if (!TextUtils.isEmpty(key)) {
			if (cachedUiHandlerMap.containsKey(key)) {
				uiHandler.removeCallbacks(cachedUiHandlerMap.get(key));
				cachedUiHandlerMap.remove(key);
			}
			final Runnable origin = run;
			run = new Runnable() {
				@Override
				public void run() {
					// Removing the entry before running means that if origin posts again under the
					// same key, the new entry stays.
					cachedUiHandlerMap.remove(key);
					origin.run();
				}
			};
			cachedUiHandlerMap.put(key, run);
		}
		uiHandler.postDelayed(run, delay);
	}

	/**
	 * Returns 0 for an id never fired.
	 */
	protected int getEventCounter(String event) {
		return eventCounterMap != null && eventCounterMap.containsKey(event) ? eventCounterMap.get(event) : 0;
	}

	private void setEventCount(String key, int value) {
		if (eventCounterMap == null)
			eventCounterMap = new HashMap<>();
		eventCounterMap.put(key, value);
	}

	/**
	 * The overloads fill in a null callback and an empty string as data when not given.
	 */
	public void event(String id) {
		event(id, null, "");
	}

	public void event(String id, Action1<Boolean> callback) {
		event(id, callback, "");
	}

	public void event(String id, String value) {
		event(id, null, value);
	}

	public void event(String id, Map<String, String> values) {
		event(id, null, values);
	}

	/**
	 * Empty ids report true at once and are not counted. Otherwise the callback gets the result of
	 * the last option step that runs, or true when the id has no options.
	 */
	public <T> void event(final String id, Action1<Boolean> callback, final T data) {
		if (MiliLog.DEBUG) {
			MiliLog.d(">>event:[%s:%s] call.", id, JSON.toJSONString(data));
		}
		final Action1<Boolean> originCallback = callback == null ? emptyEventCallback : callback;
		if (TextUtils.isEmpty(id)) {
			originCallback.act(true);
			return;
		}
		// Count before this firing, so the first call passes 0 to isEnableChecked.
		final int eventCount = getEventCounter(id);
		setEventCount(id, eventCount + 1);
		Config config = Config.GetInstance(context);
		Option[] options = config.getOptions(id);
		MiliLog.d(">>event:[%s:%d]", id, options.length);
		if (options.length == 0) {
			// With no options the data is still traced as a custom event under the id.
			eventTrace(id, data);
			originCallback.act(true);
		} else {
			// Each step polls the next step and passes it its result; originCallback sits at the
			// tail and receives the final value.
			final Queue<Action1<Boolean>> queue = new LinkedList<>();
			for (int i = 0; i < options.length; i++) {
				final Option curOption = options[i];
				// A count-disabled option passes true on, a location-disabled one passes false,
				// which decides later options that depend on yes or no.
				if (!curOption.isEnableChecked(eventCount)) {
					queue.offer(new Action1<Boolean>() {
						@Override
						public void act(Boolean value) {
							MiliLog.d("##option:[%s:%s] disabled by event count:%d", curOption.type, curOption.value, eventCount);
							Action1<Boolean> action = queue.poll();
							action.act(true);
						}
					});
				} else if (!curOption.isLocationEnabled()) {
					queue.offer(new Action1<Boolean>() {
						@Override
						public void act(Boolean value) {
							MiliLog.d("##option:[%s:%s] disabled by location [%s].", curOption.type, curOption.value, curOption.location);
							Action1<Boolean> action = queue.poll();
							action.act(false);
						}
					});
				} else {
					queue.offer(new Action1<Boolean>() {
						@Override
						public void act(Boolean value) {
							// Depend undefined always runs; yes runs only after true and no only
							// after false. Otherwise the value passes on unchanged, so after false
							// an option with depend yes is skipped and the next step still gets
							// false.
							if (curOption.depend != OptionDepend.undefined &&
									curOption.depend != (value ? OptionDepend.yes : OptionDepend.no)) {
								MiliLog.d("##option:[%s:%s] pass. depend:%s result:%b", curOption.type, curOption.value, curOption.depend, value);
								Action1<Boolean> action = queue.poll();
								action.act(value);
							} else {
								// Runs after curOption.delay ms, keyed by the event id.
								runOnMainThread(id, new Runnable() {
									@Override
									public void run() {
										MiliLog.d(">>option:[%s:%s] excute.", curOption.type, curOption.value);
										// Redirect hands the caller's callback to the redirected
										// event, so the remaining steps of this event are never
										// polled and the chain ends there.
										Action1<Boolean> action = curOption.type == OptionType.redirect ? originCallback : queue.poll();
										executeOption(id, data, curOption, action);
									}
								}, curOption.delay);
							}
						}
					});
				}
			}
			// Starts the chain with true, so a first option with depend no is skipped.
			queue.offer(originCallback);
			queue.poll().act(true);
		}
	}

	/**
	 * Each branch calls callback once; ad types do so only when the ad reports open, undefined or
	 * error.
	 */
	private <T> void executeOption(final String id, final T data, final Option option, final Action1<Boolean> callback) {
		switch (option.type) {
			case splash:
			case insert:
			case n_insert:
			case video:
			case banner:
			case n_banner: {
				// Index 0 is the result forwarded to the caller. Index 1 lets only the first open,
				// undefined or error report, so the next step runs once and a later result is
				// ignored.
				final Boolean[] boolArray = new Boolean[2];
				boolArray[0] = true;
				boolArray[1] = true;
				eventAd(option, new Action1<AdResult>() {
					@Override
					public void act(AdResult result) {
						// Create, close and other results do not advance the chain.
						switch (result) {
							case open:
							case undefined:
								if (boolArray[1]) {
									boolArray[1] = false;
									callback.act(boolArray[0]);
								}
								break;
							case error: {
								if (!boolArray[1]) {
									return;
								}
								if (!TextUtils.isEmpty(option.getError())) {
									Toast.makeText(context, option.getError(), Toast.LENGTH_SHORT).show();
								}
								boolArray[0] = false;
								boolArray[1] = false;
								callback.act(boolArray[0]);
								break;
							}
						}
					}
				});
				break;
			}
			case redirect: {
				// The redirected event's result goes to callback, which for redirect is the
				// caller's own callback.
				event(option.getRedirectId(), callback, data);
				break;
			}
			case hover: {
				// Unlike redirect, callback here is the next queued step, so this event's chain
				// resumes after the redirected event finishes.
				event(option.getRedirectId(), callback, data);
				break;
			}
			case exit: {
				eventKitExit(option, callback);
				break;
			}
			case rater: {
				eventKitRater(option, callback);
				break;
			}
			case c_banner: {
				// Closes banners on every handler, then passes true.
				destroyAdBanner();
				callback.act(true);
				break;
			}
			case c_insert: {
				destroyAdInsert();
				callback.act(true);
				break;
			}
			case trace: {
				// The trace key is derived from the option and the event id.
				eventTrace(option.getTraceKey(id), data);
				callback.act(true);
				break;
			}
			case levelstart: {
				// Level options call toString on data, so they need non-null data; the one- and
				// two-argument overloads pass an empty string.
				eventTraceLevelStart(option.getTraceKey(id), data.toString());
				callback.act(true);
				break;
			}
			case levelend: {
				eventTraceLevelEnd(option.getTraceKey(id), data.toString());
				callback.act(true);
				break;
			}
			case levelfail: {
				eventTraceLevelFail(option.getTraceKey(id), data.toString());
				callback.act(true);
				break;
			}
			case playerlevel: {
				eventTracePlayerLevel(option.getTraceKey(id), data.toString());
				callback.act(true);
				break;
			}
			case pay: {
				eventPay(option, callback);
				break;
			}
			case daily_max_check: {
				dailyCheckMax(option, callback);
				break;
			}
			case daily_max_count: {
				dailyCountMax(option, callback);
				break;
			}
			default:
				// Unknown types are logged and pass true so the chain goes on.
				MiliLog.d("invalid option. id:%s type:%s", id, option.type);
				callback.act(true);
				break;
		}
	}

	private void eventAd(Option option, Action1<AdResult> callback) {
		// An option without a value reports undefined at once, which the caller turns into a true
		// result.
		if (TextUtils.isEmpty(option.getValue())) {
			MiliLog.d("##eventAd:[eventAd:%s]'s value is empty.", option.type);
			callback.act(AdResult.undefined);
			return;
		}
		MiliLog.d(">>eventAd:[eventAd:%s] keep alive adqueue.", option.type);
		Object[] entry = new Object[] {
				option,
				callback
		};
		// Banners skip the queue and run at once; other ads join adQueue and start only if no
		// queued ad is running.
		switch (option.type) {
			case n_banner:
			case banner:
				runEventAd(entry);
				break;
			default:
				if (adQueue == null) {
					adQueue = new LinkedList<>();
				}
				adQueue.offer(entry);
				runEventAd(null);
				break;
		}
	}

	/**
	 * A non-null entry runs directly; null means take the next queued entry, and returns if one is
	 * already running or the queue is empty.
	 */
	private void runEventAd(Object[] entry) {
		final boolean queued = entry == null;
		if (queued) {
			if (isRunningEventAd || adQueue.size() == 0)
				return;
			isRunningEventAd = true;
			entry = adQueue.poll();
		}
		final Option option = (Option) entry[0];
		final Action1<AdResult> originCallback = (Action1<AdResult>) entry[1];
		MiliLog.d(">>eventAd:'%s' [type:%s value:%s] excute.", queued ? "eventAd.queue" : "eventAd.direct",
				option.type, option.getValue());
		// Each AdResult is forwarded at most once per ad run, so a repeated report from a handler
		// is ignored.
		final List<AdResult> repeatCheck = new ArrayList<>();
		Action1<AdResult> adResultCallback = new Action1<AdResult>() {
			@Override
			public void act(AdResult value) {
				if (repeatCheck.contains(value))
					return;
				repeatCheck.add(value);
				originCallback.act(value);
				// A follow-up option for this result runs on the ui handler with id "type-result"
				// and the ad id as data.
				Option adOption = option.getAdOption(value);
				if (adOption != null) {
					runOnMainThread(null, new Runnable() {
						@Override
						public void run() {
							String id = String.format("%s-%s", option.type, value);
							executeOption(id, option.getAdId(), adOption, emptyEventCallback);
						}
					}, 0);
				}
			}
		};
		// Create is always reported first, before the permission check.
		adResultCallback.act(AdResult.create);
		List<String> permissions = Utils.GetRequestPermissions(context, this.getRequestPermissions());
		// Any permission still missing fails the ad with error before a handler is called. A
		// queued ad then frees the queue and starts the next one.
		if (permissions.size() > 0) {
			if (!TextUtils.isEmpty(option.getError())) {
				Toast.makeText(context, option.getError(), Toast.LENGTH_SHORT).show();
			}
			adResultCallback.act(AdResult.error);
			MiliLog.e("request permission:" + TextUtils.join(",", permissions));
			if (queued) {
				isRunningEventAd = false;
				runEventAd(null);
			}
			return;
		}
		// Only queued ads get the loading dialog and the wrapper that frees the queue.
		final ProgressDialog dialog;
		Action1<AdResult> callback;
		if (queued) {
			if (option.isLoading()) {
				dialog = new ProgressDialog(context);
			} else {
				dialog = null;
			}
			if (dialog != null) {
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage("loading");
				dialog.show();
			}
			callback = new Action1<AdResult>() {
				@Override
				public void act(AdResult value) {
					switch (value) {
						// Open only hides the dialog; the queue stays held until close, error or
						// undefined.
						case open: {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							break;
						}
						case close:
						case error:
						case undefined: {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							// The next queued ad is started before this result is forwarded to
							// adResultCallback.
							isRunningEventAd = false;
							runEventAd(null);
							break;
						}
					}
					adResultCallback.act(value);
				}
			};
		} else {
			// Banners get the plain callback and never touch isRunningEventAd.
			callback = adResultCallback;
		}
		// These calls route through this class's IHandler methods to the handler chosen for the
		// option's channel.
		switch (option.type) {
			case splash:
				eventAdSplash(option, callback);
				break;
			case banner:
				eventAdBanner(option, callback);
				break;
			case n_banner:
				eventAdNativeBanner(option, callback);
				break;
			case insert:
				eventAdInsert(option, callback);
				break;
			case n_insert:
				eventAdNativeInsert(option, callback);
				break;
			case video:
				eventAdVideo(option, callback);
				break;
		}
	}

	public static final String AD_SPLASH_ID_KEY = "splash";
	public static final String AD_BANNER_ID_KEY = "banner";
	private List<IHandler> handlers = new ArrayList<>();
	private Map<OptionChannel, Map<OptionType, IHandler>> defaultHandlerMap = new HashMap<>();

	/**
	 * A handler already registered is ignored, types included. A later handler registered for the
	 * same channel and type replaces the earlier mapping; the first registered handler becomes the
	 * fallback.
	 */
	public void register(IHandler handler, OptionChannel channel, OptionType... types) {
		if (handlers.contains(handler)) return;
		handlers.add(handler);
		if (!defaultHandlerMap.containsKey(channel)) {
			defaultHandlerMap.put(channel, new HashMap<OptionType, IHandler>());
		}
		Map<OptionType, IHandler> map = defaultHandlerMap.get(channel);
		for (OptionType type : types) {
			map.put(type, handler);
		}
	}

	/**
	 * Needs at least one registered handler, since handlers.get(0) throws on an empty list.
	 */
	private IHandler getEventHandler(OptionChannel channel, OptionType type) {
		IHandler defaultHandler = handlers.get(0);
		if (defaultHandlerMap.containsKey(channel)) {
			Map<OptionType, IHandler> map = defaultHandlerMap.get(channel);
			if (map.containsKey(type))
				defaultHandler = map.get(type);
		}
		MiliLog.d(">>handler:[%s:%s.%s]", defaultHandler, channel, type);
		return defaultHandler;
	}

	@Override
	public void onApplicationInit() {
		for (int i = 0, size = handlers.size(); i < size; i++) {
			handlers.get(i).onApplicationInit();
		}
	}

	/**
	 * Runs each handler's onInit in registration order, each given the next step as its callback.
	 * The final step dismisses the dialog and forwards the last handler's value, or true with no
	 * handlers. The chain starts right away when guda.init.mute is set, else after GudaControl
	 * init.
	 */
	@Override
	public void onInit(final Action1<Boolean> callback) {
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setMessage("loading");
		dialog.show();
		final Queue<Action1<Boolean>> queue = new LinkedList<>();
		for (int i = 0, size = handlers.size(); i < size; i++) {
			final IHandler handler = handlers.get(i);
			queue.offer(new Action1<Boolean>() {
				@Override
				public void act(Boolean value) {
					MiliLog.d(">>handler init:" + handler.toString());
					handler.onInit(queue.poll());
				}
			});
		}
		queue.offer(new Action1<Boolean>() {
			@Override
			public void act(Boolean value) {
				MiliLog.d(">>handler init done.");
				dialog.dismiss();
				callback.act(value);
			}
		});
		if (Config.GetInstance(context).getCustom("guda.init.mute", false)) {
			queue.poll().act(true);
		} else {
			GudaControl.GetInstance(context).init(new GudaControl.InitCallback() {
				@Override
				public void act() {
					queue.poll().act(true);
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		for (IHandler handler : handlers) {
			handler.onCreate(savedInstanceState);
		}
	}

	@Override
	public void onPause() {
		for (IHandler handler : handlers) {
			handler.onPause();
		}
	}

	@Override
	public void onResume() {
		for (IHandler handler : handlers) {
			handler.onResume();
		}
	}

	@Override
	public void onDestroy() {
		for (IHandler handler : handlers) {
			handler.onDestroy();
		}
		// Lets the next GetInstance build a fresh instance.
		instance = null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		for (IHandler handler : handlers) {
			handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (IHandler handler : handlers) {
			handler.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Union of all handlers' permissions in first-seen order, without duplicates.
	 */
	@Override
	public String[] getRequestPermissions() {
		List<String> permissions = new ArrayList<>();
		for (IHandler handler : handlers) {
			for (String permission : handler.getRequestPermissions()) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
		}
		return permissions.toArray(new String[permissions.size()]);
	}

	@Override
	public String[] getCheckPermissions() {
		List<String> permissions = new ArrayList<>();
		// GudaControl's permissions come first unless guda.init.mute is set, and are added without
		// a duplicate check.
		if (!Config.GetInstance(context).getCustom("guda.init.mute", false)) {
			permissions.addAll(Arrays.asList(GudaControl.GetInstance(context).getCheckPermissions()));
		}
		for (IHandler handler : handlers) {
			for (String permission : handler.getCheckPermissions()) {
				if (!permissions.contains(permission)) {
					permissions.add(permission);
				}
			}
		}
		return permissions.toArray(new String[permissions.size()]);
	}

	@Override
	public void eventAdSplash(Option option, Action1<AdResult> callback) {
		getEventHandler(option.channel, OptionType.splash).eventAdSplash(option, callback);
	}

	@Override
	public void eventAdBanner(Option option, Action1<AdResult> callback) {
		getEventHandler(option.channel, OptionType.banner).eventAdBanner(option, callback);
	}

	@Override
	public void eventAdNativeBanner(Option option, Action1<AdResult> callback) {
		getEventHandler(option.channel, OptionType.n_banner).eventAdNativeBanner(option, callback);
	}

	@Override
	public void eventAdInsert(Option option, Action1<AdResult> callback) {
		getEventHandler(option.channel, OptionType.insert).eventAdInsert(option, callback);
	}

	@Override
	public void eventAdNativeInsert(Option option, Action1<AdResult> callback) {
		getEventHandler(option.channel, OptionType.n_insert).eventAdNativeInsert(option, callback);
	}

	@Override
	public void eventAdVideo(Option option, Action1<AdResult> callback) {
		getEventHandler(option.channel, OptionType.video).eventAdVideo(option, callback);
	}

	@Override
	public void destroyAdBanner() {
		for (IHandler handler : handlers) {
			handler.destroyAdBanner();
		}
	}

	@Override
	public void destroyAdInsert() {
		for (IHandler handler : handlers) {
			handler.destroyAdInsert();
		}
	}

	@Override
	public void destroyAdVideo() {
		for (IHandler handler : handlers) {
			handler.destroyAdVideo();
		}
	}

	private Action1<AdResult> addAdWorker(final Option option, final Action1<AdResult> callback) {
		return callback;
	}

	/**
	 * Strings and Maps go to every handler as custom traces; any other type is only logged.
	 */
	private <T> void eventTrace(String key, T value) {
		if (value instanceof String) {
			eventTraceCustom(key, String.valueOf(value));
		} else if (value instanceof Map) {
			eventTraceCustom(key, (Map<String, String>)value);
		} else {
			MiliLog.e("invalid trace type:%s", value.getClass());
		}
	}

	@Override
	public void eventTraceCustom(String key, String value) {
		for (IHandler handler : handlers) {
			handler.eventTraceCustom(key, value);
		}
	}

	@Override
	public void eventTraceCustom(String key, Map<String, String> map) {
		for (IHandler handler : handlers) {
			handler.eventTraceCustom(key, map);
		}
	}

	@Override
	public void eventTraceLevelStart(String traceKey, String levelKey) {
		for (IHandler handler : handlers) {
			handler.eventTraceLevelStart(traceKey, levelKey);
		}
	}

	@Override
	public void eventTraceLevelEnd(String traceKey, String levelKey) {
		for (IHandler handler : handlers) {
			handler.eventTraceLevelEnd(traceKey, levelKey);
		}
	}

	@Override
	public void eventTraceLevelFail(String traceKey, String levelKey) {
		for (IHandler handler : handlers) {
			handler.eventTraceLevelFail(traceKey, levelKey);
		}
	}

	@Override
	public void eventTracePlayerLevel(String traceKey, String levelKey) {
		for (IHandler handler : handlers) {
			handler.eventTracePlayerLevel(traceKey, levelKey);
		}
	}

	/**
	 * With a non-empty option value, a true result finishes the context Activity and exits the
	 * process after the callback runs. If the context is not an Activity the cast fails, is
	 * logged, and the exit still happens.
	 */
	@Override
	public void eventKitExit(Option option, final Action1<Boolean> callback) {
		Action1<Boolean> exitCallback;
		if (!TextUtils.isEmpty(option.getValue())) {
			exitCallback = new Action1<Boolean>() {
				@Override
				public void act(Boolean value) {
					callback.act(value);
					if (value) {
						try {
							((Activity)MiliControl.context).finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
						System.exit(0);
					}
				}
			};
		} else {
			exitCallback = callback;
		}
		getEventHandler(option.channel, OptionType.exit).eventKitExit(option, exitCallback);
	}

	@Override
	public void eventKitRater(Option option, final Action1<Boolean> callback) {
		getEventHandler(option.channel, OptionType.rater).eventKitRater(option, callback);
	}

	/**
	 * Ids with no configured Event count as visible.
	 */
	public boolean isVisible(String id) {
		Event event = Config.GetInstance(context).getEvent(id);
		return event == null || event.visible;
	}

	@Override
	public void eventPay(Option option, final Action1<Boolean> callback) {
		getEventHandler(option.channel, OptionType.pay).eventPay(option, callback);
	}

	/**
	 * Value is "key|limit". The stored count counts only if it was last written since today's
	 * midnight in server time. For "video|3" with 3 stored today, 3 < 3 gives false. Without a
	 * limit allowCount is 0, so the result is always false.
	 */
	@Override
	public void dailyCheckMax(Option option, Action1<Boolean> callback) {
		String[] split = option.getValue().split("\\|");
		String countKey = "dailymaxcount_" + split[0];
		String timeKey = "dailymaxtime_" + split[0];
		int allowCount = split.length > 1 ? Integer.parseInt(split[1]) : 0;
		long todayMidnight = Utils.GetMidnight0MillisTime(Utils.GetServerMillisTime());
		int currentCount = Utils.GetStorage(context, timeKey, 0L) >= todayMidnight ? Utils.GetStorage(context, countKey, 0) : 0;
		callback.act(currentCount < allowCount);
	}

	/**
	 * Value is "key|step", step 1 by default. A count last written before today's midnight
	 * restarts from 0, so 2 stored yesterday with "video|1" stores 1. The time is then stamped and
	 * true is passed on.
	 */
	@Override
	public void dailyCountMax(Option option, Action1<Boolean> callback) {
		String[] split = option.getValue().split("\\|");
		String countKey = "dailymaxcount_" + split[0];
		String timeKey = "dailymaxtime_" + split[0];
		int addCount = split.length > 1 ? Integer.parseInt(split[1]) : 1;
		long todayMidnight = Utils.GetMidnight0MillisTime(Utils.GetServerMillisTime());
		int currentCount = Utils.GetStorage(context, timeKey, 0L) >= todayMidnight ? Utils.GetStorage(context, countKey, 0) : 0;
		Utils.SetStorage(context, countKey, currentCount + addCount);
		Utils.SetStorage(context, timeKey, Utils.GetServerMillisTime());
		callback.act(true);
	}
}
