/*
 * Keeps a single MediaPlayer behind a lazily created singleton. play releases any current player
 * and builds a new one that starts itself once asynchronous preparation ends. Completion, error
 * and setup failure all go through finished, which releases that player only while it is still the
 * current one, then calls the listener captured when play ran. Set the listener before calling
 * play.
 */
package com.talvovia.tourists.utils.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice clip at a time from a URL or file path with MediaPlayer. A new play stops the
 * clip playing before.
 */
public class AudioPlayer {

    public interface OnPlayCompleteListener {
        void onPlayComplete();
    }

    private static AudioPlayer instance;

    private MediaPlayer player;
    private OnPlayCompleteListener listener;

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener listener) {
        this.listener = listener;
    }

    /** Prepares asynchronously and starts; the listener is told when the clip ends or fails. */
    public void play(String url) {
        stop();
        // Captured now, so a later setOnPlayCompleteListener call only affects the next clip.
        final OnPlayCompleteListener current = listener;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finished(mp, current);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finished(mp, current);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            finished(player, current);
        }
    }

    private void finished(MediaPlayer mp, OnPlayCompleteListener done) {
        // A player already replaced and released by stop is not released a second time.
        if (mp == player) {
            player.release();
            player = null;
        }
        if (done != null) {
            done.onPlayComplete();
        }
    }

    private void stop() {
        if (player != null) {
            MediaPlayer old = player;
            // Cleared before release so a late callback from the old player cannot match player in
            // finished.
            player = null;
            old.release();
        }
    }
}
