package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's own melody: it plays nothing and prints one line saying what
 * the phone would play.
 */
public class Melody {
  private final int bpm;
  private final String notes;

  Melody(int bpm, String notes) {
    this.bpm = bpm;
    this.notes = notes;
  }

  public void play() {
    System.out.println("Siemens Melody: plays notes " + notes + " (note/length) at " + bpm + " BPM");
  }
}
