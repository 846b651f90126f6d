package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia phone's own device control API: it prints one line saying what the
 * phone would do.
 */
public class DeviceControl {
  public static void startVibra(int freq, long duration) {
    System.out.println("Nokia DeviceControl: vibrates at " + freq + " % for " + duration + " ms");
  }

  public static void setLights(int num, int level) {
    System.out.println("Nokia DeviceControl: lights " + num + " " + (level > 0 ? "on" : "off") + ", level " + level);
  }
}
