/*
 * Plays one audio file at a time on a shared static MediaPlayer, and starts a quiet background
 * track from the weather_bgm.mp3 asset on a second player alongside it. All state is static: both
 * players, the current tag and the listener of whoever started the current track. play records the
 * tag and listener, prepares synchronously and starts both players. A natural end calls
 * stop(true), which notifies the listener and resets the main player but leaves the background
 * running. stop() and a tag switch also stop the background.
 */
package com.mm.module_weather2.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class MusicPlayer {
    private static MediaPlayer player;
    private static MediaPlayer bgmPlayer;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static CompletionListener listener;
    private static String currentTag;

    public static void play(Context context, String tag, File file, CompletionListener listener) {
        if (player == null) player = new MediaPlayer();
        // Repeating play with the tag that is already sounding is ignored, so a second tap does
        // not restart the track.
        if (MusicPlayer.player.isPlaying() && tag.equals(MusicPlayer.currentTag)) return;
        // The old track is always reset; its listener is completed and the background track
        // stopped only if a listener was registered.
        if (!tag.equals(MusicPlayer.currentTag)) {
            if (MusicPlayer.listener != null) {
                MusicPlayer.listener.onCompletion();
                MusicPlayer.player.stop();
                stopBgm();
            }
            MusicPlayer.player.reset();
        }

        // Tag and listener are recorded before preparing, so if setDataSource or prepare throws,
        // the catch's stop() notifies this caller's listener.
        MusicPlayer.currentTag = tag;
        MusicPlayer.listener = listener;
        MusicPlayer.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        MusicPlayer.player.setOnCompletionListener(MusicPlayer::onPlayerCompletion);
        try {
            MusicPlayer.player.setDataSource(file.getAbsolutePath());
            MusicPlayer.player.setVolume(1,1);
            // prepare() is synchronous and blocks the calling thread until the file is ready.
            MusicPlayer.player.prepare();
            if (player != null) {
                // The background starts first. playBgm handles its own failures, so a missing
                // asset does not stop the main track.
                playBgm(context);
                if (player != null) player.start();
            }else {
                stop();
            }
        } catch (Exception e) {
            // The failed player is released and nulled, so the next play builds a fresh one from
            // the idle state.
            player.release();
            player = null;
            e.printStackTrace();
            stop();
        }

    }
    private static void onPlayerCompletion(MediaPlayer mp) {
        // Natural end of a track: override = true keeps the background track playing.
        MusicPlayer.stop(true);
    }

    public static void stop(boolean override) {
        // Does nothing until a listener is registered. The listener is not cleared afterwards, so
        // each later stop call notifies it again.
        if (listener != null) {
            listener.onCompletion();
            if (player != null) {
                player.stop();
                player.reset();
            }
            if (!override) stopBgm();
        }

    }

    public static void stop() {
        stop(false);
    }

    /**
     * 当前没有正在播放该 tag 时返回 true
     */
    public static boolean isPlaying(String tag){
        // With player null this is true; while tag "a" plays, isPlaying("a") is false and
        // isPlaying("b") is true.
        return player == null || !(player.isPlaying() && tag.equals(currentTag));
    }

    @SuppressLint("all")
    private static void stopBgm(){
        // Stop, then reset, returns the background player to idle so that playBgm can set a data
        // source on it again.
        if (bgmPlayer == null) return;

        bgmPlayer.stop();
        bgmPlayer.reset();
    }


    @SuppressLint({"all", "ResourceType"})
    private static void playBgm(Context context) {
        try {
            if (bgmPlayer == null) bgmPlayer = new MediaPlayer();
            if (bgmPlayer.isPlaying()){
                // Restarts rather than overlaps the background when a new track begins.
                stopBgm();
            }
            bgmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // On completion the background player resets itself, so it plays once per track and
            // does not loop.
            bgmPlayer.setOnCompletionListener(MediaPlayer::reset);

            AssetFileDescriptor afd =context.getResources().getAssets().openFd("weather_bgm.mp3");
            try {
                // The descriptor is closed in finally, whether or not setDataSource throws.
                bgmPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            // At 0.1 the background stays well under the main track, which is set to 1.0.
            bgmPlayer.setVolume(0.1f,0.1f);
            bgmPlayer.prepare();
            bgmPlayer.start();
        } catch (Exception e) {
            // The background player is discarded on any failure, so the next playBgm creates a new
            // one.
            if (bgmPlayer != null) bgmPlayer.release();
            bgmPlayer = null;
            e.printStackTrace();
        }

    }

    /**
     * Callback for the caller that started the current track. It is invoked when that track ends,
     * is replaced by another tag, fails to start or is stopped.
     */
    public interface CompletionListener{
        void onCompletion();
    }
}
