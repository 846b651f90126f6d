package com.nokia.mid.sound;

import java.util.Arrays;

/**
 * Stand-in for the Nokia phone's own sound API: it plays nothing and prints one line saying what
 * the phone would play.
 */
public class Sound {
  private final String description;

  public Sound(int freq, long duration) {
    description = "tone of " + freq + " Hz for " + duration + " ms";
  }

  public Sound(byte[] data, int type) {
    description = "format " + type + " sound " + Arrays.toString(data);
  }

  public void play(int loop) {
    System.out.println("Nokia Sound: plays " + description + ", " + loop + " time(s)");
  }
}
