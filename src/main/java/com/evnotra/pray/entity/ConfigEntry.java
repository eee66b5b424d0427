/*
 * Remote configuration model covering forum tab definitions, splash-ad settings, share texts and
 * several feature switches. Most fields are private with no setters, so only reflection-based
 * deserialization fills them. The public getters turn missing sections into empty strings, false
 * or null. Integer flags throughout treat 1 as on and any other value as off. BBSTab also supplies
 * the built-in tab list and an ordering by column_order.
 */
package com.evnotra.pray.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ConfigEntry {

  public AdEvaluateBean ad_evaluate;

  public List<BBSTab> bbs_tab;

  public SplashAd splash_ad;

  public static class SplashAd implements JsonTag {

    public int iOS_interval;
    public int android_interval;
    int sdk_enable;
    int show_skip_btn;

    /**
     * sdk_enable and show_skip_btn have package access, so outside code reads them only through
     * these checks.
     */
    public boolean isSdkEnable() {
      return sdk_enable == 1;
    }

    public boolean showSkipBtn() {
      return show_skip_btn == 1;
    }
  }


  /**
   * BBS_TAB栏目可请求的返回值
   */
  public static class BBSTab implements JsonTag, Comparable<BBSTab>{
    /**
     * Column ids 0 to 7 match the default tab list; COLUMN_NONE marks no column.
     */
    public static final int COLUMN_NONE = -1;
    public static final int COLUMN_LUCK = 0; // 接好孕
    public static final int COLUMN_GROUP = 1;// 群组
    public static final int COLUMN_SISTER = 2;// 姐妹
    public static final int COLUMN_PARTY = 3; // 深夜开趴
    public static final int COLUMN_SPOT = 4; // 造人现场
    public static final int COLUMN_DOCTOR = 5; // 医生有话说
    public static final int COLUMN_ACTIVITY = 6; // 精彩活动
    public static final int COLUMN_IMMEDIATE_DELIVERY = 7; //接顺产

    public int column_id;
    public String column_name;
    int column_order;
    int is_point;
    int is_beiyun_hide;
    int is_pregnancy_hide;

    public boolean isDefaultTab() {
      return is_point == 1;
    }

    public boolean isHiddenInBeiYun() {
      return is_beiyun_hide == 1;
    }

    public boolean isHiddenOnPregnancy() {
      return is_pregnancy_hide == 1;
    }


    /**
     * Matches on the display name, not column_id, so a renamed tab stops matching even if its id
     * is COLUMN_LUCK.
     */
    public boolean isColumnLuckTab() {
      return "接好孕".equals(column_name);
    }

    @Override
    public String toString() {
      return "BBSTab{" +
             "column_id=" + column_id +
             ", column_name='" + column_name + '\'' +
             ", column_order=" + column_order +
             ", is_point=" + is_point +
             ", is_beiyun_hide=" + is_beiyun_hide +
             ", is_pregnancy_hide=" + is_pregnancy_hide +
             '}';
    }

    /**
     * Tabs built here are never hidden in either mode; hide flags come only from deserialized
     * data.
     */
    public BBSTab(int column_id, String column_name, boolean isPoint, int column_order) {
      this.column_id = column_id;
      this.column_name = column_name;
      this.is_point = isPoint ? 1 : 0;
      this.column_order = column_order;
      this.is_beiyun_hide = 0;
      this.is_pregnancy_hide = 0;
    }


    /**
     * Returns a new list of eight tabs with orders 0 to 7, where only the group tab is the
     * default.
     */
    public static ArrayList<BBSTab> getDefaultTabList() {
      ArrayList<BBSTab> list = new ArrayList<>(7);
      list.add(new BBSTab(COLUMN_LUCK, "接好孕", false, 0));
      list.add(new BBSTab(COLUMN_GROUP, "群组", true, 1));
      list.add(new BBSTab(COLUMN_SISTER, "姐妹", false, 2));
      list.add(new BBSTab(COLUMN_PARTY, "深夜开趴", false, 3));
      list.add(new BBSTab(COLUMN_SPOT, "造人现场", false, 4));
      list.add(new BBSTab(COLUMN_DOCTOR, "医生有话说", false, 5));
      list.add(new BBSTab(COLUMN_ACTIVITY, "精彩活动", false, 6));
      list.add(new BBSTab(COLUMN_IMMEDIATE_DELIVERY, "接顺产", false, 7));
      return list;
    }

    @Override
    public int compareTo(@NonNull BBSTab other) {
      // Subtraction gives ascending order, e.g. orders 2 and 5 give -3, so 2 sorts first. This
      // holds while orders stay far from the int limits.
      return column_order - other.column_order; //升序排列
    }
  }

  private static class AdEvaluateBean {
    String name;
    int show;
  }

  public String sysmessage_name;

  private BlessActivityBean bless_activity;

  private ShowSwitch sameOvulation;
  private ShowSwitch haoyunlibao;

  private RedPacketConfig personal_redpacket;

  private HardwareConfig hardware_bbt;

  public FolateConfig folate;

  /**
   * Non-static inner classes; of these two, only the red-packet url is read in this class.
   */
  private class RedPacketConfig implements JsonTag {
    int show;
    String url;
    String version;
  }

  private class HardwareConfig implements JsonTag {
    int show;
    String version;
  }

  @Nullable
  public String getIvfAssistantUrl() {
    // Null when the home_enter section is missing or when its assistant field is null.
    return home_enter != null ? home_enter.assistant : null;
  }

  private static class BlessActivityBean {
    String activityid;
  }

  private static class ShowSwitch implements JsonTag {
    public int show;

    public boolean isShow() {
      return show == 1;
    }
  }

  public static class OptionsBean {

    private int share;
    private ShareContentBean share_content;
    private String ad_envaluate_background;
    private List<String> store;

    public int getShare() {
      return share;
    }

    public void setShare(int share) {
      this.share = share;
    }

    /**
     * Package-private, like getWeixin, getTitile and getWebpage, so the share getters below can
     * reach them only from this package.
     */
    ShareContentBean getShare_content() {
      return share_content;
    }

    public void setShare_content(ShareContentBean share_content) {
      this.share_content = share_content;
    }

    public String getAd_envaluate_background() {
      return ad_envaluate_background;
    }

    public void setAd_envaluate_background(String ad_envaluate_background) {
      this.ad_envaluate_background = ad_envaluate_background;
    }

    public List<String> getStore() {
      return store;
    }

    public void setStore(List<String> store) {
      this.store = store;
    }

    static class ShareContentBean {

      private SmsBean sms;
      private WeiboBean weibo;
      private WeixinBean weixin;

      public SmsBean getSms() {
        return sms;
      }

      public void setSms(SmsBean sms) {
        this.sms = sms;
      }

      public WeiboBean getWeibo() {
        return weibo;
      }

      public void setWeibo(WeiboBean weibo) {
        this.weibo = weibo;
      }

      WeixinBean getWeixin() {
        return weixin;
      }

      public void setWeixin(WeixinBean weixin) {
        this.weixin = weixin;
      }

      static class SmsBean {

        private String message;

        public String getMessage() {
          return message;
        }

        public void setMessage(String message) {
          this.message = message;
        }
      }

      static class WeiboBean {

        private String message;
        private String thumb;

        public String getMessage() {
          return message;
        }

        public void setMessage(String message) {
          this.message = message;
        }

        public String getThumb() {
          return thumb;
        }

        public void setThumb(String thumb) {
          this.thumb = thumb;
        }
      }

      static class WeixinBean {

        private String titile;
        private String thumb;
        private String message;
        private String webpage;

        String getTitile() {
          return titile;
        }

        public void setTitile(String titile) {
          this.titile = titile;
        }

        public String getThumb() {
          return thumb;
        }

        public void setThumb(String thumb) {
          this.thumb = thumb;
        }

        public String getMessage() {
          return message;
        }

        public void setMessage(String message) {
          this.message = message;
        }

        String getWebpage() {
          return webpage;
        }

        public void setWebpage(String webpage) {
          this.webpage = webpage;
        }
      }
    }
  }

  /**
   * Public and also exposed through a getter and setter, so it can be replaced directly.
   */
  public OptionsBean options;

  public OptionsBean getOptions() {
    return options;
  }

  public void setOptions(OptionsBean options) {
    this.options = options;
  }

  public HomeEnter getHome_enter() {
    return home_enter;
  }

  private HomeEnter home_enter;


  /**
   * Returns an empty list only when options is missing; if options exists without store, this
   * returns null.
   */
  public List<String> getStoreList() {
    return options != null ? options.getStore() : new ArrayList<String>();
  }

  public String getWbMsg() {
    // Only options is null-checked. When it exists, share_content and its weibo entry must exist
    // too, or this throws NullPointerException. The same holds for the weixin and weibo getters
    // below.
    return options != null ? options.getShare_content().getWeibo().getMessage() : "";
  }

  public String getWxSiteURL() {
    return options != null ? options.getShare_content().getWeixin().getWebpage() : "";
  }

  public String getWbImgURL() {
    return options != null ? options.getShare_content().getWeibo().getThumb() : "";
  }

  public String getWxMsg() {
    return options != null ? options.getShare_content().getWeixin().getMessage() : "";
  }

  public String getWxTitle() {
    return options != null ? options.getShare_content().getWeixin().getTitile() : "";
  }

  public String getWxIconURL() {
    return options != null ? options.getShare_content().getWeixin().getThumb() : "";
  }

  @NonNull
  public String getBlessActivityId() {
    // Falls back to an empty string when the bless_activity section is absent.
    return bless_activity != null ? bless_activity.activityid : "";
  }

  public boolean showHaoyunlibao() {
    // False when the switch section is missing; sameOvulation below behaves the same way.
    return haoyunlibao != null && haoyunlibao.isShow();
  }

  public boolean showSameOvulation() {
    return sameOvulation != null && sameOvulation.isShow();
  }

  public String getRedPacketUrl() {
    // Empty string when the red-packet section is absent.
    return personal_redpacket != null ? personal_redpacket.url : "";
  }
}
