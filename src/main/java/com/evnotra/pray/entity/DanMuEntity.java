/*
 * Supplies one danmu item whose text, image and link are constants, so every instance shows the
 * same entry.
 */
package com.evnotra.pray.entity;

import com.evnotra.pray.view.danmu.DanMuInfo;

public class DanMuEntity implements DanMuInfo {

  @Override
  public String getText() {
    return "我怀孕啦!";
  }

  @Override
  public String getImage() {
    return "http://img.appsite.example/sys/2017/07/28/4cb9a0512276de373f484a88866e6eaf108375.jpg";
  }

  @Override
  public String getLink() {
    return "http://m.baidu.com/";
  }
}
