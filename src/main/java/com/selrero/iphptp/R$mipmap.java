/*
 * Mipmap resource IDs share the prefix 0x7f0c, whose type byte 0x0c differs from the layout and
 * menu types. The low 16 bits count up from 0 in alphabetical name order. Like its sibling
 * classes, this final class with a private constructor exposes only compile-time int constants.
 */
package com.selrero.iphptp;

public final class R$mipmap {
  /**
   * add_image sorts first, so its index is 0. The next entry, cancel, is 0x7f0c0001.
   */
  public static final int add_image=0x7f0c0000;
  public static final int cancel=0x7f0c0001;
  public static final int e_logo=0x7f0c0002;
  public static final int ic_arrow_right=0x7f0c0003;
  public static final int ic_arrow_right_white=0x7f0c0004;
  public static final int ic_launcher=0x7f0c0005;
  public static final int ic_launcher_round=0x7f0c0006;
  public static final int ic_my_course=0x7f0c0007;
  public static final int ic_setting=0x7f0c0008;
  public static final int ic_toolbar_add=0x7f0c0009;
  public static final int icon_actionbar_back=0x7f0c000a;
  public static final int icon_album_index=0x7f0c000b;
  public static final int icon_gif=0x7f0c000c;
  public static final int icon_image_camera=0x7f0c000d;
  public static final int icon_image_check=0x7f0c000e;
  public static final int icon_image_checked=0x7f0c000f;
  public static final int icon_image_default=0x7f0c0010;
  public static final int icon_image_error=0x7f0c0011;
  public static final int icon_image_folder=0x7f0c0012;
  public static final int icon_image_folder_checked=0x7f0c0013;
  public static final int icon_video=0x7f0c0014;
  public static final int icon_video_play=0x7f0c0015;
  /**
   * pic1 to pic4 take indexes 0x16 to 0x19, which is 22 to 25. pic4 is the last of 26 mipmap
   * entries.
   */
  public static final int pic1=0x7f0c0016;
  public static final int pic2=0x7f0c0017;
  public static final int pic3=0x7f0c0018;
  public static final int pic4=0x7f0c0019;

  private R$mipmap() {
  }
}
