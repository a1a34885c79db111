/*
 * Menu resource IDs under type byte 0x0b, numbered 0 and 1 alphabetically.
 */
package com.selrero.iphptp;

public final class R$menu {
  public static final int crop_image_menu=0x7f0b0000;
  public static final int menu_tab_layout=0x7f0b0001;

  private R$menu() {
  }
}
