/*
 * Shows a playback control bar in its own panel window over an anchor view. It inflates the
 * controls layout, wires buttons and the seek bar to listener objects, and drives a player surface
 * through play, pause and position queries. Showing adds the window's decor view to the window
 * manager and posts handler messages, one for progress and one delayed by the timeout; hiding
 * removes the view and the progress message. setAnchorView must run before show does anything, and
 * setPlayer before any key or button path that calls the player, since those paths use it without
 * a null check.
 */
package com.jalnevo.player;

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

public class MediaController extends FrameLayout {
    private Context context;

    private View rootView;
    private ProgressBar progressBar;
    private TextView totalTimeView;
    TextView currentTimeView;
    private ImageView batteryIcon;
    /**
     * Shared buffer behind formatter; formatTime empties it before each use, because Formatter
     * appends to its buffer and toString would otherwise return every earlier result as well.
     */
    StringBuilder formatBuilder;
    Formatter formatter;

    private ImageButton pauseButton;
    private ImageButton fastForwardButton;
    private ImageButton rewindButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton displayModeButton;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView systemTimeView;
    
    private WindowManager windowManager;
    private Window window;
    private SimpleDateFormat timeFormat;
    private View decorView;
    private View anchorView;
    /**
     * Player surface queried for position, duration, play state and seek abilities; null until
     * setPlayer.
     */
    GLSurfaceView_SDL player;
    
    /**
     * Display size in pixels, read once in the window-based constructor; the XML constructor
     * leaves both at 0.
     */
    int screenWidth;
    int screenHeight;
    
    /**
     * True from the moment the decor view is added to the window manager until hide removes it;
     * showWithTimeout checks it so the view is never added twice.
     */
    boolean showing;
    /**
     * Set only by the XML constructor; when true, bindViews leaves the visibility of the seek,
     * next and previous buttons as the layout declares it.
     */
    private boolean fromXml;
    /**
     * Never assigned in this class, so it stays false and a window-based controller always hides
     * next and previous.
     */
    private boolean compact;
    /**
     * While true, updateProgress touches neither the bar nor the labels and returns 0.
     */
    boolean seeking;
    boolean dragging;
    /**
     * Both constructors set this true and nothing here clears it, so bindViews shows rewind and
     * fast-forward on window-based controllers.
     */
    private boolean controlsVisible;
    
    /**
     * bindViews and setEnabled enable the next and previous buttons only while the matching
     * listener is non-null.
     */
    private View.OnClickListener nextClickListener;
    private View.OnClickListener prevClickListener;
    
    LayoutListener listener;

    /**
     * These initializers, and the later ones for pauseListener, handler and seekListener, all run
     * before either constructor body, so bindViews always finds every listener set.
     */
    private OnClickListener rewindListener = new RewindClickListener(this);
    private OnClickListener fastForwardListener = new ForwardClickListener(this);
    private OnClickListener displayModeListener = new PlayPauseClickListener(this);
    private OnTouchListener touchListener = new ControllerTouchListener(this);
    
    /**
     * Registered through setListener and held in the package-private listener field; this class
     * itself never calls it.
     */
    public interface LayoutListener {
        void onLayoutChanged();
    }
    
    
    /**
     * Window-based constructor: a standalone PhoneWindow gets this view as its content, so show
     * can add its decor view straight to the window manager. rootView stays null until
     * setAnchorView inflates the layout, and until then the icon updates do nothing.
     */
    public MediaController(Context context) {
        super(context);
        
        this.context = context;
        controlsVisible = true;
        
        windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        
        // 24-hour hour:minute pattern, built with the default locale, used for the system time
        // label each time the bar is shown.
        timeFormat = new SimpleDateFormat("HH:mm");
        // The controller lives in its own window that is added to the window manager when shown
        window = new PhoneWindow(this.context);
        window.setWindowManager(windowManager, null, null);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        
        decorView = window.getDecorView();
        // Touches on the decor view outside the controls go to the controller touch listener.
        decorView.setOnTouchListener(touchListener);
        window.setContentView(this);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Volume keys pressed while this window has focus adjust the music stream.
        window.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Taking focus lets dispatchKeyEvent see media and remote keys; FOCUS_AFTER_DESCENDANTS
        // lets the pause button hold focus ahead of this container.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }
    
    
    /**
     * Inflation constructor: the view is its own root, and onFinishInflate binds the children.
     * Unlike the other constructor, it sets up no window, window manager or decor view.
     */
    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = this;
        this.context = context;
        controlsVisible = true;
        fromXml = true;
    }
    
    /**
     * Finds each control by id in the given tree and attaches its listener. Every lookup tolerates
     * a missing view, so a layout may leave any control out. It also creates the formatter that
     * formatTime needs, so time formatting must wait for the first bind.
     */
    private void bindViews(View view) {
        pauseButton = (ImageButton)view.findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseListener);
        }

        contentLayout = (LinearLayout)view.findViewById(R.id.contoller_content);
        if (contentLayout != null) {
            // Each bind attaches a fresh ContentTouchListener to the content layout.
            contentLayout.setOnTouchListener(new ContentTouchListener(this));
        }
        
        titleView = (TextView)view.findViewById(R.id.media_title);
        systemTimeView = (TextView)view.findViewById(R.id.media_current_system_time);
        batteryIcon = (ImageView)view.findViewById(R.id.media_battery);
        
        fastForwardButton = (ImageButton)view.findViewById(R.id.ffwd);
        if (fastForwardButton != null) {
            fastForwardButton.setOnClickListener(fastForwardListener);
            // Only window-based controllers override visibility; inflated layouts keep theirs.
            if (!fromXml) {
                fastForwardButton.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
            }
        }
        
        rewindButton = (ImageButton)view.findViewById(R.id.rew);
        if (rewindButton != null) {
            rewindButton.setOnClickListener(rewindListener);
            if (!fromXml) {
                rewindButton.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
            }
        }
        
        nextButton = (ImageButton)view.findViewById(R.id.next);
        if (nextButton != null && !fromXml && !compact) {
            nextButton.setVisibility(View.GONE);
        }
        
        prevButton = (ImageButton)view.findViewById(R.id.prev);
        if (prevButton != null && !fromXml && !compact) {
            prevButton.setVisibility(View.GONE);
        }
        
        displayModeButton = (ImageButton)view.findViewById(R.id.diaplay_mode);
        if(displayModeButton != null) {
        	displayModeButton.setOnClickListener(displayModeListener);
        }
        
        progressBar = (ProgressBar)view.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            // Only a SeekBar accepts drag input; a plain ProgressBar only displays progress.
            if (progressBar instanceof SeekBar) {
                ((SeekBar)progressBar).setOnSeekBarChangeListener(seekListener);
            }

            // The bar uses a 0..1000 scale; updateProgress maps position over duration onto it.
            progressBar.setMax(1000);
        }
        
        totalTimeView = (TextView)view.findViewById(R.id.time);
        currentTimeView = (TextView)view.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // A null listener leaves the button attached but disabled.
        if (nextButton != null) {
            nextButton.setOnClickListener(nextClickListener);
            nextButton.setEnabled(nextClickListener != null);
        }
        if (prevButton != null) {
            prevButton.setOnClickListener(prevClickListener);
            prevButton.setEnabled(prevClickListener != null);
        }
    }
    
    /**
     * Turns milliseconds into clock text by integer division, so partial seconds are dropped.
     * Example: 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s, giving "1:02:05". 65000 ms has
     * no hours and gives "01:05", and 999 ms gives "00:00".
     */
    final String formatTime(int time) {
        int secs = (time / 1000) % 60;
        int mins = ((time / 1000) / 60) % 60;
        int hours = (time / 1000) / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, mins, secs).toString();
        }

        return formatter.format("%02d:%02d", mins, secs).toString();
 
    }
    
    /**
     * Sets the enabled state of the pause, rewind and fast-forward buttons from the player's seek
     * abilities.
     */
    private void updateButtons() {
        try {
            if (pauseButton != null) {
                player.canPause();
            }
            pauseButton.setEnabled(true);
            
            if (rewindButton != null && !player.canSeekBackward()) {
                rewindButton.setEnabled(false);
            } else {
                rewindButton.setEnabled(true);
            }
            
            if (fastForwardButton != null && !player.canSeekForward()) {
                fastForwardButton.setEnabled(false);
            } else {
                fastForwardButton.setEnabled(true);
            }
            
        } catch (IncompatibleClassChangeError e) {
        }
    }
    
    /**
     * Returns the player position in ms, or 0 when there is no player or a seek is in progress.
     * Example: position 30000 of duration 120000 gives 1000 * 30000 / 120000 = 250 on the 0..1000
     * bar. The long multiply keeps 1000 * position from overflowing int once position passes about
     * 2147483 ms.
     */
    final int updateProgress() {
        if (player != null && !seeking) {
            int position = player.getCurrentPosition();
            int duration = player.getDuration();
            
            if (progressBar != null) {
                // A zero or negative duration leaves the primary bar where it was, which also
                // avoids dividing by zero.
                if (duration > 0) {
                    long pos = 1000L * position / duration;
                    progressBar.setProgress((int) pos);
                }
                
                player.getBufferPercentage();
                progressBar.setSecondaryProgress(0);
            }
            
            if (totalTimeView != null) {
                totalTimeView.setText(formatTime(duration));
            }
            
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime(position));
            }
            
            return position;
        }
        return 0;
    }
    
    /**
     * Needs a player; does nothing until the layout has been inflated (rootView set) and a pause
     * button exists.
     */
    final void updatePlayPauseIcon() {
        if (rootView != null && pauseButton != null) {
            if (player.isPlaying()) {
                pauseButton.setImageResource(R.drawable.ic_media_pause);
            } else {
                pauseButton.setImageResource(R.drawable.ic_media_play);
            }
        }
    }
    
    /**
     * Flips playback, then reads the player's new state to choose the icon; the player must
     * already be set.
     */
    final void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePlayPauseIcon();
    }
    
    /**
     * Shows the original-size background while the player reports full screen and the full-screen
     * background otherwise, with the same guards as updatePlayPauseIcon.
     */
    final void updateDisplayModeIcon(){
    	if(rootView != null && displayModeButton != null){
    		if(player.isFullScreen()){
    			displayModeButton.setBackgroundResource(R.drawable.btn_original_size_normal);
    		}else{
    			displayModeButton.setBackgroundResource(R.drawable.btn_full_screen_normal);
    		}
    	}
    }
    
    public final void show() {
        // Five seconds is the same timeout the key, touch and trackball handlers use.
        showWithTimeout(5000);
    }
    
    /**
     * Adds the window only when the bar is hidden and an anchor exists; later calls just refresh
     * the icon and restart the messages. A timeout of 0 removes the pending delayed message and
     * posts no new one.
     */
    public final void showWithTimeout(int timeout) {
        if (!showing && anchorView != null) {
            // Holds the anchor's on-screen x and y after getLocationOnScreen fills it.
            int[] location = new int[2];
            updateProgress();
            if (systemTimeView != null) {
                systemTimeView.setText(timeFormat.format(new Date(System.currentTimeMillis())));
            }
            
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            
            updateButtons();
            anchorView.getLocationOnScreen(location);
            // The panel hangs from the top of the screen and matches the anchor's width; the
            // translucent format lets the transparent window background show through.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.gravity = Gravity.TOP;
            lp.width = anchorView.getWidth();
            // With MATCH_PARENT (-1), y works out to the anchor's bottom edge plus one.
            lp.height = LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = (location[1] + anchorView.getHeight()) - lp.height;
            lp.format = PixelFormat.TRANSLUCENT;
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            lp.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            lp.token = null;
            lp.windowAnimations = 0;
            windowManager.addView(decorView, lp);
            // Set only after addView returns, so if the add throws, showing stays false.
            showing = true;
        }
        updatePlayPauseIcon();
        
        // Message 2 starts the progress refresh; any earlier message 1 is removed, then
        // rescheduled unless the timeout is 0, so each call restarts the countdown.
        handler.sendEmptyMessage(2);
        Message msg = handler.obtainMessage(1);
        handler.removeMessages(1);
        if (timeout != 0) {
            handler.sendMessageDelayed(msg, timeout);
        }
    }
    
    /**
     * Must run before show attaches anything. Each call inflates the controller layout anew, drops
     * the previous children and rebinds, so repeated calls replace every control view and its
     * listener.
     */
    public final void setAnchorView(View view) {
        anchorView = view;
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        removeAllViews();
        rootView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.player_media_controller, null);
        bindViews(rootView);
        addView(rootView, params);
    }

    /**
     * Before setAnchorView has inflated the layout, the two icon refreshes find rootView null and
     * change nothing.
     */
    public final void setPlayer(GLSurfaceView_SDL player) {
        this.player = player;
        updatePlayPauseIcon();
        updateDisplayModeIcon();
    }
    
    public final void setListener(LayoutListener listener) {
        this.listener = listener;
    }
    
    private View.OnClickListener pauseListener = new PauseClickListener(this);
    Handler handler = new ProgressUpdateHandler(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);
    
    public final void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
    
    /**
     * Maps a 0..10 level onto five icons: 0-1 picks battery_10, 2 picks battery_20, 3-5
     * battery_50, 6-8 battery_80 and 9-10 battery_100. Any other value leaves the current icon.
     */
    public final void setBatteryLevel(int level) {
        if (batteryIcon != null) {
            switch(level) {
            case 0: case 1:
                batteryIcon.setImageResource(R.drawable.battery_10);
                break;
            case 2:
                batteryIcon.setImageResource(R.drawable.battery_20);
                break;
            case 3: case 4: case 5:
                batteryIcon.setImageResource(R.drawable.battery_50);
                break;
            case 6: case 7: case 8:
                batteryIcon.setImageResource(R.drawable.battery_80);
                break;
            case 9: case 10:
                batteryIcon.setImageResource(R.drawable.battery_100);
                break;
            default:
                break;
            }
        }
    }
    
    public final boolean isShowing() {
        return showing;
    }
    
    /**
     * Removes only message 2 before taking the window down; a pending message 1 stays queued. If
     * the window manager no longer holds the view, the IllegalArgumentException is logged and
     * showing still resets, so a later show can attach again.
     */
    public final void hide() {
        if (anchorView != null && showing) {
            try {
                handler.removeMessages(2);
                windowManager.removeView(decorView);
            } catch (IllegalArgumentException e) {
                Log.w("MediaController", "already removed");
            }
            showing = false;
        }
    }
    
    /**
     * Play/pause, headset hook and space toggle playback only on the first key-down (repeats are
     * ignored), re-show the bar and are consumed. Their key-up events reach the last branch. Stop
     * pauses on both down and up. Volume keys pass on without re-showing, back and menu hide the
     * bar and are consumed, and any other key re-shows for 5 s and passes on.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && (
                keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE 
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            
            togglePlayPause();
            
            showWithTimeout(5000);
            
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            
            return true;
        }
        
        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (player.isPlaying()) {
                player.pause();
                updatePlayPauseIcon();
            }
            
            return true;
        }
        
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        } else {
            showWithTimeout(5000);
            return super.dispatchKeyEvent(event);
        }
    }
    
    /**
     * Called only for views built from XML; the XML constructor has already set rootView to this
     * view, so the inflated children get bound here.
     */
    @Override
    public void onFinishInflate() {
        if (rootView != null) {
            bindViews(rootView);
        }
    }
    
    /**
     * Any touch that reaches this view re-shows the bar and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showWithTimeout(5000);
        return true;
    }
    
    /**
     * Re-shows the bar but leaves the trackball event unconsumed.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        showWithTimeout(5000);
        return false;
    }
    
    /**
     * Even when enabling, next and previous stay disabled while they have no listener.
     */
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
        
        updateButtons();
        super.setEnabled(enabled);
    }
}
