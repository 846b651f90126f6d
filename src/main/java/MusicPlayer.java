/*
 * Plays game effects through the Siemens API: load builds three short melodies from note and
 * length pairs at fixed tempos, and the play, vibrate and light methods call the device directly.
 * Sound, vibration and backlight are always reported as available.
 */
import com.siemens.mp.game.Light;
import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;
import com.siemens.mp.game.Vibrator;

// ----------------------- implementacia pre Siemens --------------------------

class MusicPlayer extends EffectsBase {

  MelodyComposer introComposer  = new MelodyComposer();
  MelodyComposer shotComposer   = new MelodyComposer();
  MelodyComposer explodeComposer= new MelodyComposer();

  Melody introMelody;
  Melody shotMelody;
  Melody explodeMelody;

  private static final int introNotes[][] = {{43,4},{47,4},{36,11},{40,4}};
  private static final int shotNotes[][]  = {{50,4},{48,4},{45,4},{41,11}};
  private static final int explodeNotes[][]={{48,5},{50,5},{53,12}};

  /**
   * Any failure while composing is swallowed, leaving every melody not yet built unset.
   */
  void load() {
    try {
      int lp;
      // Each composer gets its tempo before its notes are appended, and the melody is taken after
      // the last note.
      introComposer.setBPM(285);
      for (lp=0;lp<4;lp++) {
         introComposer.appendNote(introNotes[lp][0],introNotes[lp][1]);
      }
      introMelody = introComposer.getMelody();

      shotComposer.setBPM(400);
      for (lp=0;lp<4;lp++) {
         shotComposer.appendNote(shotNotes[lp][0],shotNotes[lp][1]);
      }
      shotMelody = shotComposer.getMelody();

      explodeComposer.setBPM(140);
      for (lp=0;lp<3;lp++) {
         explodeComposer.appendNote(explodeNotes[lp][0],explodeNotes[lp][1]);
      }
      explodeMelody = explodeComposer.getMelody();

    } catch (Exception e) {
    }
  }

  boolean hasSound() { return true; }
  boolean hasVibration() { return true; }
  boolean hasBacklight() { return true; }

  /**
   * Passes the length straight to the vibrator; GameScene gives the frame delay, or twice it when
   * the ship is hit.
   */
  void vibrate(int dlzka) {
    Vibrator.triggerVibrator(dlzka);
  }

  void setBacklight(boolean enabled) {
    if (enabled) {
        Light.setLightOn();
    } else {
        Light.setLightOff();
    }
  }

  /**
   * Same mapping as SoundEffects: a hit plays the intro, a shot the shot, a pick-up the
   * explosion. No exceptions are caught here.
   */
  void playHit() {
    introMelody.play();
  }

  void playShot() {
    shotMelody.play();
  }

  void playItem() {
    explodeMelody.play();
  }
}
