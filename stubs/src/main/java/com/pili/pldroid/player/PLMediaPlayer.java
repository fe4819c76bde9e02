package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for PLDroidPlayer 1.5.x's PLMediaPlayer (com.pili.pldroid.player), a native video decoder that is
 * not served. It hands on to android.media.MediaPlayer, so that prepare, duration, position, seek, completion,
 * info (701/702/3 are the same codes) and errors reach the listeners of the library's API; like the library,
 * it reports the buffered percentage every second while playing.
 */
public class PLMediaPlayer {
    public static final int ERROR_CODE_INVALID_URI = -2;
    public static final int ERROR_CODE_404_NOT_FOUND = -875574520;
    public static final int ERROR_CODE_CONNECTION_REFUSED = -111;
    public static final int ERROR_CODE_CONNECTION_TIMEOUT = -110;
    public static final int ERROR_CODE_EMPTY_PLAYLIST = -541478725;
    public static final int ERROR_CODE_STREAM_DISCONNECTED = -11;
    public static final int ERROR_CODE_IO_ERROR = -5;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean startOnPrepared;
    private int percent = 100;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    private final Runnable buffering = new Runnable() {
        @Override
        public void run() {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(PLMediaPlayer.this, percent);
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Only start-on-prepared is read; the timeout, probe size, live-streaming and mediacodec
     * settings have no effect here, unlike the library, which applies them to its own decoder.
     */
    public PLMediaPlayer(Context context, AVOptions options) {
        startOnPrepared = options == null || options.getInteger(AVOptions.KEY_START_ON_PREPARED, 1) != 0;
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (startOnPrepared) {
                    start();
                }
                listener.onPrepared(PLMediaPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The sample aspect ratio is always reported as 1:1 because MediaPlayer's callback
                // gives only width and height; the library passes the stream's own ratio.
                listener.onVideoSizeChanged(PLMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(buffering);
                listener.onCompletion(PLMediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(buffering);
                // Only I/O and timeout extras become library codes, and any other failure reaches
                // the listener as -1, so codes such as ERROR_CODE_404_NOT_FOUND or
                // ERROR_CODE_CONNECTION_REFUSED, which the library reports, never appear here.
                int code = extra == MediaPlayer.MEDIA_ERROR_IO ? ERROR_CODE_IO_ERROR
                        : extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? ERROR_CODE_CONNECTION_TIMEOUT : -1;
                return listener.onError(PLMediaPlayer.this, code);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(PLMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int p) {
                percent = p;
            }
        });
    }

    public void setWakeMode(Context context, int mode) {
        player.setWakeMode(context, mode);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
        handler.removeCallbacks(buffering);
        handler.postDelayed(buffering, 1000);
    }

    public void pause() {
        handler.removeCallbacks(buffering);
        player.pause();
    }

    public void stop() {
        handler.removeCallbacks(buffering);
        player.stop();
    }

    public void reset() {
        handler.removeCallbacks(buffering);
        player.reset();
    }

    public void release() {
        handler.removeCallbacks(buffering);
        player.release();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }
}
