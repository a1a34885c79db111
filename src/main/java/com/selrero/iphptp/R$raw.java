/*
 * Raw resource IDs under type byte 0x0d, three entries indexed 0 to 2.
 */
package com.selrero.iphptp;

public final class R$raw {
  public static final int pull_event=0x7f0d0000;
  public static final int refreshing_sound=0x7f0d0001;
  public static final int reset_sound=0x7f0d0002;

  private R$raw() {
  }
}
