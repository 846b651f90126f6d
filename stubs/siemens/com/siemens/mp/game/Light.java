package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's own backlight API: it prints one line saying what the phone
 * would do.
 */
public class Light {
  public static void setLightOn() {
    System.out.println("Siemens Light: on");
  }

  public static void setLightOff() {
    System.out.println("Siemens Light: off");
  }
}
