/*
 * Groups a Virtue totals object, a VirtueHighest entry and a list of Item rows, each holding
 * donate_money with counts, a username or a long date; the outer class implements JsonTag.
 */
package com.evnotra.pray.entity;

import java.util.ArrayList;
import java.util.List;

public class VirtueEntity implements JsonTag {
    public static final long serialVersionUID = 1;
    public Virtue virtue;
    public VirtueHighest first;
    public List<Item> list;

    /**
     * Returns a fresh empty list when list is null, so items added to that result are not stored
     * back.
     */
    public List<Item> optList() {
        return list == null ? new ArrayList<>() : list;
    }

    public static class Virtue {
        public int donate_count;
        public int donate_money;
    }

    public static class VirtueHighest {
        public int donate_money;
        public String username;
    }

    public static class Item {
        public long date;
        public int donate_money;
        public String username;
    }
}
