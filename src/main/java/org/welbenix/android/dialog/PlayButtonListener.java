/*
 * Turns a Play click into a Message posted to Spark.handler. A channel with several sources
 * produces message code 85, carrying the channel fields plus parallel lists of source ids, titles
 * and addresses. A channel with a single source produces code 80, carrying that source's address
 * and a play mode chosen from the address prefix. No message is sent when there is no channel or
 * no sources, or when a single-source channel lacks a non-empty name or an address.
 */
package org.welbenix.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import ui.ClickNotifier;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.welbenix.android.Spark;
import org.welbenix.android.beans.ChannelBean;
import org.welbenix.android.PlaybackTypes;

/**
 * OnClick do botão Play.
 */
public class PlayButtonListener implements View.OnClickListener {

    private Context context;
    private ChannelBean channelBean;

    public PlayButtonListener(Context context, ChannelBean channelBean) {
        this.context = context;
        this.channelBean = channelBean;
    }

    @Override
    public void onClick(View v) {
        // Runs before any checks, so it fires even when no message is sent.
        ClickNotifier.Dispatcher.notifyClick();
        ChannelBean chn = this.channelBean;
        if (chn != null) {
            List<ChannelBean.SourcesBean> sources = chn.getSources();
            if (sources != null && !sources.isEmpty()) {
                // Read up front, but used only in the single-source branch.
                ChannelBean.SourcesBean src = sources.get(0);
                if (sources.size() > 1) {
                    Message msg = new Message();
                    msg.what = 85;
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), PlaybackTypes.SourceKind.g.name());
                    bundle.putInt(StringDecoder.decode(""), chn.getChid());
                    bundle.putInt(StringDecoder.decode(""), chn.getLevel());
                    // The multi-source branch accepts a null name, unlike the single-source
                    // branch, which requires a non-empty one.
                    bundle.putString(StringDecoder.decode(""), chn.getName() != null ? chn.getName().getInit() : null);
                    bundle.putInt(StringDecoder.decode(""), 0);
                    ArrayList<String> sourceIds = new ArrayList<>();
                    ArrayList<String> sourceTitles = new ArrayList<>();
                    ArrayList<String> sourceAddresses = new ArrayList<>();
                    // The three lists stay aligned by index: for three sources each list has three
                    // entries, and entry i of each comes from sources.get(i).
                    for (ChannelBean.SourcesBean s : sources) {
                        sourceIds.add(s.getId() + "");
                        sourceTitles.add(s.getSubTitle());
                        sourceAddresses.add(s.getAddress());
                    }
                    bundle.putStringArrayList(StringDecoder.decode(""), sourceIds);
                    bundle.putStringArrayList(StringDecoder.decode(""), sourceTitles);
                    bundle.putStringArrayList(StringDecoder.decode(""), sourceAddresses);
                    msg.setData(bundle);
                    Spark.handler.sendMessage(msg);
                } else {
                    ChannelBean.NameBean nameBean = chn.getName();
                    if (nameBean != null) {
                        String name = nameBean.getInit();
                        // A null or empty name ends the click silently, without posting anything.
                        if (name != null && !name.isEmpty()) {
                            String address = src.getAddress();
                            if (address != null) {
                                String sourceTitle = src.getSubTitle();
                                String sourceId = src.getId() + "";
                                Message msg = new Message();
                                msg.what = 80;
                                Bundle bundle = new Bundle();
                                bundle.putString(StringDecoder.decode(""), address);
                                bundle.putInt(StringDecoder.decode(""), chn.getChid());
                                bundle.putInt(StringDecoder.decode(""), chn.getLevel());
                                bundle.putString(StringDecoder.decode(""), name);
                                bundle.putString(StringDecoder.decode(""), sourceId);
                                bundle.putString(StringDecoder.decode(""), sourceTitle);
                                // Both branches tag the message with source kind g.
                                bundle.putString(StringDecoder.decode(""), PlaybackTypes.SourceKind.g.name());
                                // The mode is e when the address starts with the decoded prefix,
                                // otherwise f; PlaybackPreparedListener updates progress for both
                                // of these modes.
                                bundle.putString(StringDecoder.decode(""), address.startsWith(StringDecoder.decode("")) ? PlaybackTypes.PlayMode.e.name() : PlaybackTypes.PlayMode.f.name());
                                msg.setData(bundle);
                                Spark.handler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        }
    }
}
