/*
 * Data model for the bless page response: skin image URLs, a feed of posts shown as danmu, a list
 * of bless items, streak and today's counts, and the top donor and first blesser. Each nested type
 * maps one JSON sub-object.
 */
package com.evnotra.pray.entity;

import android.annotation.SuppressLint;

import com.evnotra.pray.view.danmu.DanMuInfo;

import java.util.ArrayList;
import java.util.List;

public class BlessAppEntity implements JsonTag {

  public static class Setting implements JsonTag {

    public int virtue_show_flag;

    public int gongpin_1;
    public int gongpin_2;
    public int gongpin_3;

    /**
     * Reads no state of its own. Pass one of the int fields, e.g. isShow(gongpin_1); only a value
     * of 1 means shown.
     */
    public boolean isShow(int flag) {
      return flag == 1;
    }

  }

  public static class CustomSkin implements JsonTag {
    public String name;
    public String btn_backgroup;
    public String skin_pic;
    public String shangxiang_pic;
    public String xianglu_pic;
    public String shanggong_pic;
    public String virtue_pic;
    public String gongpin_pic_1;
    public String gongpin_pic_2;
    public String gongpin_pic_3;
    public String xuyuan_pic;
  }

  public static class ContinueDay implements JsonTag {
    public int series_day;
  }

  public static class HighestDonation implements JsonTag {
    public String nickname;
    public int total_fee;
  }

  public static class FirstBless implements JsonTag {
    public String nickname;
  }

  public static class FirstInfo implements JsonTag {
    public HighestDonation virtue;
    public FirstBless bless;
  }

  public static class Item implements JsonTag {
    public int dateline;
    public String nickname;
    public String blessid;
    public String content;
  }

  public static class Dynamic implements JsonTag, DanMuInfo{
    public int tid;
    public String avatar;
    public String author;

    @Override
    public String getText() {
      // The text is the author name plus a fixed suffix, so entries differ only by name.
      return author+": 我怀孕啦!";
    }

    @Override
    public String getImage() {
      return avatar;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String getLink() {
      // tid fills the thread path, e.g. tid 42 gives thread-42-1-1.html.
      return String.format("http://m.appsite.example/thread-%d-1-1.html",tid);
    }
  }

  public static final long serialVersionUID = 1L;
  public CustomSkin skin;
  public List<Dynamic> dynamic;
  public List<Item> list;
  public ContinueDay bless;
  public int today_count;
  public FirstInfo first;

  public List<Item> optList() {
    // A null list yields a fresh empty list that is not stored, so items added to it are lost.
    return list == null ? new ArrayList<Item>() : list;
  }

}
