package org.welbenix.android;

/**
 * Chaves dos Bundles das mensagens 142 e 143.
 */
public class BundleKeys {
    public static final String CHANNEL = "channel";
    public static final String EPG_NOW = "epg_now";
    public static final String EPG_NEXT = "epg_next";
}
