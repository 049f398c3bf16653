/*
 * Relays phone call-state changes to a VideoPlayer's native renderer, so playback stops during a
 * call and restarts afterwards. The renderer is read on each event, so one created after this
 * listener was registered is still reached.
 */
package com.jalnevo.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener
{
    final VideoPlayer videoPlayer;
    CallStateListener(VideoPlayer videoPlayer) {
        super();
        this.videoPlayer = videoPlayer;
    }

    public final void onCallStateChanged(int state, String incomingNumber) {
        // A ringing or answered call pauses the player; the end of the call resumes it. Each
        // branch skips when renderer is null.
        if(state==TelephonyManager.CALL_STATE_RINGING){
            System.out.println("Video call state ringing");
            // The static VideoPlayer.active flag gates every branch: while it is true, no call
            // state touches the renderer.
            if(videoPlayer.renderer!=null && !VideoPlayer.active){
                System.out.println("Triggered");
                videoPlayer.renderer.nativePlayerPause();
            }
        }else if(state==TelephonyManager.CALL_STATE_IDLE){
            System.out.println("Video call state idle");
            if(videoPlayer.renderer!=null && !VideoPlayer.active){
                System.out.println("Triggered");
                videoPlayer.renderer.nativePlayerPlay();
            }
        }else if(state==TelephonyManager.CALL_STATE_OFFHOOK){
            System.out.println("Video call state offhook");
            if(videoPlayer.renderer!=null && !VideoPlayer.active){
                System.out.println("Triggered");
                videoPlayer.renderer.nativePlayerPause();
            }
        }
        // The superclass handler runs after the pause or resume for every state, including states
        // not matched above.
        super.onCallStateChanged(state, incomingNumber);
    }
}
