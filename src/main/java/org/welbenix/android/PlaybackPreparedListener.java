/*
 * Starts native MediaPlayer playback once the player is prepared, then updates the on-screen
 * progress from buffering callbacks. onPrepared does nothing unless Spark.playerType is 0.
 * Otherwise it starts the player, registers an anonymous buffering listener, shows the controls
 * for 5000 and hides the loading view. On each buffering update, the listener reads position and
 * duration from the shared static Spark.mediaPlayer and stores them on the Spark instance. For
 * play modes d, e and f it then refreshes the time labels, the seek bar and the upcoming-item
 * notice.
 */
package org.welbenix.android;

import android.media.MediaPlayer;
import android.view.View;

import com.grupopanda.lite.R;
import com.tencent.mars.xlog.Log;

import strings.StringDecoder;
import util.Utils;

/**
 * Listener onPrepared do MediaPlayer nativo.
 *
 * Responsável por iniciar a reprodução quando o player está preparado
 * e actualizar o seekbar com o progresso do buffer.
 */
public class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Spark instance whose fields and views both callbacks read and write.
     */
    public final Spark spark;

    public PlaybackPreparedListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (Spark.playerType != 0) return;

        String TAG = StringDecoder.decode("");
        Log.i(TAG, StringDecoder.decode("") + spark.playMode + StringDecoder.decode("") + Spark.mediaPlayer.getDuration());

        // Playback starts before the buffering listener is attached, so updates only arrive after
        // start.
        mediaPlayer.start();
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                String tag = StringDecoder.decode("");
                Log.i(tag, StringDecoder.decode("") + spark.playMode + StringDecoder.decode("") + Spark.mediaPlayer.getDuration());

                // Progress UI is refreshed only for these three play modes; in other modes each
                // update is only logged.
                if (spark.playMode == PlaybackTypes.PlayMode.d || spark.playMode == PlaybackTypes.PlayMode.e || spark.playMode == PlaybackTypes.PlayMode.f) {

                    // Atualizar UI
                    spark.currentPosition = Spark.mediaPlayer.getCurrentPosition();
                    spark.duration = Spark.mediaPlayer.getDuration();

                    String positionTag = StringDecoder.decode("");
                    StringBuilder positionLog = new StringBuilder();
                    positionLog.append(StringDecoder.decode(""));
                    android.support.v4.media.a_2.x(positionLog, spark.currentPosition, "");
                    Log.i(positionTag, positionLog.append(spark.duration).append(StringDecoder.decode("")).append(percent).toString());

                    // The guard prevents a division by zero in the percentage below while the
                    // duration is still unknown (zero or negative).
                    if (spark.duration > 0) {
                        long pos = spark.currentPosition;
                        long duration = spark.duration;
                        // Multiplying before dividing keeps integer precision, for example 100 *
                        // 30000 / 120000 gives 25.
                        long progress = 100 * pos / duration;

                        // Positions are in milliseconds and are divided by 1000, so formatTime
                        // receives whole seconds.
                        spark.currentPosTextView.setText(Utils.formatTime(pos / 1000));
                        spark.totalDurationTextView.setText(Utils.formatTime(spark.duration / 1000));

                        // While the user drags the seek bar, the primary progress is left alone so
                        // the thumb is not pulled back; the buffer bar below still updates.
                        if (!spark.isDragging.get()) {
                            spark.seekBar.setProgress((int) progress);
                        }
                        spark.seekBar.setSecondaryProgress(percent); // Barra secundária (buffer)

                        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + percent);

                        // Aviso de início automático do próximo quando faltam menos de 20s
                        String nextName = spark.getNextName(spark.currentItem);
                        // With duration 600000 and position 585000, remaining is 15000, which is
                        // under 20000, so the notice and a 2000 controls display are triggered on
                        // every buffering update until playback ends.
                        long remaining = spark.duration - spark.currentPosition;
                        if (remaining < 20000 && nextName != null) {
                            String autoStart = spark.getString(R.string.video_playback_auto_start_next);
                            spark.controlInfoLabel.setText(String.format(StringDecoder.decode(""), autoStart, nextName));
                            spark.showControls(2000);
                        }
                    }
                }
            }
        });

        spark.showControls(5000);
        spark.loadingView.setVisibility(View.GONE);
        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
