/*
 * A channel group with its channels, shown by LiveFragment and GuideFragment.
 */
package org.welbenix.android.beans;

import java.util.List;

/**
 * Grupo de canais.
 */
public class Group {
    public int id;
    public int type;
    public String name;
    public boolean restrictedAccess;
    public List<ChannelBean> channnels;
}
