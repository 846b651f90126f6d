package com.siemens.mp.game;

/**
 * Stand-in for the Siemens phone's own melody composer: it collects the tempo and the notes into
 * a Melody.
 */
public class MelodyComposer {
  private int bpm;
  private final StringBuffer notes = new StringBuffer();

  public void setBPM(int bpm) {
    this.bpm = bpm;
  }

  public void appendNote(int note, int length) {
    notes.append(' ').append(note).append('/').append(length);
  }

  public Melody getMelody() {
    return new Melody(bpm, notes.toString().trim());
  }
}
