/*
 * Starts the game: wires the canvas to this MIDlet and its display, probes for vendor classes,
 * initialises the game and runs its loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet {
  GameCanvas game = new GameCanvas();
  static int type_zariadenia;
  public void destroyApp(boolean unconditional) {
    notifyDestroyed();
  }

  public void pauseApp() {}

  public void startApp() {
    game.midlet  = this;
    game.display = Display.getDisplay(this);
    type_zariadenia = 0;
    // test na Siemens Jar
    try {
      Class.forName("com.siemens.mp.game.Sound");
      type_zariadenia = 1;
    } catch (Exception e) {}
    // test na Nokia Jar
    try {
      // Checked after the Siemens probe, so a device with both classes takes the Nokia path.
      Class.forName("com.nokia.mid.ui.DeviceControl");
      type_zariadenia = 2;
    } catch (Exception e) {}
    game.initGame();
    game.display.setCurrent(game);
    
    // On Siemens the endless loop runs on this thread, so startApp does not return.
    if(type_zariadenia==1) {
        // Siemens
        // pouzije sa aktualne vlakno
        game.run();
    } else {
        // Nokia a ostatne
        new Thread(game).start();
    }

  }
}
