package player;

import org.welbenix.android.Spark;

/**
 * Posição e busca do player em uso (o MediaPlayer de Spark).
 */
public class PlayerControl {

    /**
     * Posição em ms.
     */
    public long getPosition() {
        return Spark.mediaPlayer != null ? Spark.mediaPlayer.getCurrentPosition() : 0L;
    }

    public void seekTo(long positionMs) {
        if (Spark.mediaPlayer != null) {
            Spark.mediaPlayer.seekTo((int) positionMs);
        }
    }
}
