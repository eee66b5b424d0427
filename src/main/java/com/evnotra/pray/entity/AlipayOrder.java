package com.evnotra.pray.entity;

/**
 * The server's Alipay order: order_string is the signed order info handed to Alipay, logid is
 * returned to the page with the pay result.
 */
public class AlipayOrder {
    public String logid;
    public String order_string;
}
