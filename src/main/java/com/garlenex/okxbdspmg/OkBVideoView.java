/*
 * Wraps a BDCloudVideoView in a player overlay: it inflates its layout, finds each child view by
 * resource name, wires the click listeners, and listens to the player's prepared, completion,
 * error, info and buffering events. 播放视频 pauses the current video, stores the title, path and
 * cookie, reloads the saved position from ProgressStore and posts message 0 to eventHandler after
 * 300 ms. PlaybackHandler then sets the headers and start position and starts the stream.
 * Buffering starts and ends reach infoHandler as messages 1 and 2. Every control-mode change posts
 * controlHandler message 1 three seconds later to hide the controls. featureFlags holds the
 * switches that 置分享可视 sets by index.
 */
package com.garlenex.okxbdspmg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;
import com.e4a.runtime.u4e0au4e0bu6587u64cdu4f5c;
import com.e4a.runtime.u7cfbu7edfu76f8u5173u7c7b;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the player's prepared, completion, error and info events and for
 * BufferListener. Field initializers such as featureFlags and the Handler fields run before any
 * constructor body, so onViewCreated can use them even though they are declared further down.
 */
public class OkBVideoView extends RelativeLayout implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, BufferListener {

	/**
	 * Sent as the User-Agent header only when non-empty, and only takes effect the next time
	 * PlaybackHandler handles message 0.
	 */
	public String userAgent = "";
	/**
	 * Still "" when onViewCreated copies it into bufferText, so the label only changes through
	 * 置缓冲文字.
	 */
	public String bufferingText = "";

	/**
	 * onCompleted is called only while no video switch is pending (isSwitching == 0); onError2
	 * receives the player's two error codes unchanged.
	 */
	public interface PlayerCallback {
		public void onCompleted();

		public void onError2(int i, int j);
	}

	/**
	 * playerState starts as PLAYER_IDLE and becomes PLAYER_PREPARING once PlaybackHandler hands a
	 * path to the player; 播放视频 calls videoView.b() first only when the state is no longer idle.
	 */
	private static enum PlayerState {
		PLAYER_IDLE, 
		PLAYER_PREPARING, 
		PLAYER_PREPARED
	}
    
	/**
	 * Static, so every constructor overwrites it with its own messageHandler and it points at the
	 * most recently built instance.
	 */
	public static Handler sharedHandler;
	public static Handler uiHandler = null;
	public static String lastUrl = "";
	public static int instanceCount = 0;
	BDCloudVideoView videoView;
	AVLoadingIndicatorView loadingIndicator;
	TextView upgradeIcon;
	LinearLayout controlLayer;
	LinearLayout bottomControls;
	ProgressBar upgradeProgress;
	TextView favoriteView;
	TextView currentTimeView;
	ProgressBar landscapeProgress;
	String videoPath = "";
	String videoTitle = "";
	Context context;
	TextView timeSeparator;
	TextView totalTimeView;
	TextView playButton;
	TextView preButton;
	LinearLayout topBar;
	LinearLayout landscapeProgressLayout;
	LinearLayout seekBarLayout;
	LinearLayout upgradeBar;
	LinearLayout clarityContainer;
	TextView titleView;
	TextView seekHintView;
	LinearLayout centerControls;
	ProgressBar seekProgress;
	SeekBar progressSlider;
	TextView seekTimeView;
	TextView seekPercentView;
	NoScrollListView clarityList;
	ImageView shareIcon1;
	ImageView shareIcon2;
	ImageView shareIcon3;
	LinearLayout shareMoments;
	LinearLayout shareFriends;
	LinearLayout shareWeibo;
	LinearLayout shareQQ;
	LinearLayout shareSpace;
	TextView batteryLevelText;
	TextView batteryFill;
	LinearLayout timeBatteryBar;
	LinearLayout timeProgressBar;
	TextView bufferText;
	TextView lockButton;
	TextView shareButton;
	TextView clarityView;
	TextView backButton;
	LinearLayout shareLayout;
	LinearLayout batteryContainer;
	ListView episodeList;
	QualityAdapter clarityAdapter;
	EpisodeAdapter episodeAdapter;
	Danji episodeSelection;

	AudioManager audioManager;

	/**
	 * Holds the last argument passed to setControlsVisible.
	 */
	boolean controlsVisible;

	boolean showLoadingDialog = true;

	Button landscapeButton;

	/**
	 * Last value that setBrightness applied, always clamped to 0–100.
	 */
	int brightness;
	public String screenshotPath = "/sdcard/截图";

	PlayerCallback callback;
	/**
	 * Installed by both constructors through set注册; a caller may replace it afterwards.
	 */
	PlayerCallback defaultCallback = new DefaultPlayerCallback(this);

	final private int layoutMode;
	Button fullScreenButton;

	String defaultTitle = "测试视频";

	/**
	 * 1 shows the full controls, 2 hides them, 3 is stored as 0, and any other value shows a
	 * minimal layer; setControlsVisible(true) reapplies this value.
	 */
	int controlMode = 0;

	/**
	 * Passed to setVideoScalingMode when the views are bound; 置画面模式 updates both this field and
	 * the player.
	 */
	int scalingMode = 1;

	private View.OnClickListener controlClickListener = new ControlClickListener(this);

	/**
	 * Maps true to infoHandler message 1 and false to message 2, the same codes onInfo sends for
	 * 701 and 702, so both buffering paths drive one indicator.
	 */
	@Override
	public final void onBuffering(boolean isBuffering) {
		if (isBuffering)
			infoHandler.sendEmptyMessageDelayed(1, 0);
		else
			infoHandler.sendEmptyMessageDelayed(2, 0);
	}

	/**
	 * The order matters: the global context is set only if none exists yet, the layout is
	 * inflated, and then onViewCreated binds the views that setupEpisodeList and
	 * bindPlaybackControls dereference. The view ends up in control mode 1 with a hide scheduled
	 * after 3000 ms.
	 */
	public OkBVideoView(Context context) {
		super(context);
		layoutMode = 0;
		if (u4e0au4e0bu6587u64cdu4f5c.取全局上下文() == null) {
			u4e0au4e0bu6587u64cdu4f5c.置全局上下文(context);
		}
		this.context = context;
		// This constructor resolves the layout through 取资源索引, while the AttributeSet constructor
		// looks up the same name through getResourceId.
		LayoutInflater.from(getContext()).inflate(u7cfbu7edfu76f8u5173u7c7b.取资源索引("ok_mg_baidyunyun", "layout"), this, true);
		sharedHandler = messageHandler;
		set注册(defaultCallback);
		onViewCreated();

		setupEpisodeList();
		bindPlaybackControls();
		setControlMode(1);
		// Queues the hide message even when setControlMode skipped its body because controlLayer
		// was null; removing first keeps a single pending copy.
		controlHandler.removeMessages(1);
		controlHandler.sendEmptyMessageDelayed(1, 3000);
	}

	/**
	 * Resolves a resource by name in the app's own package; Resources.getIdentifier returns 0 when
	 * nothing matches.
	 */
	public final int getResourceId(String name, String type) {
		return getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Used for XML inflation and runs the same setup sequence as the one-argument constructor.
	 */
	public OkBVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutMode = 0;
		if (u4e0au4e0bu6587u64cdu4f5c.取全局上下文() == null) {
			u4e0au4e0bu6587u64cdu4f5c.置全局上下文(context);
		}
		this.context = context;
		LayoutInflater.from(context).inflate(getResourceId("ok_mg_baidyunyun", "layout"), this, true);
		sharedHandler = messageHandler;
		set注册(defaultCallback);
		onViewCreated();
		setupEpisodeList();
		bindPlaybackControls();
		setControlMode(1);
		controlHandler.removeMessages(1);
		controlHandler.sendEmptyMessageDelayed(1, 3000);

	}

	/**
	 * Zero-pads both fields; at 9:05 with ":" it returns "09:05".
	 */
	public static String buildTimeString(String timeSeparator) {
		Time timeInfo = new Time();
		timeInfo.setToNow();
		int hour = timeInfo.hour;
		int minute = timeInfo.minute;
		String sHour = hour < 10 ? "0" + hour : String.valueOf(hour);
		String sMinute = minute < 10 ? "0" + minute : String.valueOf(minute);
		return sHour + timeSeparator + sMinute;
	}

	/**
	 * Rebuilds the path one segment at a time and calls mkdir on each missing prefix. For
	 * "/sdcard/a/b", pathList[0] is "", so p becomes "/sdcard", then "/sdcard/a", then
	 * "/sdcard/a/b". The result is that of the last mkdir attempted, or true if every prefix
	 * already existed.
	 */
	public static boolean createDirectories(String path) {
		String[] pathList = path.split("/");
		String p = pathList[0];
		if (pathList.length > 0) {
			boolean b = true;
			for (int i = 1; i < pathList.length; i++) {

				p = p + "/" + pathList[i];
				File myFilePath = new File(p);
				if (!myFilePath.exists())
					b = myFilePath.mkdir();

			}
			return b;
		} else
			return false;
	}

	/**
	 * Binds every child by resource name and attaches the listeners. It also configures the
	 * player, starts the event thread, reads the system brightness and registers the battery
	 * receiver.
	 */
	private void onViewCreated() {
		videoView = (BDCloudVideoView) findViewById(getResourceId("video_view", "id"));

		loadingIndicator = (AVLoadingIndicatorView) findViewById(getResourceId("jinduquan", "id"));

		bufferText = (TextView) findViewById(getResourceId("jinduquanz", "id"));
		bufferText.setText(bufferingText);
		controlLayer = (LinearLayout) findViewById(getResourceId("kongzhi1", "id"));

		lockButton = (TextView) findViewById(getResourceId("shoucang4", "id"));

		shareButton = (TextView) findViewById(getResourceId("shoucang2", "id"));

		lockButton.setOnClickListener(new LockClickListener(this));

		progressSlider = (SeekBar) findViewById(getResourceId("media_progress", "id"));

		backButton = (TextView) findViewById(getResourceId("fanhui", "id"));

		titleView = (TextView) findViewById(getResourceId("biaoti", "id"));

		bottomControls = (LinearLayout) findViewById(getResourceId("kongzhis", "id"));

		playButton = (TextView) findViewById(getResourceId("play_btn", "id"));

		preButton = (TextView) findViewById(getResourceId("pre_btn", "id"));

		clarityView = (TextView) findViewById(getResourceId("qingxi", "id"));

		preButton.setOnClickListener(new PreClickListener(this));
		
		currentTimeView = (TextView) findViewById(getResourceId("time_current", "id"));

		totalTimeView = (TextView) findViewById(getResourceId("time_total", "id"));

		topBar = (LinearLayout) findViewById(getResourceId("textbiaoti_beijing_xia", "id"));

		upgradeBar = (LinearLayout) findViewById(getResourceId("shengjijindub", "id"));

		seekBarLayout = (LinearLayout) findViewById(getResourceId("kuaijinbu", "id"));

		upgradeProgress = (ProgressBar) findViewById(getResourceId("shengjijindubar", "id"));
		seekProgress = (ProgressBar) findViewById(getResourceId("kuaijinbubar", "id"));

		upgradeIcon = (TextView) findViewById(getResourceId("shengjijinimg", "id"));

		seekHintView = (TextView) findViewById(getResourceId("kuaijindq", "id"));

		seekTimeView = (TextView) findViewById(getResourceId("kuaijinbudqz", "id"));

		seekPercentView = (TextView) findViewById(getResourceId("kuaijinbuzj", "id"));

		landscapeProgressLayout = (LinearLayout) findViewById(getResourceId("shengjijindubl", "id"));

		landscapeProgress = (ProgressBar) findViewById(getResourceId("shengjijindubarl", "id"));

		new LinearLayoutManager(context).setOrientation(LinearLayoutManager.HORIZONTAL);

		shareLayout = (LinearLayout) findViewById(getResourceId("fenxiang_bj", "id"));

		shareMoments = (LinearLayout) findViewById(getResourceId("fenxiang_pengyouquan", "id"));

		shareFriends = (LinearLayout) findViewById(getResourceId("fenxiang_haoyou", "id"));

		shareWeibo = (LinearLayout) findViewById(getResourceId("fenxiang_xinlang", "id"));

		shareQQ = (LinearLayout) findViewById(getResourceId("fenxiang_QQ", "id"));

		shareSpace = (LinearLayout) findViewById(getResourceId("fenxiang_kongjian", "id"));

		favoriteView = (TextView) findViewById(getResourceId("shoucang21", "id"));

		timeSeparator = (TextView) findViewById(getResourceId("fenzhong", "id"));

		shareIcon1 = (ImageView) findViewById(getResourceId("shoucang41", "id"));

		shareIcon2 = (ImageView) findViewById(getResourceId("shoucang42", "id"));

		shareIcon3 = (ImageView) findViewById(getResourceId("shoucang43", "id"));

		// Tints the three icons white whatever their drawable colours are.
		shareIcon1.setColorFilter(Color.parseColor("#ffffff"));
		shareIcon2.setColorFilter(Color.parseColor("#ffffff"));
		shareIcon3.setColorFilter(Color.parseColor("#ffffff"));

		shareIcon1.setOnClickListener(new ShareIcon1ClickListener(this));

		shareIcon2.setOnClickListener(new ShareIcon2ClickListener(this));

		shareIcon3.setOnClickListener(new ShareIcon3ClickListener(this));

		favoriteView.setOnClickListener(new FavoriteClickListener(this));

		centerControls = (LinearLayout) findViewById(getResourceId("kongzhizhong", "id"));

		// Shows the current hour and minute once, at creation.
		timeSeparator.setText(buildTimeString(":"));

		findViewById(getResourceId("caidan", "id")).setOnClickListener(new MenuClickListener(this));

		clarityView.setOnClickListener(new ClarityClickListener(this));

		shareMoments.setOnClickListener(new ShareMomentsClickListener(this));

		shareFriends.setOnClickListener(new ShareFriendsClickListener(this));

		shareWeibo.setOnClickListener(new ShareWeiboClickListener(this));

		shareQQ.setOnClickListener(new ShareQQClickListener(this));

		shareSpace.setOnClickListener(new ShareSpaceClickListener(this));

		shareButton.setOnClickListener(new ShareButtonClickListener(this));

		findViewById(getResourceId("caidai_beijing", "id")).setOnClickListener(new MenuBackgroundClickListener(this));

		landscapeButton = (Button) findViewById(getResourceId("hengshu", "id"));

		fullScreenButton = (Button) findViewById(getResourceId("quanping", "id"));

		timeBatteryBar = (LinearLayout) findViewById(getResourceId("shijiandianliang", "id"));

		timeProgressBar = (LinearLayout) findViewById(getResourceId("shijianjindu", "id"));

		landscapeButton.setOnClickListener(new LandscapeClickListener(this));
		fullScreenButton.setOnClickListener(new FullScreenClickListener(this));

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		batteryLevelText = (TextView) findViewById(getResourceId("dianliang2", "id"));
		batteryContainer = (LinearLayout) findViewById(getResourceId("dianliang3", "id"));
		batteryFill = (TextView) findViewById(getResourceId("dianliang", "id"));
		// Registers this instance as the listener for each player event, so onPrepared,
		// onCompletion, onError and onInfo below are the player's entry points.
		videoView.setOnPreparedListener(this);
		videoView.c();
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setVideoScalingMode(scalingMode);
		videoView.setZhuangtai(this);
		// featureFlags[11] defaults to false, so decode mode 0; 置分享可视(11, …) reapplies it later.
		videoView.setDecodeMode(featureFlags[11] ? 1 : 0);

		// Runs the thread at priority 10; eventHandler is created right after.
		eventThread = new HandlerThread("event handler thread", 10);
		eventThread.start();
		eventThread.getLooper();
		// 处理器绑定在当前线程的消息队列上
		eventHandler = new PlaybackHandler();

		// First tick of hideHandler, one second after creation.
		hideHandler.sendEmptyMessageDelayed(1, 1000);

		// The system setting ranges 0–255; 128 gives 0.502 and so initialBrightness 50. If the
		// setting is missing, the fraction stays 0.
		float brightnessFraction = 0;
		try {
			brightnessFraction = Settings.System.getInt(context.getContentResolver(), "screen_brightness") * 1.0f / 255f;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		initialBrightness = (int) (brightnessFraction * 100);
		// The receiver is registered here and receiverRegistered is set, so onAttachedToWindow
		// does not register it a second time.
		batteryReceiver = new u624bu673au70b9u91cf();
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		context.registerReceiver(batteryReceiver, intentFilter);
		batteryFilter = intentFilter;
		receiverRegistered = true;
	}

	/**
	 * Registers again only after a detach has unregistered the receiver.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!receiverRegistered && batteryReceiver != null) {
			context.registerReceiver(batteryReceiver, batteryFilter);
			receiverRegistered = true;
		}
	}

	/**
	 * Unregisters before super so the flag and the system registration stay in step across
	 * repeated attach and detach.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (receiverRegistered) {
			context.unregisterReceiver(batteryReceiver);
			receiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * context must be an Activity, because the cast throws otherwise; it stores the full display
	 * size in pixels.
	 */
	static void updateScreenSize(OkBVideoView view) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) view.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		view.screenWidth = metrics.widthPixels;
		view.screenHeight = metrics.heightPixels;
	}

	/**
	 * true reapplies the stored controlMode, which also schedules a hide in 3 s; false drops
	 * pending hide messages and sends one at once.
	 */
	public final void setControlsVisible(boolean visible) {
		if (visible)
			setControlMode(controlMode);
		else {
			controlHandler.removeMessages(1);
			controlHandler.sendEmptyMessage(1);
		}
		controlsVisible = visible;
		return;
	}

	/**
	 * The duration in milliseconds is passed to the player unchanged.
	 */
	public void 置缓冲时长(int bufferDuration /* 缓冲时长(毫秒) */) {

		videoView.setBufferTimeInMs(bufferDuration);
	}

	public void 置UserAgent(String v) {
		userAgent = v;
	}

	/**
	 * Updates both the stored text and the label already on screen.
	 */
	public void 置缓冲文字(String v) {
		bufferingText = v;
		bufferText.setText(v);

	}

	public void 置画面模式(int mode) {
		scalingMode = mode;
		videoView.setVideoScalingMode(mode);
	}

	/**
	 * The mode is stored even when controlLayer is null, and then nothing else happens. Each call
	 * that reaches the switch reschedules the hide for 3000 ms, so the controls vanish three
	 * seconds after the last mode change.
	 */
	public final void setControlMode(int v) {
		controlMode = v;
		if (controlLayer != null) {
			switch (v) {
			case 1:
				/* 初始化控制栏 */

				if (isLocked) {
					lockButton.setBackgroundResource(getResourceId("icon_player_lockscreen_normal", "drawable"));
					if (featureFlags[16])
						lockButton.setVisibility(View.VISIBLE);
					controlLayer.setVisibility(0);

					bottomControls.setVisibility(8);
					playButton.setVisibility(8);
					centerControls.setVisibility(8);
					topBar.setVisibility(8);
				} else {
					lockButton.setBackgroundResource(getResourceId("icon_player_unlock_normal", "drawable"));
					if (featureFlags[16])
						lockButton.setVisibility(View.VISIBLE);
					controlLayer.setVisibility(0);
					bottomControls.setVisibility(0);
					// The play button reappears only if featureFlags[18] is set.
					if (featureFlags[18])
						playButton.setVisibility(0);
					centerControls.setVisibility(0);
					topBar.setVisibility(0);
				}
				controlLayer.setOnClickListener(controlClickListener);
				controlLayer.setOnTouchListener(controlTouchListener);
				break;

			case 2:
				/* 不显示控制栏 */
				controlLayer.setVisibility(8);
				break;

			// Stores 0 so that a later setControlsVisible(true) lands in the default branch; touch
			// handling is removed.
			case 3:
				controlMode = 0;
				controlLayer.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
				topBar.setVisibility(View.GONE);
				bottomControls.setVisibility(View.GONE);
				topBar.setVisibility(View.GONE);
				controlLayer.setOnTouchListener(null);
				break;

			// Shows the layer with its bottom bar INVISIBLE, so it still takes space, and keeps
			// the click listener without touch gestures.
			default:
				controlLayer.setVisibility(View.VISIBLE);
				bottomControls.setVisibility(View.INVISIBLE);
				playButton.setVisibility(View.GONE);
				topBar.setVisibility(View.GONE);
				controlLayer.setOnClickListener(controlClickListener);
				controlLayer.setOnTouchListener(null);
				break;
			}
			controlHandler.removeMessages(1);
			controlHandler.sendEmptyMessageDelayed(1, 3000);
		}
	}

	/**
	 * Must not be null, because onError and onCompletion call it without a check.
	 */
	public void set注册(PlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * 调整视频播放界面的屏幕亮度。
	 * 
	 * @param newBrightness
	 *        新的亮度，有效值是 0 到 100
	 */

	public void setBrightness(int newBrightness) {
		newBrightness = newBrightness < 0 ? 0 : newBrightness;
		newBrightness = newBrightness > 100 ? 100 : newBrightness;

		Activity activity = (Activity) context;
		if (activity != null) {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.screenBrightness = newBrightness * 1.0f / 100f;
			activity.getWindow().setAttributes(lp);
			brightness = newBrightness;
		}
	}

	/**
	 * Message 1 on this handler is the hide request used throughout the class.
	 */
	Handler controlHandler = new ControlHandler(this);

	private View.OnTouchListener controlTouchListener = new ControlTouchListener(this);

	/**
	 * Connects play/pause, back and the progress slider to their listeners.
	 */
	private void bindPlaybackControls() {
		android.view.View.OnClickListener playPauseClick = new PlayPauseClickListener(this);
		playButton.setOnClickListener(playPauseClick);
		backButton.setOnClickListener(new BackClickListener(this));
		new SeekTracker(this);
		android.widget.SeekBar.OnSeekBarChangeListener seekBarStop = new SeekBarChangeListener(this);
		progressSlider.setOnSeekBarChangeListener(seekBarStop);
	}

	public static void emptyAction() {}

	/**
	 * Stream 3 is AudioManager.STREAM_MUSIC; all three volume methods use it.
	 */
	public final int getMaxVolume() {
		return audioManager.getStreamMaxVolume(3);
	}

	public final int getVolume() {
		return audioManager.getStreamVolume(3);
	}

	public final void setVolume(int newVolume) {
		// Flags 0 asks for no system volume UI.
		audioManager.setStreamVolume(3, newVolume, 0);
	}

	Handler hideHandler = new HideHandler(this);
	int lastSeekPosition;

	public int 取播放进度() {
		return videoView.getCurrentPosition();
	}

	public int 取视频长度() {
		return videoView.getDuration();
	}

	/**
	 * 设置视频当前播放的位置（进度），单位毫秒。
	 * <p>
	 * 位置距视频结尾不足 5 秒时，会向前回退 5 秒再定位。
	 * 
	 * @param milliseconds
	 *        要设置的当前播放位置，单位毫秒
	 */

	public void 置播放进度(int milliseconds) {
		if (取视频长度() > 0)
			if (milliseconds > videoView.getDuration() - 5000)
				videoView.seekTo(milliseconds - 5000);
			else {
				videoView.seekTo(milliseconds);
			}
	}
    
	public boolean 取播放状态() {
		return videoView.isPlaying();
	}
	
	/**
	 * 暂停播放。
	 */
	public void 后台暂停播放() {
		暂停播放();
	}

	int isSwitching = 0;

	/**
	 * isSwitching = 1 keeps onCompletion from reporting the old video until onPrepared clears it.
	 * cookieText must not be null, because PlaybackHandler calls cookie.length(). The saved
	 * position is looked up under the title in "okvideolist".
	 */
	public void 播放视频(String videoTitle, String path, String cookieText) {
		后台暂停播放();
		cookie = cookieText;
		videoPath = path;
		titleView.setText(videoTitle);
		this.videoTitle = videoTitle;
		savedPosition = ProgressStore.getPosition("okvideolist",  this.videoTitle);
        controlHandler.removeMessages(1);
        controlHandler.sendEmptyMessageDelayed(1,3000);
        isSwitching = 1;
		if (playerState != PlayerState.PLAYER_IDLE) {
			try {
         		isSwitching = 1;
				videoView.b();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The 300 ms delay gives the pause and the videoView.b() call time to run before the new
		// path is set.
		eventHandler.sendEmptyMessageDelayed(0, 300);
	}
	/**
	 * 恢复播放（仅在已设置过播放地址时）。
	 */
	public void 后台继续播放() {
		if (videoPath.length( )> 0){
		 savedPosition = ProgressStore.getPosition("okvideolist", videoTitle);
	    继续播放();
	}
	}

	/**
	 * 3725000 ms is 3725 s, or 1 h 2 min 5 s, giving "01:02:05"; 65000 ms gives "01:05" because
	 * the hours part is dropped when zero.
	 */
	static String formatTime(int milliseconds) {
		int totalSeconds = milliseconds / 1000;
		int hours = totalSeconds / 3600;
		int minutes = totalSeconds % 3600 / 60;
		int seconds = totalSeconds % 60;
		return hours != 0 ? String.format("%02d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds))
				: String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds));
	}

	/**
	 * 暂停当前视频的播放（仅适用于播放中的视频）,并记录当前的播放进度。
	 */
	public void 暂停播放() {
		if (videoView.isPlaying()) {
			playButton.setBackgroundResource(getResourceId("icon_player_play_normal", "drawable"));
			try {
				if (savedPosition>0){
					final String videoName=this.videoTitle;
					SharedPreferences.Editor editor = u4e0au4e0bu6587u64cdu4f5c.取全局上下文()
							.getSharedPreferences("okvideolist", 0).edit();
					editor.putInt(videoName, savedPosition);
					editor.commit();}
			} catch (Exception e) {
				e.printStackTrace();
			}
			videoView.pause();
		} 
	}

	/**
	 * 继续初始化过的视频的播放（适用于暂停后的视频）。
	 */
	public void 继续播放() {
		if (!videoView.isPlaying()) {
			playButton.setBackgroundResource(getResourceId("icon_player_pause_normal", "drawable"));
			videoView.start();
		}
	}

	/**
	 * The flag is stored before the switch so that readers such as setControlMode ([16], [18]) and
	 * case 11 see the new value. The array has 22 entries, so an index outside 0–21 throws before
	 * any view changes.
	 */
	public void 置分享可视(int index, boolean visible) {
		featureFlags[index] = visible;
		switch (index) {
		case 0:
			if (visible)
				shareButton.setVisibility(View.VISIBLE);
			else
				shareButton.setVisibility(View.GONE);
			break;
		case 1:
			if (visible)
				shareMoments.setVisibility(View.VISIBLE);
			else
				shareMoments.setVisibility(View.GONE);
			break;
		case 2:
			if (visible)
				shareFriends.setVisibility(View.VISIBLE);
			else
				shareFriends.setVisibility(View.GONE);
			break;
		case 3:
			if (visible)
				shareWeibo.setVisibility(View.VISIBLE);
			else
				shareWeibo.setVisibility(View.GONE);
			break;
		case 4:
			if (visible)
				shareQQ.setVisibility(View.VISIBLE);
			else
				shareQQ.setVisibility(View.GONE);
			break;
		case 5:
			if (visible)
				shareSpace.setVisibility(View.VISIBLE);
			else
				shareSpace.setVisibility(View.GONE);
			break;
		case 6:
			if (visible) {
				topBar.setBackgroundColor(Color.parseColor("#000000"));
				bottomControls.setBackgroundColor(Color.parseColor("#000000"));
			} else {
				topBar.setBackgroundResource(getResourceId("mo_shang_3", "drawable"));
				bottomControls.setBackgroundResource(getResourceId("mo_shang_1", "drawable"));
			}
			break;
		case 7:
			if (!visible)
				favoriteView.setVisibility(View.GONE);
			else
				favoriteView.setVisibility(View.VISIBLE);
			break;
		case 8:
			if (!visible)
				shareIcon1.setVisibility(View.GONE);
			else
				shareIcon1.setVisibility(View.VISIBLE);
			break;
		case 9:
			if (!visible)
				shareIcon2.setVisibility(View.GONE);
			else
				shareIcon2.setVisibility(View.VISIBLE);
			break;
		case 10:
			if (!visible)
				shareIcon3.setVisibility(View.GONE);
			else
				shareIcon3.setVisibility(View.VISIBLE);
			break;
		case 11:
			// Reads the flag that was just stored rather than the argument.
			videoView.setDecodeMode(featureFlags[11] ? 1 : 0);
			break;
		case 12:
			if (visible)
				landscapeButton.setVisibility(View.VISIBLE);
			else
				landscapeButton.setVisibility(View.GONE);
			break;
		case 13:
			if (visible)
				fullScreenButton.setVisibility(View.VISIBLE);
			else
				fullScreenButton.setVisibility(View.GONE);
			break;
		case 14:
			if (visible)
				timeBatteryBar.setVisibility(View.VISIBLE);
			else
				timeBatteryBar.setVisibility(View.GONE);
			break;
		case 15:
			if (visible)
				timeProgressBar.setVisibility(View.VISIBLE);
			else
				timeProgressBar.setVisibility(View.INVISIBLE);
			break;
		case 16:
			if (visible)
				lockButton.setVisibility(View.VISIBLE);
			else
				lockButton.setVisibility(View.INVISIBLE);
			break;
		case 17:
			if (visible)
				titleView.setVisibility(View.VISIBLE);
			else
				titleView.setVisibility(View.INVISIBLE);
			// 继续执行 18 和 19 的处理
		case 18:
			if (visible)
				playButton.setVisibility(View.VISIBLE);
			else
				playButton.setVisibility(View.INVISIBLE);
		// Reached directly and by fall-through from 17 and 18; it acts only when hiding, by hiding
		// the controls at once and clearing both bar backgrounds.
		case 19:
			if (!visible) {
				setControlsVisible(false);
				topBar.setBackgroundColor(Color.parseColor("#00000000"));
				bottomControls.setBackgroundColor(Color.parseColor("#00000000"));
			}
			break;
		case 20:
			if (visible)
				setControlsVisible(true);
			else
				setControlsVisible(false);
			break;
		case 21:
			if (visible)
				backButton.setVisibility(View.VISIBLE);
			else
				backButton.setVisibility(View.INVISIBLE);
			break;
		}
	}

	public void setDanji(Danji d) {
		episodeSelection = d;
	}

	/**
	 * Shows both the dimmed backdrop and the share panel; MenuBackgroundClickListener is attached
	 * to that backdrop.
	 */
	public void 显示内置分享() {
		findViewById(getResourceId("caidai_beijing", "id")).setVisibility(View.VISIBLE);
		shareLayout.setVisibility(View.VISIBLE);
	}

	public void 置截图保存地址(String path) {
		screenshotPath = path;
	}

	/**
	 * Replaces the list each time. The loop runs over selectionParams, so selectionText must be at
	 * least as long. An empty selectionText hides the "caidan" button and leaves the list empty.
	 * defaultSelection is not range-checked, and an out-of-range value just highlights no row.
	 */
	public void 置选集选中(int defaultSelection, String[] selectionText, String[] selectionParams) {
		episodeAdapter.items = new ArrayList<Map<String, String>>();
		if (selectionText.length > 0) {
			findViewById(getResourceId("caidan", "id")).setVisibility(0);
			episodeAdapter.selected = defaultSelection;
			for (int i = 0; i < selectionParams.length; i++)
				episodeAdapter.items.add(buildQualityItem(selectionText[i], selectionParams[i]));
		} else {
			findViewById(getResourceId("caidan", "id")).setVisibility(8);
		}
		episodeAdapter.notifyDataSetChanged();
	}

	/**
	 * Overscroll mode 2 is OVER_SCROLL_NEVER. The clarity list is created in code and added to its
	 * container with MATCH_PARENT (-1) width and WRAP_CONTENT (-2) height.
	 */
	private void setupEpisodeList() {
		episodeList = (ListView) findViewById(getResourceId("xuanjilist", "id"));
		episodeList.setOverScrollMode(2);
		episodeList.setFadingEdgeLength(0);
		episodeList.setDivider(null);
		episodeList.setDividerHeight(u7cfbu7edfu76f8u5173u7c7b.取绝度像素(5));
		episodeAdapter = new EpisodeAdapter(getContext());
		episodeList.setAdapter(episodeAdapter);
		episodeList.setOnItemClickListener(new EpisodeItemClickListener(this));
		// Load video clarity.
		clarityContainer = (LinearLayout) findViewById(getResourceId("qingxilist", "id"));
		clarityList = new NoScrollListView(getContext());
		clarityContainer.addView(clarityList, -1, -2);
		clarityList.setOverScrollMode(2);
		clarityList.setFadingEdgeLength(0);
		clarityList.setDivider(null);
		clarityList.setDividerHeight(u7cfbu7edfu76f8u5173u7c7b.取绝度像素(5));
		clarityAdapter = new QualityAdapter(getContext());
		clarityList.setAdapter(clarityAdapter);
		clarityList.setOnItemClickListener(new ClarityItemClickListener(this));
	}

	/**
	 * defaultSelection is used directly as an index into selectionText, so it must be in range
	 * when the array is non-empty; an empty array hides the clarity label.
	 */
	public void 置清晰度选中(int defaultSelection, String[] selectionText, String[] selectionParams) {
		clarityAdapter.items = new ArrayList<Map<String, String>>();
		if (selectionText.length > 0) {
			clarityView.setText(selectionText[defaultSelection]);
			clarityView.setVisibility(View.VISIBLE);
			clarityAdapter.selected = defaultSelection;
			for (int i = 0; i < selectionParams.length; i++)
				clarityAdapter.items.add(buildQualityItem(selectionText[i], selectionParams[i]));
		} else {
			clarityView.setVisibility(View.GONE);
		}
		clarityAdapter.notifyDataSetChanged();
	}

	/**
	 * Both adapters display "text1"; "canshu" carries the matching parameter string.
	 */
	private static Map<String, String> buildQualityItem(String text, String value) {
		Map<String, String> item = new HashMap<String, String>();
		item.put("text1", text);
		item.put("canshu", value);
		return item;
	}

	/**
	 * While useMaxHeight is set, replaces the height spec with AT_MOST (0x80000000) and a very
	 * large size. The list then measures every row and takes its full content height inside the
	 * container.
	 */
	public class NoScrollListView extends ListView {
		public NoScrollListView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int size1, int size2) {
			if (useMaxHeight)
				size2 = MeasureSpec.makeMeasureSpec(0x1fffffff, 0x80000000);
			super.onMeasure(size1, size2);
		}
	}

	private boolean useMaxHeight = true;

	/**
	 * Chooses the rotate icon by aspect ratio after measuring; the check is skipped while the
	 * width is still 0, as on an early measure pass.
	 */
	@Override
	protected void onMeasure(int size1, int size2) {
		super.onMeasure(size1, size2);
		int width = getMeasuredWidth();
		if (width > 0)
			if (getMeasuredWidth() > getMeasuredHeight())

				landscapeButton.setBackgroundResource(getResourceId("video_rotate_land_btn_fg", "drawable"));
			else
				landscapeButton.setBackgroundResource(getResourceId("video_rotate_protrait_btn_fg", "drawable"));
	}

	private HandlerThread eventThread;
	private PlaybackHandler eventHandler;
	/**
	 * Message 1 starts the loading display and message 2 ends it; messageHandler is the instance
	 * published as sharedHandler.
	 */
	Handler infoHandler = new InfoHandler(this);
	Handler messageHandler = new MessageHandler(this);

	/**
	 * 701 and 702 are the standard buffering start and end info codes. The method returns true for
	 * every code, including those it ignores.
	 */
	@Override
	public boolean onInfo(IMediaPlayer arg0, int what, int arg2) {

		switch (what) {
		case 701: // 开始缓冲
			infoHandler.sendEmptyMessageDelayed(1, 0);
			break;
		case 702: // 缓冲结束
			infoHandler.sendEmptyMessageDelayed(2, 0);
			break;
		}
		return true;
	}

	/**
	 * 播放错误事件，交给回调处理。
	 */
	@Override
	public boolean onError(IMediaPlayer mp, int arg1, int extra) {
		callback.onError2(arg1, extra);
		return true;
	}

	/**
	 * 视频播放完毕事件
	 */
	@Override
	public void onCompletion(IMediaPlayer mp) {
		if (isSwitching == 0) {
			callback.onCompleted();
		}
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		isSwitching = 0;
		infoHandler.sendEmptyMessageDelayed(2, 0);
	}

	int retryCount = 0;

	boolean isLocked = false;

	public void 置是否显示内置等待框(boolean value) {
		showLoadingDialog = value;
	}

	/**
	 * Leaves playerState, videoPath and savedPosition unchanged, so the next 播放视频 still calls
	 * videoView.b() first.
	 */
	public void 停止播放() {
		videoView.b();
		videoView.a();
	}

	/**
	 * Handles only what == 0: it builds the request headers, applies and consumes savedPosition,
	 * cleans the path and starts the player.
	 */
	final class PlaybackHandler extends Handler {
		public PlaybackHandler() {
		}

		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			case 0:
					Map<String, String> hs = new HashMap<>();
					// Adds each header only when its value is non-empty; with both empty the
					// player receives an empty map.
					if (cookie.length()>0){
					hs.put("Cookie", cookie);
					}
					if (userAgent !=null&&userAgent.length()>0){
						hs.put("User-Agent", userAgent);
						}
					videoView.setHeaders(hs);
				// Applied once and then reset to 0, so a later load does not reuse it and 暂停播放
				// will not write it back.
				if (savedPosition>0){
					videoView.setInitPlayPosition(savedPosition);
					savedPosition=0;
				}
					// 去掉地址中的 "arange=0&" 参数
					String path = videoPath;
					if (path == null) {
						path = "";
					}
					videoPath = !"".equals(path) ? path.replaceAll("\\Q" + "arange=0&" + "\\E", "") : "";
					videoView.setVideoPath(videoPath);
					videoView.start();

					// The loading display stays on until onPrepared or info 702 sends message 2.
					playerState = PlayerState.PLAYER_PREPARING;
					infoHandler.sendEmptyMessageDelayed(1, 0);
				break;
			default:
				break;
			}
		}
	}

	int savedPosition = 0;


	String cookie = "";
	private PlayerState playerState = PlayerState.PLAYER_IDLE;

	/**
	 * Twenty-two switches indexed as in 置分享可视; entries 6, 11 and 13 start false and all others
	 * true.
	 */
	public boolean[] featureFlags = new boolean[] { true, true, true, true, true, true, false, true, true, true, true, false, true, false, true, true, true, true, true, true, true, true };

	private BroadcastReceiver batteryReceiver;
	private IntentFilter batteryFilter;
	private boolean receiverRegistered = false;

	int lastBatteryLevel = 99;
	int scrollDeltaX = 0;
	int scrollDeltaY = 0;
	int seekStartPosition = 0;
	int seekTargetPosition = 0;
	float touchDownX = 0.0F;
	float touchDownY = 0.0F;
	int gestureType = 0;
	/**
	 * Filled by updateScreenSize.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	int seekOffset = 0;
	/**
	 * Percentage 0–100 derived from the system brightness in onViewCreated.
	 */
	int initialBrightness;

	/**
	 * 电池电量变化接收器
	 */
	public class u624bu673au70b9u91cf extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				int stat = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				if (level > 10) {
					batteryLevelText.setBackgroundColor(Color.parseColor("#ffffff"));
					batteryContainer.setBackgroundResource(getResourceId("play_ctrl_battery", "drawable"));
				} else {
					batteryLevelText.setBackgroundColor(Color.parseColor("#FF0000"));
					batteryContainer.setBackgroundResource(getResourceId("play_ctrl_battery1", "drawable"));
				}
				if (stat == 2) {
					batteryContainer.setBackgroundResource(getResourceId("play_ctrl_battery2", "drawable"));
					level = 1;

				}
				LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(-1, -1);
				// Clamps the level to 1–99 so f never reaches 0. The weight equals level / (1 -
				// level/100): 50 gives 100, 99 gives 9900 and 1 gives about 1.01.
				level = level > 0 ? (level > 99 ? 99 : level) : 1;
				double f = 1 - level / 100.0;
				double percentage = 100 - f * 100;
				double weight = percentage / f;
				textViewParams.weight = (float) weight;
				batteryFill.setLayoutParams(textViewParams);
			}
		}
	}

	/**
	 * getItem returns null and getItemId returns 0, so callers that need a row must read items by
	 * position.
	 */
	public final class EpisodeAdapter extends BaseAdapter {
		public int selected = 0;
		Context context;
		public List<Map<String, String>> items;
		private LayoutInflater inflater;

		public EpisodeAdapter(Context context) {
			this.context = context;
			this.items = new ArrayList<Map<String, String>>();
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses rows through ViewHolder, renders "text1" as HTML with an image getter and marks
		 * the selected row orange. Any exception is printed, and the row is returned with whatever
		 * text it already had.
		 */
		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(u7cfbu7edfu76f8u5173u7c7b.取资源索引("ok_mgkeshi_text", "layout"), null);
				holder.titleView = (TextView) convertView.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("text", "id"));
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.titleView.setText(Html.fromHtml(items.get(position).get("text1"), new EpisodeImageGetter(this), null));
				if (position == selected)
					holder.titleView.setTextColor(Color.parseColor("#F06E18"));
				else
					holder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
			} catch (Exception err) {
				err.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * Shared by both adapters; it caches the single text view of the row layout.
	 */
	static final class ViewHolder {
		TextView titleView;
	}

	/**
	 * Same as EpisodeAdapter, except the text is centred (gravity 17 is Gravity.CENTER).
	 */
	public final class QualityAdapter extends BaseAdapter {
		public int selected = 0;
		Context context;
		public List<Map<String, String>> items;
		private LayoutInflater inflater;

		public QualityAdapter(Context context) {
			this.context = context;
			this.items = new ArrayList<Map<String, String>>();
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(u7cfbu7edfu76f8u5173u7c7b.取资源索引("ok_mgkeshi_text", "layout"), null);
				holder.titleView = (TextView) convertView.findViewById(u7cfbu7edfu76f8u5173u7c7b.取资源索引("text", "id"));
				holder.titleView.setGravity(17);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			try {
				holder.titleView.setText(Html.fromHtml(items.get(position).get("text1"), new ClarityImageGetter(this), null));
				if (position == selected)
					holder.titleView.setTextColor(Color.parseColor("#F06E18"));
				else
					holder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
			} catch (Exception err) {
				err.printStackTrace();
			}

			return convertView;
		}
	}

}
