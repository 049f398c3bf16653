/*
 * Plays one media URI. onCreate decodes the intent's path, queues sources with the playback
 * helper, and wires a GL surface, a renderer and an on-screen controller together. Lifecycle
 * callbacks come in pairs: onStart registers battery and call-state listeners that onStop removes,
 * and onResume resumes native playback and takes a full wake lock that onStop releases before
 * pausing. onDestroy hides the controller and releases the renderer. Battery broadcasts feed a
 * 0..10 level to the controller's icon, and the controller's layout callback resizes the content
 * panel to the video's size.
 */
package com.jalnevo.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevo.ilook.yttv.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class VideoPlayer extends Activity implements MediaController.LayoutListener {
    
    /**
     * Path of the intent's URI, decoded when possible; stays empty when there is no intent.
     */
    String videoPath = ""; 
    /**
     * Static, so it is shared by every instance; onCreate resets it to false.
     */
    static boolean active;
    
    DemoRenderer renderer;
    TelephonyManager telephonyManager;
    private PowerManager powerManager;
    private BatteryReceiver batteryReceiver;
    
    private String title;
    private MediaController mediaController;
    private PowerManager.WakeLock wakeLock = null;
    private GLSurfaceView_SDL surfaceView;
    private SurfaceHolder surfaceHolder;
    View loadingView;
    private View contentPanel;
    
    PhoneStateListener phoneListener = new CallStateListener(this);
    DemoRenderer.FrameListener rendererListener = new HideOverlayCallback(this);
    private DemoRenderer.ErrorListener rendererCallback = new PlaybackErrorListener(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any addSource call below.
        PlaybackHelper.reset();
        active = false;
        setContentView(R.layout.video_player);
        
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            // With no URI there is nothing to play. Calling finish() in onCreate skips onStart and
            // onResume and goes to onDestroy, whose null checks cover the renderer and controller
            // that were never set.
            if (uri == null) {
                finish();
                return;
            }

            // The encoded path keeps its escapes, e.g. /a%20b+c; the decode below turns that into
            // /a b+c, because the plus is first escaped to %2B so URLDecoder keeps it instead of
            // reading it as a space.
            videoPath = uri.getEncodedPath();
            String decodedPath = null;
            try {
                // Replaces percent-escapes in the path, keeping plus signs; if decoding fails, the
                // encoded path is kept.
                decodedPath = URLDecoder.decode(videoPath.replace("+", "%2B"), "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            }
            
            if (decodedPath != null) {
                videoPath = decodedPath;
            }
            
            PlaybackHelper.addSource("http://cms.stream.example/video1/index_multi.m3u8?date=20120302220001&uid=0&rnd=2012030222000112069&deviceid=123&key=YOUR_KEY&count=1330675490");
            PlaybackHelper.addSource("http://203.0.113.10:82/live/5/45/e9301e073cf94732a380b765c8b9573d.m3u");
            PlaybackHelper.addSource("http://10.33.0.82/channels/preview/2/m3u8:500k");
            
            title = intent.getStringExtra("extra_title");
            // With no title extra, the controller shows the decoded path instead.
            if (TextUtils.isEmpty(title)) {
                title = videoPath;
            }
            
            String fileStr = uri.toString();
            if (fileStr.contains("file://")) {
                PlaybackHelper.addSource(videoPath);
            } else {
                PlaybackHelper.addSource(fileStr);
            }
        }
        
        telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // Called only after every source has been queued.
        PlaybackHelper.prepare();
        new AudioThread();
        
        loadingView = findViewById(R.id.player_load);
        surfaceView = (GLSurfaceView_SDL)findViewById(R.id.glsurfaceview);
        contentPanel = findViewById(R.id.contentPanel);
        // Uses the window-based constructor; the activity registers as its layout listener so that
        // onLayoutChanged resizes the panel.
        mediaController = new MediaController(this);
        surfaceView.setMediaController(mediaController);
        mediaController.setTitle(title);
        mediaController.setListener(this);
        
        System.out.println("got the surface view:");

        renderer = new DemoRenderer(this);
        surfaceView.attachRenderer(renderer);
        surfaceView.setFrameListener(rendererListener);
        surfaceView.setErrorListener(rendererCallback);
        
        surfaceHolder = surfaceView.getHolder();
        // The surface view itself receives the holder's surface callbacks.
        surfaceHolder.addCallback(surfaceView);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        
        surfaceView.setFocusable(true);
        surfaceView.requestFocus();
    }
    
    
    /**
     * Sizes the content panel to the renderer's current video dimensions. For example, a 1280x720
     * stream gives width 1280 and height 720 whatever the screen size. Needs the renderer created
     * in onCreate.
     */
    final void updateSurfaceSize() {
        ViewGroup.LayoutParams params = contentPanel.getLayoutParams();
        params.height = renderer.nativeGetCurrentVideoHeight();
        params.width = renderer.nativeGetCurrentVideoWidth();
        contentPanel.setLayoutParams(params);
    }
    
    @Override
    public final void onLayoutChanged() {
        updateSurfaceSize();
    }
    
    @Override
    protected void onDestroy() {
        // Each cleanup is null-checked because onCreate may have finished early.
        super.onDestroy();
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }
        
        if (renderer != null) {
            renderer.release();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (renderer != null) {
            renderer.nativePlayerPlay();
        }
        
        // A resume after onStop creates and acquires a new lock; onStop releases it and clears the
        // field, and a resume with no stop before it keeps the lock it holds.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK, PlaybackHelper.tag);
            wakeLock.acquire();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // One receiver object is reused across start and stop cycles; onStop unregisters it each
        // time, which balances the registration here.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
        }
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);

        if (telephonyManager != null) {
            // Calls are heard while the player is on screen; onStop stops listening.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    
    @Override
    protected void onStop() {
        // The lock is released and the field cleared first, so the next onResume acquires a fresh
        // one; the native player is then paused and the battery receiver unregistered before
        // super.onStop.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        
        if (renderer != null) {
            renderer.nativePlayerPause();
        }
        
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        
        super.onStop();
    }
    
    private final class BatteryReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (mediaController != null) {
                // Both extras default to -1 when missing.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Battery charge scaled to 0..10
                int batteryLevel = 0;
                // Missing or nonsensical extras leave the level at 0. Example: level 57 with scale
                // 100 gives 0.57 * 10 = 5.7, truncated to 5, which setBatteryLevel shows as the
                // battery_50 icon.
                if (level >= 0 && scale > 0) {
                    batteryLevel = (int) (((float) level / (float) scale) * 10.0f);
                }
                
                mediaController.setBatteryLevel(batteryLevel);
            }
        }

        private BatteryReceiver() {
        }
    }

}
