/*
 * Drives an on-screen playback bar for an IlookVideoView, with buttons, a seek bar scaled 0 to
 * 1000, elapsed and total times, a clock, a title and a battery icon. Built in code, it owns a
 * PhoneWindow whose decor view is added to the WindowManager in showFor and removed in hide. Built
 * from a layout, it is its own root and has no window. setAnchorView inflates and binds the
 * controls, and setPlayer must be called before any show, key or button action. The handler shares
 * the showing and seeking flags: message 2 keeps the progress fresh each second while the bar
 * shows, and message 1 hides the bar after a timeout.
 */
package com.jalnevo.ilook.yttv.app.player.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.policy.PhoneWindow;
import com.jalnevo.ilook.yttv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class IlookMediaController extends FrameLayout {

    private Context context;
    private WindowManager windowManager;
    private Window window;
    private View decorView;
    /**
     * Set through setPlayer. Only showFor and updateProgress check it for null; the other callers
     * assume it is set.
     */
    IlookVideoView player;
    private ProgressBar progressBar;
    TextView currentTimeView;
    private TextView durationView;
    private TextView clockView;
    private TextView titleView;
    private ImageView batteryView;
    private ImageButton pauseButton;

    private ImageButton rewindButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton fastForwardButton;
    private ImageButton displayModeButton;
    private LinearLayout controllerContent;
    private View rootView;
    private View anchorView;

    private OnClickListener nextClickListener;
    private OnClickListener prevClickListener;

    /**
     * Backing buffer for formatter. formatTime clears it first, so each call returns only its own
     * text.
     */
    StringBuilder timeBuilder;
    Formatter formatter;

    private boolean hasNavListeners;
    private boolean liveMode;
    private boolean simpleMode;
    /**
     * True while the control window is attached, or, for the layout-built form, after its first
     * show. The handler keeps refreshing progress only while this holds.
     */
    boolean showing;
    boolean locked;
    private boolean ready;
    /**
     * True while the user drags the seek bar. During that time updateProgress does nothing and the
     * refresh loop stops, so the thumb follows the finger rather than playback.
     */
    boolean seeking;

    private SimpleDateFormat dateFormat;

    int screenWidth, screenHeight;

    /**
     * 触摸屏幕响应
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false after showing the bar, so the touch still goes on to normal handling.
            show();

            return false;
        }
    };

    /**
     * Code-built form: creates its own window hosting this view, which showFor attaches later. The
     * screen size is read once here.
     */
    public IlookMediaController(Context context) {
        super(context);

        this.context = context;

        ready = true;

        windowManager = (WindowManager) this.context.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        dateFormat = new SimpleDateFormat("HH:mm");
        window = new PhoneWindow(this.context);
        window.setWindowManager(windowManager, null, null);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        decorView = window.getDecorView();
        decorView.setOnTouchListener(touchListener);
        // This view becomes the window's content, so attaching decorView later is what makes the
        // controls appear.
        window.setContentView(this);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Volume keys pressed while this window has focus change the music stream, the same stream
        // AndroidEngine selects.
        window.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // Lets child buttons take focus before this view, so the pause button can hold it and key
        // events reach dispatchKeyEvent.
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        this.requestFocus();
    }

    /**
     * Layout-built form: it has no window or WindowManager, the view itself is the root, and
     * simpleMode keeps prev and next visible. Binding happens in onFinishInflate.
     */
    public IlookMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);

        rootView = this;
        this.context = context;
        ready = true;
        simpleMode = true;
    }

    /**
     * Looks up each control by id and tolerates any the layout lacks. It runs after inflation and
     * ends by applying the navigation listeners and live mode, so settings made earlier reach the
     * new views.
     */
    private void bindViews(View rootView) {

        pauseButton = (ImageButton) rootView.findViewById(R.id.pause);

        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseClickListener);
        }

        controllerContent = (LinearLayout) rootView
                .findViewById(R.id.contoller_content);

        if (controllerContent != null) {
            // Consumes every touch on the content bar, so taps between its buttons stop there.
            controllerContent.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        titleView = (TextView) rootView.findViewById(R.id.media_title);
        clockView = (TextView) rootView
                .findViewById(R.id.media_current_system_time);
        batteryView = (ImageView) rootView.findViewById(R.id.media_battery);

        rewindButton = (ImageButton) rootView.findViewById(R.id.rew);
        if (rewindButton != null) {
            rewindButton.setOnClickListener(rewindListener);
        }
        fastForwardButton = (ImageButton) rootView.findViewById(R.id.ffwd);
        if (fastForwardButton != null) {
            fastForwardButton.setOnClickListener(fastForwardListener);
        }

        nextButton = (ImageButton) rootView.findViewById(R.id.next);

        // In the code-built form, next and previous stay hidden until setNavListeners supplies
        // listeners.
        if (nextButton != null && !simpleMode && !hasNavListeners) {
            nextButton.setVisibility(View.GONE);
        }

        prevButton = (ImageButton) rootView.findViewById(R.id.prev);

        if (prevButton != null && !simpleMode && !hasNavListeners) {
            prevButton.setVisibility(View.GONE);
        }

        displayModeButton = (ImageButton) rootView
                .findViewById(R.id.diaplay_mode);
        if (displayModeButton != null) {
            displayModeButton.setOnClickListener(displayModeListener);
        }

        progressBar = (ProgressBar) rootView
                .findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // Progress is kept in thousandths, so 1000 is always the end, whatever the media
            // length.
            progressBar.setMax(1000);
        }

        durationView = (TextView) rootView.findViewById(R.id.time);
        currentTimeView = (TextView) rootView.findViewById(R.id.time_current);
        timeBuilder = new StringBuilder();
        formatter = new Formatter(timeBuilder, Locale.getDefault());

        updateNavButtons();
        applyLiveMode();
    }

    /**
     * A live stream can be neither paused nor sought: the pause, rewind and fast-forward buttons,
     * the seek bar and the times go.
     */
    public final void setLiveMode() {
        liveMode = true;
        applyLiveMode();
    }

    /**
     * Only hides views; nothing here makes them visible again. Controls that are not bound yet are
     * covered by the call at the end of bindViews.
     */
    private void applyLiveMode() {
        if (liveMode) {
            for (View v : new View[] { pauseButton, rewindButton, fastForwardButton, progressBar,
                    durationView, currentTimeView }) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 隐藏控制栏与刷新进度
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages 0 and 1 both hide the bar. Message 2 refreshes progress and, while showing
            // and not seeking, schedules itself again for the next whole second of playback. For
            // example, at position 12300 ms the delay is 1000 - 300 = 700 ms.
            switch (msg.what) {
            case 1:
                hide();
                break;
            case 0:
                hide();
                break;
            case 2:
                int pos = updateProgress();
                if (!seeking && showing) {
                    msg = obtainMessage(2);
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                }
            }
        }
    };

    /**
     * 格式化媒体时间
     */
    final String formatTime(int timeMs) {
        // Splits milliseconds into hours, minutes and seconds. For example, 3725000 ms is 3725 s,
        // or 1 h 2 min 5 s, giving "1:02:05"; 65000 ms has no hours and gives "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends to timeBuilder, so clearing it first keeps the previous result out
        // of this one.
        timeBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
                seconds).toString() : formatter.format("%02d:%02d", minutes,
                seconds).toString();
    }

    /**
     * 更新按钮状态
     */
    private void updateButtonStates() {
        // Only disables buttons the player can't serve and never re-enables them. That is why
        // setEnabled calls it after enabling.
        try {
            if (pauseButton != null && !player.canPause()) {
                pauseButton.setEnabled(false);
            }
            if (rewindButton != null && !player.canSeekBackward()) {
                rewindButton.setEnabled(false);
            }
            if (fastForwardButton != null && !player.canSeekForward()) {
                fastForwardButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // leave the buttons as they are
        }
    }

    final int updateProgress() {
        // Returns 0 and changes nothing when there is no player or a drag is in progress.
        if (player == null || seeking) {
            return 0;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (progressBar != null) {
            // A zero or negative duration, such as one not yet known, leaves the primary progress
            // untouched and so avoids a division by zero.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                // Example: position 30000 of a 120000 ms duration gives 1000 * 30000 / 120000 =
                // 250.
                progressBar.setProgress((int) pos);
            }
            int percent = player.getBufferPercentage();
            // Scales the 0 to 100 buffer percentage to the 0 to 1000 range, so 40% becomes 400.
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (durationView != null) {
            durationView.setText(formatTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }
        return position;
    }

    final void updatePlayPauseButton() {
        // Returns without doing anything until the views are bound. Past that check, the player
        // must already be set.
        if (rootView == null || pauseButton == null) {
            return;
        }
        if (player.isPlaying()) {
            pauseButton.setImageResource(R.drawable.ic_media_pause);
        } else {
            pauseButton.setImageResource(R.drawable.ic_media_play);
        }
    }

    final void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePlayPauseButton();
    }

    final void updateFullscreenButton() {
        if (rootView == null || displayModeButton == null) {
            return;
        }
        if (player.isFullScreen()) {
            displayModeButton
                    .setBackgroundResource(R.drawable.btn_original_size_normal);
        } else {
            displayModeButton
                    .setBackgroundResource(R.drawable.btn_full_screen_normal);
        }
    }

    /**
     * Enables each button only when it has a listener. A null listener also replaces any earlier
     * click handler.
     */
    private void updateNavButtons() {
        if (nextButton != null) {
            nextButton.setOnClickListener(nextClickListener);
            nextButton.setEnabled(nextClickListener != null);
        }

        if (prevButton != null) {
            prevButton.setOnClickListener(prevClickListener);
            prevButton.setEnabled(prevClickListener != null);
        }
    }

    public final void show() {
        showFor(5000);
    }

    /**
     * Does nothing until the player is in a playback state. The window is attached only when the
     * bar is not showing and an anchor is set; later calls just restart the progress loop and the
     * hide timer.
     */
    public final void showFor(int timeout) {
        if (player == null || !player.isInPlaybackState()) {
            return;
        }
        if (!showing && anchorView != null) {
            updateProgress();
            if (clockView != null) {
                clockView.setText(dateFormat.format(new Date(System
                        .currentTimeMillis())));
            }

            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            updateButtonStates();
            int[] location = new int[2];

            anchorView.getLocationOnScreen(location);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();

            params.gravity = Gravity.TOP;

            params.width = anchorView.getWidth();
            params.height = LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = location[1] + anchorView.getHeight() - params.height;

            params.format = PixelFormat.TRANSLUCENT;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            params.token = null;
            params.windowAnimations = 0;

            // Attaching the decor view puts the controller on screen. The showing flag prevents
            // adding it a second time before hide removes it.
            windowManager.addView(decorView, params);

            showing = true;
        } else if (window == null) {
            // A controller built from a layout is always in view, so its progress keeps updating.
            showing = true;
        }
        updatePlayPauseButton();
        // Starts the refresh loop, which keeps itself going through message 2.
        handler.sendEmptyMessage(2);
        Message msg = handler.obtainMessage(1);
        // A timeout of 0 schedules no hide, so the bar stays until hide() runs or an already
        // pending hide message arrives.
        if (timeout != 0) {
            // Removing any pending hide first makes each call restart the countdown instead of
            // adding a second one.
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * 播放暂停按钮监听器
     */
    private OnClickListener pauseClickListener = new OnClickListener() {
        public void onClick(View v) {
            togglePlayPause();
            // Showing again after the toggle restarts the five-second hide timer.
            showFor(5000);
        }
    };

    /**
     * 播放进度变化监听器
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // Keeps the bar up for the whole drag. show schedules a hide and a refresh, so both
            // are removed right after it.
            seeking = true;
            show();
            handler.removeMessages(1);
            handler.removeMessages(2);
            // A controller built from a layout has no window of its own.
            if (windowManager != null) {
                // Lays out the attached window again with its current parameters. The layout-built
                // form has no window to update.
                windowManager.updateViewLayout(decorView, decorView
                        .getLayoutParams());
            }
        }

        public void onProgressChanged(SeekBar bar, int progress,
                boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // Maps the 0 to 1000 bar back to milliseconds: progress 250 of a 120000 ms duration
            // seeks to 30000. The seek happens on every user move during the drag, not only on
            // release.
            long duration = player.getDuration();
            long newPosition = (duration * progress) / 1000L;
            player.seekTo((int) newPosition);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) newPosition));
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // Clearing the flag first lets updateProgress and the restarted loop run again. show
            // also resets the hide timer.
            seeking = false;
            updateProgress();
            show();
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * 向后跳转按钮监听器
     */
    private OnClickListener rewindListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps back 5 s and passes the result to seekTo as it is, so near the start it can be
            // negative: 3000 becomes -2000.
            int pos = player.getCurrentPosition();
            pos -= 5000; // milliseconds
            player.seekTo(pos);
            updateProgress();
            showFor(5000);
        }
    };

    /**
     * 向前跳转按钮监听器
     */
    private OnClickListener fastForwardListener = new OnClickListener() {
        public void onClick(View v) {
            // Steps forward 15 s. The new position is not limited to the duration here.
            int pos = player.getCurrentPosition();
            pos += 15000; // milliseconds
            player.seekTo(pos);
            updateProgress();
            showFor(5000);
        }
    };

    /**
     * 设置全屏按钮监听器
     */
    private OnClickListener displayModeListener = new OnClickListener() {
        public void onClick(View v) {
            player.toggleFullScreen();
            updateFullscreenButton();
            showFor(5000);
        }
    };

    /**
     * 设置上一个/下一个按钮监听器
     */
    public final void setNavListeners(OnClickListener nextListener,
            OnClickListener prevListener) {
        // Stores the listeners even before the views exist; bindViews applies them later through
        // updateNavButtons. The buttons are made visible again only in the code-built form.
        nextClickListener = nextListener;
        prevClickListener = prevListener;
        hasNavListeners = true;

        if (rootView != null) {
            updateNavButtons();

            if (nextButton != null && !simpleMode) {
                nextButton.setVisibility(View.VISIBLE);
            }
            if (prevButton != null && !simpleMode) {
                prevButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置View
     * 
     * @param view
     *            View
     */
    public final void setAnchorView(View view) {
        // Needed for the code-built form to appear, because showFor only attaches the window when
        // an anchor is set and hide does nothing without one. Each call discards the current
        // children, then inflates and binds a fresh control layout.
        anchorView = view;
        LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        removeAllViews();
        View v = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.player_media_controller, null);
        rootView = v;
        bindViews(rootView);
        addView(v, frameParams);
    }

    /**
     * 设置播放器
     */
    public final void setPlayer(IlookVideoView player) {
        // Call this after the views are bound, because both button updates return early while no
        // view is bound.
        this.player = player;
        updatePlayPauseButton();
        updateFullscreenButton();
    }

    /**
     * 设置标题
     * 
     * @param title
     *            标题
     */
    public final void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置电池电量
     * 
     * @param level
     *            电量0->10
     */
    public final void setBatteryLevel(int level) {
        // Maps level 0 to 10 onto five icons: 0-1 gives 10, 2 gives 20, 3-5 gives 50, 6-8 gives 80
        // and 9-10 gives 100. Any other value leaves the icon unchanged.
        if (batteryView != null) {
            switch (level) {
            case 0:
            case 1:
                batteryView.setImageResource(R.drawable.battery_10);
                break;
            case 2:
                batteryView.setImageResource(R.drawable.battery_20);
                break;
            case 3:
            case 4:
            case 5:
                batteryView.setImageResource(R.drawable.battery_50);
                break;

            case 6:
            case 7:
            case 8:
                batteryView.setImageResource(R.drawable.battery_80);
                break;
            case 9:
            case 10:
                batteryView.setImageResource(R.drawable.battery_100);
                break;
            }
        }
    }

    public final boolean isShowing() {
        return showing;
    }

    public final void hide() {
        // Applies only to the window-based form; without an anchor, or when the bar is not
        // showing, nothing happens.
        if (anchorView == null || !showing) {
            return;
        }
        try {
            // Stops the progress loop before detaching. If the WindowManager rejects the removal,
            // the error is logged and the state still becomes hidden.
            handler.removeMessages(2);
            windowManager.removeView(decorView);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        showing = false;
    }

    public final void lock() {
        locked = true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Play/pause keys act on the first press only and ignore auto-repeats.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            showFor(5000);
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (player.isPlaying()) {
                player.pause();
                updatePlayPauseButton();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume keys go to normal handling without showing the bar.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back and Menu hide the bar and are consumed, so they go no further while the
            // controller has focus.
            hide();
            return true;
        } else {
            // Any other key shows the bar and then continues to normal dispatch, so arrow keys
            // still move focus between the buttons.
            showFor(5000);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFinishInflate() {
        // Only the layout-built constructor sets rootView before inflation, so only that form
        // binds here.
        if (rootView != null) {
            bindViews(rootView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shows the bar and consumes every touch on the controller.
        show();
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Returns false so trackball events still reach normal handling after the bar is shown.
        show();
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (fastForwardButton != null) {
            fastForwardButton.setEnabled(enabled);
        }
        if (rewindButton != null) {
            rewindButton.setEnabled(enabled);
        }
        if (nextButton != null) {
            nextButton.setEnabled(enabled && nextClickListener != null);
        }
        if (prevButton != null) {
            prevButton.setEnabled(enabled && prevClickListener != null);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        updateButtonStates();
        super.setEnabled(enabled);
    }
}
