package org.welbenix.android.beans;

import java.io.Serializable;

/**
 * Programação (EPG).
 */
public class EpgBeans {

    /**
     * Um programa: nome, início e fim em segundos.
     */
    public static class EpgBean implements Serializable {
        public String name;
        public long time;
        public long endTime;

        public String getName() {
            return name;
        }

        public long getTime() {
            return time;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
