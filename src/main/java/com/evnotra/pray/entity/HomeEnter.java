/*
 * A plain holder of thirteen public String fields, each paired with a getter and a setter that
 * read or write it directly, with no validation, defaults or logic joining the fields.
 */
package com.evnotra.pray.entity;

public class HomeEnter {
    /**
     * Every field is public, so callers may use it directly or through the accessors below; both
     * routes touch the same storage, and a field never set stays null.
     */
    public String zj_title;
    public String sg_title;
    public String shangcheng;
    public String shiguan;
    public String sc_thumb;
    public String sg_thumb;
    public String zhuangjia;
    /**
     * The _thumb fields share prefixes with other fields (zj, sg, sc, fl), but nothing here ties
     * them together, so setting one never changes another.
     */
    public String zj_thumb;
    public String fuli;
    public String fl_thumb;
    public String haowan;
    public String assistant;

    /**
     * footer_title is declared apart from the rest but is handled the same way, as a String that
     * is null until set.
     */
    public String footer_title;

    /**
     * Every accessor follows this pattern: the getter returns the field as stored, and the setter
     * overwrites it with whatever it is given, null or empty included.
     */
    public String getZj_title(){
        return zj_title;
    }
    public void setZj_title(String zj_title) {
        this.zj_title =  zj_title;
    }

    public String getSg_title(){
        return sg_title;
    }
    public void setSg_title(String sg_title) {
        this.sg_title =  sg_title;
    }
    public String getShangcheng(){
        return shangcheng;
    }
    public void setShangcheng(String shangcheng) {
        this.shangcheng =  shangcheng;
    }
    public String getShiguan(){
        return shiguan;
    }
    public void setShiguan(String shiguan) {
        this.shiguan =  shiguan;
    }
    public String getSc_thumb(){
        return sc_thumb;
    }
    public void setSc_thumb(String sc_thumb) {
        this.sc_thumb =  sc_thumb;
    }
    public String getSg_thumb(){
        return sg_thumb;
    }
    public void setSg_thumb(String sg_thumb) {
        this.sg_thumb =  sg_thumb;
    }
    public String getZhuangjia(){
        return zhuangjia;
    }
    public void setZhuangjia(String zhuangjia) {
        this.zhuangjia =  zhuangjia;
    }
    public String getZj_thumb(){
        return zj_thumb;
    }
    public void setZj_thumb(String zj_thumb) {
        this.zj_thumb =  zj_thumb;
    }
    public String getFuli(){
        return fuli;
    }
    public void setFuli(String fuli) {
        this.fuli =  fuli;
    }
    public String getFl_thumb(){
        return fl_thumb;
    }
    public void setFl_thumb(String fl_thumb) {
        this.fl_thumb =  fl_thumb;
    }
    public String getHaowan(){
        return haowan;
    }
    public void setHaowan(String haowan) {
        this.haowan =  haowan;
    }
    public String getAssistant(){
        return assistant;
    }
    public void setAssistant(String assistant) {
        this.assistant =  assistant;
    }
    public String getFooter_title(){
        return footer_title;
    }
    public void setFooter_title(String footer_title) {
        this.footer_title =  footer_title;
    }
}
