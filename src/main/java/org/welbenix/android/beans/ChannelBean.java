/*
 * Serializable data holder for one channel or VOD item from the server list, with public fields,
 * getters and three nested Serializable types for the name, tags and sources. Making the nested
 * types Serializable lets a whole channel, tags and sources included, go through Java
 * serialization.
 */
package org.welbenix.android.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Um canal (ou item de VOD) da lista do servidor.
 */
public class ChannelBean implements Serializable {
    /**
     * DetailsDialog passes this value to FavoriteButtonListener.isFavorited to pick the favourite
     * label.
     */
    public int chid;
    public int sid;
    public int level;
    public boolean hasPlayBack;
    /**
     * May be null; DetailsDialog and GuideFragment check it before calling getInit, and
     * GuideFragment then shows an empty label.
     */
    public NameBean name;
    public List<TagsBean> tags;
    /**
     * PlaybackManager.next moves to a channel only when this list is non-null and non-empty, and
     * then plays the address of element 0.
     */
    public List<SourcesBean> sources;

    public int getChid() {
        return chid;
    }

    public int getSid() {
        return sid;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHasPlayBack() {
        return hasPlayBack;
    }

    public NameBean getName() {
        return name;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public List<SourcesBean> getSources() {
        return sources;
    }

    /**
     * Nome do canal.
     */
    public static class NameBean implements Serializable {
        public String init;

        public String getInit() {
            return init;
        }
    }

    /**
     * Tag (grupo) de um canal.
     */
    public static class TagsBean implements Serializable {
        public int id;
        public NameBean name;
        public boolean restrictedAccess;
        public int type;

        public int getId() {
            return id;
        }

        public NameBean getName() {
            return name;
        }

        public boolean isRestrictedAccess() {
            return restrictedAccess;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Fonte de um canal.
     */
    public static class SourcesBean implements Serializable {
        public int id;
        public String subTitle;
        /**
         * This string is what PlaybackManager.next puts into the message 250 bundle.
         */
        public String address;

        public int getId() {
            return id;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getAddress() {
            return address;
        }
    }
}
