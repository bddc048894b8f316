package org.welbenix.android.beans;

import java.util.List;

/**
 * Modelo de grupo do servidor, com as suas tags.
 */
public class GroupBeanModel {
    public int group_id;
    public String group_name;
    public boolean restrictedAccess;
    public List<ChannelBean.TagsBean> items;
}
