/*
 * Folate display setting. isShow is true only when show equals SHOW_FOLATE (1); any other value
 * hides it.
 */
package com.evnotra.pray.entity;

public class FolateConfig implements JsonTag {

  public static final int SHOW_FOLATE=1 ;

  public static final int NOT_SHOW_FOLATE=0 ;

  public String folate_img;

  public int show;

  public String folate_txt;

  public boolean isShow(){
    return show==SHOW_FOLATE;
  }
}
