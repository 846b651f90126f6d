/*
 * Drives the game's jobs end to end on the emulated phone. The @Before returns to the menu and
 * wipes the SpaceII store. Each test then either uses the real screens, through Phone.choose, key
 * events and Phone.await, or steps a GameScene from Phone.scene by hand with update(keyBits).
 * Screens change on the game's own threads, so they are awaited, while a scene built here runs
 * synchronously.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.Test;

/**
 * One test a job of ../shared/JOBS.md on a Nokia phone (jobs 1 and 12: PhoneTest), each from the
 * menu with an empty record store. Frame rules run on a scene set up on the phone.
 */
public class JobsTest {
  GameCanvas game;

  /**
   * toMenu comes first because leaving a running stage saves its score, which would refill a store
   * deleted before it. The exception only means nothing was stored yet, and init then reloads
   * GameSave from the empty store.
   */
  @Before
  public void atTheMenuWithNothingSaved() {
    game = Phone.start();
    Phone.toMenu();
    try {
      RecordStore.deleteRecordStore("SpaceII");
    } catch (RecordStoreException nothingSavedYet) {
    }
    GameSave.init(Phone.midlet);
  }

  /**
   * Valid only while a Form whose first item is a StringItem is shown, as for the score and about
   * screens.
   */
  String text() {
    return ((StringItem) ((Form) Phone.shown()).get(0)).getText();
  }

  @Test
  public void newGameSteersShootsAndEndsWhenTheShipIsHit() {
    Phone.newGame();
    assertEquals(0, game.scene.stage);
    assertEquals(Arrays.asList("Skóre ", "Opustiť úroveň"), Phone.labels());
    // Key 2 steers forward, which lowers shipY.
    int y = game.scene.shipY;
    // forward into the falling enemies, firing
    game.keyPressed(Canvas.KEY_NUM2);
    game.keyPressed(Canvas.KEY_NUM5);
    // The ship must first move, then meet the falling enemies; playing turns false on the game's
    // thread.
    Phone.await("the ship to move", () -> game.scene.shipY < y);
    Phone.await("the ship to blow up", () -> !game.playing);
    // Released so the bits don't carry into later tests on this canvas.
    game.keyReleased(Canvas.KEY_NUM2);
    game.keyReleased(Canvas.KEY_NUM5);
    assertTrue(game.scene.score > 0);
    // The earned score ends up stored under stage 0.
    assertEquals(game.scene.score, GameSave.getScore(0));
    assertTrue(Phone.labels().contains("Nová hra"));
  }

  @Test
  public void pickUpsScoreFireAndShield() {
    // Each pick-up sits on the ship in slot 1 of a fresh scene, so one update collects it.
    GameScene scene = Phone.scene(0);
    scene.multiplier = 2;
    Phone.enemyAt(scene, 1, 4, scene.shipX, scene.shipY); // thunderbolt
    scene.update(0);
    // A thunderbolt with multiplier 2 adds 200 and frees its slot.
    assertEquals(200, scene.score);
    assertEquals(-1, scene.enemies.states[1]);

    scene = Phone.scene(0);
    Phone.enemyAt(scene, 1, 5, scene.shipX, scene.shipY); // bonus
    scene.update(0);
    // Collecting the bonus only arms it; the next update with fire (16) sets 30 automatic shots.
    scene.update(16); // the next shot turns into 30 automatic ones
    assertEquals(30, scene.autoShots);
    // Four frames without fire use one, 30 to 29, and that shot flies from slot 1.
    for (int frame = 0; frame < 4; frame++) {
      scene.update(0);
    }
    assertEquals(29, scene.autoShots);
    assertTrue(scene.shots[1].active);

    scene = Phone.scene(0);
    scene.multiplier = 2;
    Phone.enemyAt(scene, 1, 6, scene.shipX, scene.shipY); // rapid fire
    scene.update(0);
    // One ship pixel goes to ship[0] before the next frame and one to ship[1] after it; a
    // difference is the rapid-fire blink.
    int[] ship = new int[2];
    scene.buffer.getRGB(ship, 0, 1, scene.shipX + 4, scene.shipY + 5, 1, 1);
    // Rammed during rapid fire, the ship survives (flameFrame 0), and the score reaches 20 with
    // multiplier 2.
    Phone.enemyAt(scene, 1, 3, scene.shipX, scene.shipY);
    scene.update(0);
    scene.buffer.getRGB(ship, 1, 1, scene.shipX + 4, scene.shipY + 5, 1, 1);
    assertNotEquals("the ship blinks", ship[0], ship[1]);
    assertEquals("the ship survives the hit", 0, scene.flameFrame);
    assertEquals(20, scene.score);
    // The two updates above were frames 0 and 1, so this loop ends at frame 100, when rapidTimer
    // is 0 and a hit starts the explosion.
    for (int frame = 2; frame < 100; frame++) {
      scene.update(0);
    }
    assertEquals(0, scene.rapidTimer);
    Phone.enemyAt(scene, 1, 3, scene.shipX, scene.shipY);
    scene.update(0);
    assertEquals("after 100 frames a hit blows the ship up", 1, scene.flameFrame);
  }

  @Test
  public void stagesEndAtFrame800AndTheGameAfterStage20() {
    GameScene scene = Phone.scene(1);
    scene.multiplier = 2;
    for (int frame = 0; frame < 9; frame++) {
      scene.update(0); // enemies come in
    }
    // One frame short of frameLimit, so the next update ends the stage: every slot is then below
    // state 3, with no enemy or pick-up, and the score is 1000.
    scene.frameCount = scene.frameLimit - 1;
    scene.update(0);
    for (int state : scene.enemies.states) {
      assertTrue(state < 3);
    }
    assertEquals(1000, scene.score);
    // After 14 more frames the box is still off; the 15th raises stageInfo and draws it white at x
    // 12, halfway down.
    for (int frame = 0; frame < 14; frame++) {
      scene.update(0);
    }
    assertFalse(scene.stageInfo);
    scene.update(0);
    assertTrue("the box 15 frames later", scene.stageInfo);
    int[] box = new int[1];
    scene.buffer.getRGB(box, 0, 1, 12, scene.height / 2, 1, 1);
    assertEquals(0xffffffff, box[0]);
    // The update after the box returns true and starts stage 2 at frameCount 1, having stored 1000
    // under index 1 and a max stage of 1.
    assertTrue(scene.update(0)); // after the pause, the next stage
    assertEquals(2, scene.stage);
    assertEquals(1, scene.frameCount);
    assertEquals(1000, GameSave.getScore(1));
    assertEquals(1, GameSave.getMaxStage());

    // frameLimit + 14 lets one update show the box on the last stage, index 19; the next returns
    // false instead of a stage 20.
    scene = Phone.scene(19);
    scene.frameCount = scene.frameLimit + 14;
    scene.update(0);
    assertFalse("stage 20 passed: the menu comes back", scene.update(0));
  }

  @Test
  public void leavingTheStageSavesItsScore() {
    Phone.newGame();
    // Set directly; choosing Opustiť úroveň in toMenu is what stores it.
    game.scene.score = 40; // as if earned
    Phone.toMenu();
    assertEquals(40, GameSave.getScore(0));
  }

  @Test
  public void scoreShowsTheCurrentAndTheBestOne() {
    // The best comes from stage 3 while stage 0 is played, so Najvyššie is not the current stage's
    // score.
    GameSave.setScore(3, 250);
    Phone.newGame();
    Phone.choose("Skóre ");
    Phone.await("the score", () -> Phone.shown() instanceof OptionsForm);
    assertTrue(text(), text().contains("Aktuálne : 0 ") && text().endsWith("Najvyššie: 250"));
    Phone.choose("OK");
    Phone.await("the game", () -> Phone.shown() == game);
  }

  @Test
  public void continueStartsASavedStageWithItsScore() {
    // Playing the first stage past its box stores 70 for it, which gives the list an entry.
    GameScene first = Phone.scene(0); // the first stage ends with 70
    first.score = 70;
    first.frameCount = first.frameLimit + 14;
    first.update(0);
    first.update(0);
    // A stage and a return to the menu make Pokračovať z... appear.
    Phone.newGame();
    Phone.toMenu();
    Phone.choose("Pokračovať z...");
    Phone.await("the saved stages", () -> Phone.shown() instanceof LevelMenu);
    Phone.choose("Späť");
    Phone.await("the menu", () -> Phone.shown() == game);
    Phone.choose("Pokračovať z...");
    Phone.await("the saved stages", () -> Phone.shown() instanceof LevelMenu);
    LevelMenu stages = (LevelMenu) Phone.shown();
    assertEquals(1, stages.size());
    // The entry shows the stage to play, 2, and the score it starts from, 70.
    assertEquals("2   od 70", stages.getString(0));
    stages.setSelectedIndex(0, true);
    stages.commandAction(List.SELECT_COMMAND, stages);
    Phone.await("stage 2", () -> game.playing && game.scene.stage == 1);
    assertEquals(70, game.scene.score);
  }

  @Test
  public void aboutShowsTheText() {
    Phone.choose("O hre");
    Phone.await("the text", () -> Phone.shown() instanceof OptionsForm);
    assertTrue(text().contains("Ovládanie:\n4-doľava"));
    Phone.choose("OK");
    Phone.await("the menu", () -> Phone.shown() == game);
  }

  @Test
  public void settingsAreSavedAndApplied() {
    Phone.choose("Nastavenie");
    Phone.await("the settings", () -> Phone.shown() instanceof OptionsForm);
    OptionsForm settings = (OptionsForm) Phone.shown();
    // Speed index 2 with the first and third effect on; the stored level is then the speed index
    // plus 0x40 and 0x10 for those two.
    settings.speedChoice.setSelectedIndex(2, true); // Rýchlo
    settings.effectsChoice.setSelectedFlags(new boolean[] {true, false, true});
    // OK saves and applies at once, and the capture holds DeviceControl switching the lights on.
    String printed = Phone.printed(() -> Phone.choose("OK"));
    assertEquals(2 | 0x40 | 0x10, GameSave.getLevel());
    assertTrue(EffectsManager.soundEnabled);
    assertFalse(EffectsManager.vibrationEnabled);
    assertTrue(printed, printed.contains("lights 0 on"));
    Phone.newGame();
    // Speed index 2 gives a frame delay of 60 and multiplier 3.
    assertEquals(60, game.frameDelay);
    assertEquals(3, game.scene.multiplier);
  }

  @Test
  public void effectsPlayOnThePhonesOwnApi() {
    EffectsManager.setSoundEnabled(true);
    EffectsManager.setVibrationEnabled(true);
    // plain MIDP (none), Siemens, Nokia
    for (int type = 0; type <= 2; type++) {
      // initEffects runs again after each type change, as the effects are picked from it.
      Midlet.type_zariadenia = type;
      EffectsManager.initEffects();
      GameScene scene = Phone.scene(0);
      String[] shot = Phone.printed(() -> scene.update(16)).split("\n");
      Shot flying = scene.shots[0];
      // Placed relative to the flying shot, so the next update hits it.
      Phone.enemyAt(scene, 0, 3, flying.posX - 4, flying.posY - 8);
      String[] hit = Phone.printed(() -> scene.update(0)).split("\n");
      Phone.enemyAt(scene, 1, 4, scene.shipX, scene.shipY);
      String[] pickUp = Phone.printed(() -> scene.update(0)).split("\n");
      // A plain phone prints nothing, and splitting empty output gives one empty string.
      if (type == 0) {
        assertArrayEquals(new String[] {""}, shot);
        assertArrayEquals(shot, hit);
        assertArrayEquals(shot, pickUp);
      } else {
        // Otherwise a hit prints a vibration and then a sound, and shot, hit and pick-up sounds
        // all differ.
        assertEquals(1, shot.length);
        assertEquals(2, hit.length);
        assertTrue(hit[0].contains("vibrates"));
        assertEquals(1, pickUp.length);
        assertEquals(3, Arrays.asList(shot[0], hit[1], pickUp[0]).stream().distinct().count());
      }
    }
  }

  @Test
  public void savedStateSurvivesARestart() {
    GameSave.setLevel(0x40);
    GameSave.setScore(4, 300);
    GameSave.setMaxStage(6);
    // initGame reads back what was written: 0x40 alone turns sound on, and a stored score makes
    // the menu offer Pokračovať z....
    game.initGame(); // what the start does
    assertEquals(0x40, GameSave.getLevel());
    assertTrue(EffectsManager.soundEnabled);
    assertEquals(300, GameSave.getScore(4));
    assertEquals(6, GameSave.getMaxStage());
    assertTrue(Phone.labels().contains("Pokračovať z..."));
  }

  @Test
  public void theGameStandsStillWhileTheCanvasIsHidden() {
    Phone.newGame();
    Display display = game.display;
    display.setCurrent(new Form("Hovor")); // the phone shows something else, as for a call
    // Repeated until the count holds over five frame delays, as a frame may still be running when
    // the form appears.
    Phone.await("the game to stand still", () -> {
      int frame = game.scene.frameCount;
      Phone.pause(5 * game.frameDelay);
      return frame == game.scene.frameCount;
    });
    int frame = game.scene.frameCount;
    display.setCurrent(game);
    Phone.await("the game to go on", () -> game.scene.frameCount > frame);
  }
}
