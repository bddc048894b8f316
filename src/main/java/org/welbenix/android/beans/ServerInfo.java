/*
 * Serializable holder for one server's endpoint set, with public mutable fields and no validation.
 */
package org.welbenix.android.beans;

import java.io.Serializable;

/**
 * Represents a server/domain configuration.
 */
public class ServerInfo implements Serializable {
    public String id;
    public String name;
    public String auth_url;
    public String auth_url_sdk;
    public String domain_suffix;
    public String ch_url;
    public String epg_url;
    public String vod_url;
    public String binstream_auth;
    public String binstream_lib;
    public String binstream_email;

    public ServerInfo() {}

    /**
     * The binstream_auth, binstream_lib and binstream_email fields are not set here and stay null
     * until assigned directly.
     */
    public ServerInfo(String id, String name, String auth_url, String auth_url_sdk,
                      String domain_suffix, String ch_url, String epg_url, String vod_url) {
        this.id = id;
        this.name = name;
        this.auth_url = auth_url;
        this.auth_url_sdk = auth_url_sdk;
        this.domain_suffix = domain_suffix;
        this.ch_url = ch_url;
        this.epg_url = epg_url;
        this.vod_url = vod_url;
    }

    @Override
    public String toString() {
        // Only id, name and auth_url are printed; the other endpoints are left out of the string.
        return "ServerInfo{id='" + id + "', name='" + name + "', auth_url='" + auth_url + "'}";
    }
}
