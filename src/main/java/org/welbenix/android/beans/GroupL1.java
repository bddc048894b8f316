package org.welbenix.android.beans;

import java.util.Set;

/**
 * Grupo de primeiro nível: os ids dos grupos que contém.
 */
public class GroupL1 {
    public int id;
    public String name;
    public Set<Integer> groups;
}
