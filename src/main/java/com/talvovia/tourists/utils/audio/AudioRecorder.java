package com.talvovia.tourists.utils.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.talvovia.tourists.TouristsApplication;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice clip at a time (AMR) into the app's cache folder with MediaRecorder. While
 * recording, the handler gets a message every 100 ms whose what is the volume level 0-5.
 */
public class AudioRecorder {

    private static AudioRecorder instance;

    private MediaRecorder recorder;
    private Handler handler;
    private long startTime;

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void startRecording() throws IOException {
        stopRecording();
        File file = new File(TouristsApplication.getInstance().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
        if (handler != null) {
            handler.post(volumeTask);
        }
    }

    /** Stops and returns the clip's length in whole seconds; 0 when nothing was recording. */
    public int stopRecording() {
        if (recorder == null) {
            return 0;
        }
        if (handler != null) {
            handler.removeCallbacks(volumeTask);
        }
        MediaRecorder current = recorder;
        recorder = null;
        try {
            current.stop();
        } catch (RuntimeException e) {
            // stopped too soon: no valid clip
            e.printStackTrace();
        }
        current.release();
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    private final Runnable volumeTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null || handler == null) {
                return;
            }
            // getMaxAmplitude is 0..32767; the six levels split it evenly.
            int level = Math.min(5, recorder.getMaxAmplitude() * 6 / 32768);
            handler.sendEmptyMessage(level);
            handler.postDelayed(this, 100);
        }
    };
}
