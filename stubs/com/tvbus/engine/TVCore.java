package com.tvbus.engine;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the TVBus P2P engine (the real engine is not available): turns a channel
 * address into a playable URL built from the auth URL, so the app's code can run.
 */
public final class TVCore {

    /** Receives the result of {@link #start(String)}. */
    public interface TVListener {

        /** The channel is ready to play at the given URL. */
        void onPrepared(String url);

        /** The channel could not be started. */
        void onStop(String address);
    }

    private static final String SCHEME = "tvbus://";

    private static TVCore instance;

    private final Map<String, String> options = new HashMap<>();
    private String authUrl;
    private String domainSuffix;
    private String username;
    private String password;
    private TVListener listener;

    private TVCore() {
    }

    /** Returns the single engine instance. */
    public static synchronized TVCore getInstance() {
        if (instance == null) {
            instance = new TVCore();
        }
        return instance;
    }

    /** Drops the single instance (for tests). */
    public static synchronized void reset() {
        instance = null;
    }

    /** Sets the auth URL whose scheme, host and port serve the streams. */
    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    /** Keeps the domain suffix. */
    public void setDomainSuffix(String domainSuffix) {
        this.domainSuffix = domainSuffix;
    }

    /** Keeps the user name. */
    public void setUsername(String username) {
        this.username = username;
    }

    /** Keeps the password. */
    public void setPassword(String password) {
        this.password = password;
    }

    /** Keeps an engine option. */
    public void setOption(String key, String value) {
        options.put(key, value);
    }

    /** Sets the listener that receives the results of start. */
    public void setTVListener(TVListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the address into a playable URL and hands it to onPrepared on this thread:
     * "tvbus://ID" becomes scheme://host:port/stream/ID.ts of the auth URL, an http(s)
     * address is passed through; anything else goes to onStop.
     */
    public void start(String address) {
        TVListener l = listener;
        if (l == null) {
            return;
        }
        String url = resolve(address);
        if (url == null) {
            l.onStop(address);
        } else {
            l.onPrepared(url);
        }
    }

    /** Stops playback; calls nothing. */
    public void stop() {
    }

    private String resolve(String address) {
        if (address == null) {
            return null;
        }
        if (address.startsWith("http://") || address.startsWith("https://")) {
            return address;
        }
        if (!address.startsWith(SCHEME) || address.length() == SCHEME.length() || authUrl == null) {
            return null;
        }
        try {
            URI auth = new URI(authUrl);
            if (auth.getScheme() == null || auth.getHost() == null) {
                return null;
            }
            String port = auth.getPort() == -1 ? "" : ":" + auth.getPort();
            return auth.getScheme() + "://" + auth.getHost() + port + "/stream/"
                    + address.substring(SCHEME.length()) + ".ts";
        } catch (Exception e) {
            return null;
        }
    }
}
