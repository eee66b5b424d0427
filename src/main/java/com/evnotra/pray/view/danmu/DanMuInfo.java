/*
 * Describes one floating message: the image, text and link it shows.
 */
package com.evnotra.pray.view.danmu;

public interface DanMuInfo {
    String getImage();

    String getText();

    String getLink();
}
