package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for PLDroidPlayer 1.5.x's AVOptions (com.pili.pldroid.player), the player's settings, which the
 * library itself is not served. Keeps the integer settings; PLMediaPlayer reads start-on-prepared.
 */
public class AVOptions {
    public static final String KEY_PREPARE_TIMEOUT = "timeout";
    public static final String KEY_GET_AV_FRAME_TIMEOUT = "get-av-frame-timeout";
    public static final String KEY_PROBESIZE = "probesize";
    public static final String KEY_LIVE_STREAMING = "live-streaming";
    public static final String KEY_MEDIACODEC = "mediacodec";
    public static final String KEY_START_ON_PREPARED = "start-on-prepared";

    private final Map<String, Integer> values = new HashMap<>();

    public final void setInteger(String key, int value) {
        values.put(key, value);
    }

    int getInteger(String key, int def) {
        Integer v = values.get(key);
        return v == null ? def : v;
    }
}
