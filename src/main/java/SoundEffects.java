import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

// ------------------------- Zvukove efekty ---------------------------------

class SoundEffects extends EffectsBase {

  /**
   * These Sound objects are built in load(), once it has found the sound class.
   */
  Sound silentSound; // ticho
  private static final byte introBytes    [] = {2,74,58,64,4, 0,11,42,98,7, 32,70,37,96,0};
  private static final byte shotBytes     [] = {2,74,58,64,4, 0,15,48,-94,112,35,4,-102,-127,104,-128,0};
  private static final byte explodeBytes  [] = {2,74,58,64,4, 0,11,30,-94,52, 39,66,-43,0};
  Sound introSound;
  Sound shotSound;
  Sound explodeSound;
   
  boolean soundSupported     = false;
  boolean vibraSupported     = false;
  boolean lightsSupported    = false;

  void load() {

    // test na zvukovu kniniznicu Nokia
    try {
      Class.forName("com.nokia.mid.sound.Sound");
      silentSound  = new Sound(0,1);
      introSound   = new Sound(introBytes,1);
      shotSound    = new Sound(shotBytes,1);
      explodeSound = new Sound(explodeBytes,1);
      soundSupported = true;
    } catch (Exception e) {}

    // test na Vibra
    try {
      // A zero-length vibration is the probe. Any exception leaves vibration marked unsupported.
      DeviceControl.startVibra(0,0);
      vibraSupported = true;
    } catch (Exception e) {}

    lightsSupported  = true;
    // Lights default to supported. A platform string containing 7650 or 3650 turns off both lights
    // and vibration.
    String platform = System.getProperty("microedition.platform");
    if (platform != null && (platform.indexOf("7650") >= 0 || platform.indexOf("3650") >=0)) {
        vibraSupported = false;
        lightsSupported = false;
    }
  }

  boolean hasSound()     { return soundSupported; }
  boolean hasVibration() { return vibraSupported; }
  boolean hasBacklight() { return lightsSupported; }
  void vibrate(int dlzka) {
    try {DeviceControl.startVibra(100,dlzka);} catch (Exception e) {}
  }
  void setBacklight(boolean enabled) {
    try {DeviceControl.setLights(0,enabled?100:0);} catch (Exception e) {}
  }

  /**
   * Each effect method plays one fixed sound once and swallows errors: a hit plays the intro
   * sound, a shot the shot sound, a pick-up the explosion sound.
   */
  void playHit() {
    try {
      introSound.play(1);
    } catch (Exception e) {}
  }
  void playShot() {
    try {
      shotSound.play(1);
    } catch (Exception e) {}
  }
  void playItem() {
    try {
      explodeSound.play(1);
    } catch (Exception e) {}
  }
}
