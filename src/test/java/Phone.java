import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * The phone's part in the tests: MicroEmulator starts Midlet headless, as a phone does, and the
 * tests press keys and choose commands on the screen that is shown. Each test class runs in a JVM
 * of its own (pom.xml), so each starts the game afresh, with an empty record store.
 */
class Phone {
  static Midlet midlet;
  static GameCanvas game;

  static GameCanvas start() {
    if (game == null) {
      // On a Siemens phone startApp runs the game loop itself and never returns.
      Thread phone = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Midlet"}));
      phone.setDaemon(true);
      phone.start();
      await("the game to start", () -> MIDletBridge.getCurrentMIDlet() instanceof Midlet);
      midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
      // startApp asks for the Display first: asking at the same time would make a second one
      await("the game on the screen", () -> midlet.game.display != null && shown() == midlet.game);
      game = midlet.game;
    }
    return game;
  }

  static Displayable shown() {
    return midlet.game.display.getCurrent();
  }

  static List<Command> commands() {
    List<Command> commands = new ArrayList<>();
    for (Object ui : access().getCurrentUI().getCommandsUI()) {
      commands.add(((CommandUI) ui).getCommand());
    }
    return commands;
  }

  static List<String> labels() {
    List<String> labels = new ArrayList<>();
    for (Command command : commands()) {
      labels.add(command.getLabel());
    }
    return labels;
  }

  /** Chooses the command with this label on the screen that is shown, as the player does. */
  static void choose(String label) {
    for (Command command : commands()) {
      if (command.getLabel().equals(label)) {
        access().commandAction(command, shown());
        return;
      }
    }
    fail(label + " is not among " + labels());
  }

  /** Nová hra from the menu; returns once the stage runs. */
  static void newGame() {
    await("the menu", () -> shown() == game);
    choose("Nová hra");
    await("the stage to start", () -> game.playing && game.pendingLevel == -1);
  }

  /** Leaves the stage if one runs; returns once the menu is back. */
  static void toMenu() {
    await("the game's screen", () -> shown() == game);
    if (game.playing) {
      choose("Opustiť úroveň");
    }
    await("the menu", () -> !game.playing && labels().contains("Nová hra"));
  }

  /** A scene set up on this phone at the start of a stage, for driving the frame rules. */
  static GameScene scene(int stage) {
    GameScene scene = new GameScene();
    scene.setup(game.getWidth(), game.getHeight(), game.display.numColors());
    scene.resetShip();
    scene.startLevel(stage);
    return scene;
  }

  /** Puts an enemy or pick-up (state 3 to 6) standing still at x, y into a slot. */
  static void enemyAt(GameScene scene, int slot, int state, int x, int y) {
    EnemyField enemies = scene.enemies;
    enemies.dxs[slot] = enemies.dys[slot] = 0;
    enemies.xs[slot] = x;
    enemies.ys[slot] = y;
    enemies.states[slot] = state;
  }

  /** What the phone's stand-ins print while the action runs. */
  static String printed(Runnable action) {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      action.run();
    } finally {
      System.setOut(out);
    }
    return printed.toString();
  }

  /** Waits on the game's own threads, at most 30 s. */
  static void await(String what, BooleanSupplier condition) {
    for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); ) {
      if (System.currentTimeMillis() > end) {
        fail("waited in vain for " + what);
      }
      pause(10);
    }
  }

  static void pause(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }

  private static DisplayAccess access() {
    return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
  }
}
