/*
 * Forwards TVBus engine events to the Spark handler. onPrepared puts the playable URL in the data
 * bundle of message 81. onStop logs the address and sends 99 with arg1 1000, the same message
 * Spark.openUrl sends when MediaPlayer fails.
 */
package org.welbenix.android;

import android.os.Message;

import com.tencent.mars.xlog.Log;
import com.tvbus.engine.TVCore;

import strings.StringDecoder;

/**
 * Ouvinte do motor TVBus: a URL tocável vai para a mensagem 81; uma falha, para 99.
 */
public class CoreListener implements TVCore.TVListener {
    public final Spark spark;

    public CoreListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onPrepared(String url) {
        Message msg = Spark.handler.obtainMessage(81);
        msg.getData().putString(StringDecoder.decode(""), url);
        Spark.handler.sendMessage(msg);
    }

    @Override
    public void onStop(String address) {
        Log.i(spark.tag, "TVCore stop: " + address);
        Spark.handler.sendMessage(Spark.handler.obtainMessage(99, 1000, 0));
    }
}
