/*
 * Checks the single rules beneath the jobs: GameSave keeping maxima, keys and their bits, ship
 * movement, shot slots, enemy squares and the settings form. The @Before only starts the phone and
 * clears nothing, so tests that read GameSave first write what they check. Most tests step a scene
 * built here; the settings test uses the real menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, on a Nokia phone, related cases grouped. */
public class RulesTest {
  GameCanvas game;

  @Before
  public void atTheMenu() {
    game = Phone.start();
  }

  @Test
  public void gameSaveKeepsOnlyHigherScoresAndStages() {
    // Lower values written after higher ones are ignored, and this still holds once init has
    // reread the store.
    GameSave.setScore(2, 50);
    GameSave.setScore(2, 40);
    GameSave.setMaxStage(4);
    GameSave.setMaxStage(3);
    GameSave.init(Phone.midlet); // what the record store holds
    assertEquals(50, GameSave.getScore(2));
    assertEquals(50, GameSave.getMaxScore());
    assertEquals(4, GameSave.getMaxStage());
  }

  @Test
  public void keysSetAndClearTheirDirectionBits() {
    // Each key with the bits it must set alone: 1 left, 8 down, 16 fire; the keypad corners each
    // combine two.
    int[][] keys = {
      {Canvas.KEY_NUM1, 1 | 4}, {Canvas.KEY_NUM3, 2 | 4}, {Canvas.KEY_NUM7, 1 | 8}, {Canvas.KEY_NUM9, 2 | 8},
      {Canvas.KEY_NUM5, 16}, {game.getKeyCode(Canvas.LEFT), 1}, {game.getKeyCode(Canvas.DOWN), 8},
    };
    for (int[] key : keys) {
      game.keyPressed(key[0]);
      assertEquals(key[1], keyBits());
      game.keyReleased(key[0]);
      assertEquals(0, keyBits());
    }
  }

  /** The input mask as GameCanvas.run builds it. */
  int keyBits() {
    return game.pressLeft | game.pressRight | game.pressUp | game.pressDown | game.pressFire;
  }

  @Test
  public void theShipSpeedsUpToThreeSlowsDownAndStaysOnTheScreen() {
    GameScene scene = Phone.scene(0);
    int x = scene.shipX;
    // Left and down held: the speed grows by one a frame up to 3, so x drops by 1, 2, 3, 3; a
    // frame without keys slows it to -2.
    for (int frame = 0; frame < 4; frame++) {
      scene.update(1 | 8);
    }
    assertEquals(-3, scene.shipVelocityX);
    assertEquals(x - 1 - 2 - 3 - 3, scene.shipX);
    scene.update(0);
    assertEquals(-2, scene.shipVelocityX);
    // Forty more frames pin the ship at x 0 with its bottom inside the height.
    for (int frame = 0; frame < 40; frame++) {
      scene.update(1 | 8);
    }
    assertEquals(0, scene.shipX);
    assertTrue(scene.shipY + scene.shipHeight <= scene.height);
  }

  @Test
  public void shotsTakeTheFirstFreeSlotEveryFourthFrameAndFreeItAtTheTop() {
    GameScene scene = Phone.scene(0);
    // One slot per 16 pixels, rounded up: a height of 100 gives (100 + 15) / 16 = 7.
    assertEquals((game.getHeight() + 15) / 16, scene.shotCount);
    // Fire held five frames shoots on frames 0 and 4 only, filling slots 0 and 1.
    for (int frame = 0; frame < 5; frame++) {
      scene.update(16);
    }
    assertTrue(scene.shots[0].active && scene.shots[1].active);
    assertFalse(scene.shots[2].active);
    assertEquals(scene.shipX + 4, scene.shots[0].posX);
    for (Shot shot : scene.shots) {
      shot.active = true;
    }
    // A shot at -4 leaves the top on the next update and is freed.
    scene.shots[0].posY = -4;
    scene.update(0);
    assertFalse("a shot at the top frees its slot", scene.shots[0].active);
    scene.shots[0].active = true;
    // Slot 0 keeps the -8 the update moved it to, so no shot was placed there.
    scene.fireShot(); // every slot busy: the shot is dropped
    assertEquals(-8, scene.shots[0].posY);
  }

  @Test
  public void enemiesAreHitInsideTheirSquareAndFreeTheirSlots() {
    GameScene scene = Phone.scene(0);
    EnemyField enemies = scene.enemies;
    Phone.enemyAt(scene, 0, 3, 50, 50);
    // The enemy's square spans 50 through 58 on each axis; 49 and 59 miss.
    assertEquals(0, enemies.findAt(58, 58));
    assertEquals(-1, enemies.findAt(49, 50));
    assertEquals(-1, enemies.findAt(50, 59));
    // A 9 by 10 box at 41, 40 reaches 50 on both axes and overlaps, while 9 by 9 at 40, 40 stops
    // at 49.
    assertEquals(0, enemies.findHit(41, 40, 9, 10));
    assertEquals(-1, enemies.findHit(40, 40, 9, 9));
    enemies.hit(0);
    assertEquals(-1, enemies.findAt(50, 50));
    for (int frame = 1; frame <= 3; frame++) {
      enemies.update(frame);
    }
    assertEquals("the hit animation ends", -1, enemies.states[0]);
    // Moving 2 down from two pixels above the bottom, it passes the bottom in one update;
    // update(4) then refills the slot.
    Phone.enemyAt(scene, 0, 6, 50, scene.height - 2);
    enemies.dys[0] = 2;
    enemies.update(1);
    assertEquals("past the bottom", -1, enemies.states[0]);
    enemies.update(4);
    assertTrue("one comes in every fourth frame", enemies.states[0] >= 3);
  }

  @Test
  public void settingsShowTheirBitsBackSavesNothingAndEffectsFollowTheirSwitches() {
    // Shown as speed index 0 with only the second effect on.
    GameSave.setLevel(0x20); // Pomaly, Vibrácie
    Phone.choose("Nastavenie");
    Phone.await("the settings", () -> Phone.shown() instanceof OptionsForm);
    OptionsForm settings = (OptionsForm) Phone.shown();
    assertEquals(0, settings.speedChoice.getSelectedIndex());
    boolean[] effects = new boolean[3];
    settings.effectsChoice.getSelectedFlags(effects);
    assertArrayEquals(new boolean[] {false, true, false}, effects);
    settings.speedChoice.setSelectedIndex(2, true);
    Phone.choose("Späť");
    assertEquals(0x20, GameSave.getLevel());

    // Off, neither call prints; on, each prints its own line.
    EffectsManager.setSoundEnabled(false);
    EffectsManager.setVibrationEnabled(false);
    assertEquals("", Phone.printed(() -> {
      EffectsManager.playShotSound();
      EffectsManager.vibrate(90);
    }));
    EffectsManager.setSoundEnabled(true);
    EffectsManager.setVibrationEnabled(true);
    assertEquals(2, Phone.printed(() -> {
      EffectsManager.playShotSound();
      EffectsManager.vibrate(90);
    }).split("\n").length);
  }
}
