/*
 * setVideoPath releases any earlier player, builds a new PLMediaPlayer with the stored AVOptions
 * and prepares it asynchronously. The wrapped callbacks read the listener fields only when they
 * fire, so listeners set later still apply. A failure while setting the source or preparing
 * reaches the error listener as ERROR_CODE_INVALID_URI.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

/**
 * Stand-in for PLDroidPlayer 1.5.x's PLVideoView (com.pili.pldroid.player.widget), which is not served: a
 * FrameLayout with a SurfaceView that plays one address through the PLMediaPlayer stand-in, shows the
 * buffering indicator while buffering and starts once prepared when start() was asked for before.
 */
public class PLVideoView extends FrameLayout {
    private final SurfaceView surfaceView;
    private PLMediaPlayer player;
    private AVOptions options;
    private View bufferingIndicator;
    private boolean prepared;
    private boolean startWanted;
    private PLMediaPlayer.OnPreparedListener onPreparedListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        final PLMediaPlayer mp = new PLMediaPlayer(getContext(), options);
        player = mp;
        mp.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer p) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(p);
                }
                if (startWanted) {
                    p.start();
                }
            }
        });
        mp.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer p) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(p);
                }
            }
        });
        mp.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer p, int errorCode) {
                return onErrorListener != null && onErrorListener.onError(p, errorCode);
            }
        });
        mp.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer p, int what, int extra) {
                if (bufferingIndicator != null && (what == 701 || what == 702 || what == 3)) {
                    bufferingIndicator.setVisibility(what == 701 ? View.VISIBLE : View.GONE);
                }
                return onInfoListener != null && onInfoListener.onInfo(p, what, extra);
            }
        });
        mp.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(PLMediaPlayer p, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(p, percent);
                }
            }
        });
        try {
            mp.setDataSource(getContext(), Uri.parse(path), null);
            Surface surface = surfaceView.getHolder().getSurface();
            if (surface != null && surface.isValid()) {
                mp.setDisplay(surfaceView.getHolder());
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(mp, PLMediaPlayer.ERROR_CODE_INVALID_URI);
            }
        }
    }

    public void start() {
        startWanted = true;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        startWanted = false;
        if (prepared) {
            player.pause();
        }
    }

    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo(msec);
        }
    }

    /**
     * startWanted is left as it is, so after a start() the next setVideoPath plays on its own once
     * prepared.
     */
    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
