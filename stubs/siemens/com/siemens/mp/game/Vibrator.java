package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's own vibration API: it prints one line saying what the phone
 * would do.
 */
public class Vibrator {
  public static void triggerVibrator(int duration) {
    System.out.println("Siemens Vibrator: vibrates for " + duration + " ms");
  }
}
