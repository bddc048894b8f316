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
        ClickNotifier.Dispatcher.notifyClick();
        ChannelBean chn = this.channelBean;
        if (chn != null) {
            List<ChannelBean.SourcesBean> srs = chn.getSources();
            if (srs != null && !srs.isEmpty()) {
                ChannelBean.SourcesBean src = srs.get(0);
                if (srs.size() > 1) {
                    Message msg = new Message();
                    msg.what = 85;
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), PlaybackTypes.SourceKind.g.name());
                    bundle.putInt(StringDecoder.decode(""), chn.getChid());
                    bundle.putInt(StringDecoder.decode(""), chn.getLevel());
                    bundle.putString(StringDecoder.decode(""), chn.getName() != null ? chn.getName().getInit() : null);
                    bundle.putInt(StringDecoder.decode(""), 0);
                    List<String> srcId = new ArrayList<>();
                    List<String> srcTt = new ArrayList<>();
                    List<String> srcAd = new ArrayList<>();
                    for (ChannelBean.SourcesBean s : srs) {
                        srcId.add(s.getId() + "");
                        srcTt.add(s.getSubTitle());
                        srcAd.add(s.getAddress());
                    }
                    bundle.putStringArrayList(StringDecoder.decode(""), (ArrayList<String>) srcId);
                    bundle.putStringArrayList(StringDecoder.decode(""), (ArrayList<String>) srcTt);
                    bundle.putStringArrayList(StringDecoder.decode(""), (ArrayList<String>) srcAd);
                    msg.setData(bundle);
                    Spark.handler.sendMessage(msg);
                } else {
                    ChannelBean.NameBean nameBean = chn.getName();
                    if (nameBean != null) {
                        String name = nameBean.getInit();
                        if (name != null && !name.isEmpty()) {
                            String address = src.getAddress();
                            if (address != null) {
                                String sourceTitle = src.getSubTitle();
                                String sourceId = src.getId() + "";
                                Message msg = new Message();
                                msg.what = 80;
                                Bundle d = new Bundle();
                                d.putString(StringDecoder.decode(""), address);
                                d.putInt(StringDecoder.decode(""), chn.getChid());
                                d.putInt(StringDecoder.decode(""), chn.getLevel());
                                d.putString(StringDecoder.decode(""), name);
                                d.putString(StringDecoder.decode(""), sourceId);
                                d.putString(StringDecoder.decode(""), sourceTitle);
                                d.putString(StringDecoder.decode(""), PlaybackTypes.SourceKind.g.name());
                                d.putString(StringDecoder.decode(""), address.startsWith(StringDecoder.decode("")) ? PlaybackTypes.PlayMode.e.name() : PlaybackTypes.PlayMode.f.name());
                                msg.setData(d);
                                Spark.handler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        }
    }
}
