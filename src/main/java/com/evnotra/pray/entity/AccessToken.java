/*
 * Holds one access token string set by the constructor; it has no accessors.
 */
package com.evnotra.pray.entity;

public class AccessToken {


  /**
   * 获取到的凭证
   */
  private String access_token;

  public AccessToken(String token){
    this.access_token = token;
  }

}
