/*
 * Provides a hold-to-talk overlay that records audio while a button is held, shows the volume as
 * one of six microphone images, and lets the user cancel by sliding above the button. handleTouch
 * receives the button's touch events: a press starts recording, a move switches between the
 * slide-up hint and the release-to-cancel hint, a release above the button's top edge discards the
 * audio, and a release anywhere else stops recording and reports the length to the RecordCallback
 * when it is positive. The AudioRecorder posts volume levels to this view's Handler. A screen-dim
 * wake lock is held during recording so the screen stays on.
 */
package com.talvovia.tourists.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.audio.AudioRecorder;

public class VoiceRecorderView extends RelativeLayout {

    /**
     * It receives volume levels from the recorder as msg.what; each value from 0 to 5 selects the
     * matching entry of volumeDrawables.
     */
    protected Handler     handler;
    protected Drawable    volumeDrawables[] ;
    protected PowerManager.WakeLock        wakeLock;
    private   ImageView   micImage;
    private   TextView    hintText;
    private   AudioRecorder       recorder;
    private RecordCallback callback;
    private boolean isShowProm = true;
    private Context context;
    public interface RecordCallback {
        public void onRecordFinished(int timelen);
    }

    public VoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.message_voice_record,this);
        micImage         = (ImageView) findViewById(R.id.mic_image);
        hintText         = (TextView) findViewById(R.id.recording_hint);
        // The recorder comes from AudioRecorder.getInstance and receives this view's handler just
        // below, which is how volume updates reach micImage.
        recorder         =  AudioRecorder.getInstance();
        // 根据录音音量等级切换麦克风图片
        handler   =  new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Levels above 5 are skipped because volumeDrawables holds six images at indices 0
                // to 5; for example, level 3 shows message_yy_4.
                if (msg.what <= 5) {
                    Log.d("voice", "i = " + msg.what);
                    micImage.setImageDrawable(volumeDrawables[msg.what]);
                }
            }
        };
        recorder.setHandler(handler);
        volumeDrawables = new Drawable[6];
        volumeDrawables[0] = ContextCompat.getDrawable(context,R.drawable.message_yy_1);
        volumeDrawables[1] = ContextCompat.getDrawable(context,R.drawable.message_yy_2);
        volumeDrawables[2] = ContextCompat.getDrawable(context,R.drawable.message_yy_3);
        volumeDrawables[3] = ContextCompat.getDrawable(context,R.drawable.message_yy_4);
        volumeDrawables[4] = ContextCompat.getDrawable(context,R.drawable.message_yy_5);
        volumeDrawables[5] = ContextCompat.getDrawable(context,R.drawable.message_yy_6);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock is created once and acquired in startRecording; stopRecording,
        // discardRecording and a failed start each release it only after an isHeld check, so it is
        // never released twice.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
    }

    private void startRecording() {
        try {
            wakeLock.acquire();
            setVisibility(View.VISIBLE);
            hintText.setText( "手指上滑，取消发送");
            hintText.setBackgroundColor(0);
            recorder.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (recorder != null)
                recorder.stopRecording();
            setVisibility(View.INVISIBLE);
            Toast.makeText(context, "录音失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止录制
     * @return 录音器返回的结果
     */
    public int stopRecording() {
        setVisibility(View.INVISIBLE);
        if (wakeLock.isHeld())
            wakeLock.release();
        // handleTouch treats the recorder's result as the recording length and reports it only
        // when it is above zero.
        return recorder.stopRecording();
    }

    public void setCallbackListner(RecordCallback callbackListner) {
        this.callback = callbackListner;
    }

    public boolean handleTouch(View view, MotionEvent event, RecordCallback callbackListner) {
        boolean eventConsumed = true;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN :
            Log.d("haha","MotionEvent.ACTION_DOWN");
            try {
                view.setPressed(true);
                startRecording();
            } catch (Exception e) {
                view.setPressed(false);
            }
            break;
        case MotionEvent.ACTION_UP :
            Log.d("haha","MotionEvent.ACTION_UP");
            view.setPressed(false);
            // A negative y means the finger lifted above the top edge of the touched view, and
            // that counts as a cancel.
            if (event.getY() < 0) {
                Log.d("haha","discardRecording");
                discardRecording();
            } else {
                int timelen = 0;
                try {
                    timelen = stopRecording();
                    Log.d("haha", "stopRecoding");
                    // The callback is the one set through setCallbackListner; a result of 0 or
                    // less, or a missing callback, means nothing is reported.
                    if (timelen > 0 && callback != null)
                        callback.onRecordFinished(timelen);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case MotionEvent.ACTION_MOVE :
            if (event.getY() < 0) {
                showReleaseHint();
            } else {
                showSlideHint();
            }
            break;
        // Cancel and every other unhandled action discard the recording and report the event as
        // not consumed.
        default :
            discardRecording();
            eventConsumed = false;
        }

        return eventConsumed;
    }

    public void showReleaseHint() {
        hintText.setText("松开手指，取消发送");
        hintText.setBackgroundResource(R.drawable.message_recording_text_hint_bg);
    }

    public void showSlideHint() {
        hintText.setText("手指上滑，取消发送");
        hintText.setBackgroundColor(0);
    }

    public void discardRecording() {
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            // The recorder's result is ignored here, so a discarded recording never reaches the
            // callback.
            recorder.stopRecording();
            setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIsShowProm(boolean isShowProm) {
        this.isShowProm = isShowProm;
    }
}
