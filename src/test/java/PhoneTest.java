import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 1 (start) and 12 (exit) on each phone: pom.xml runs this class once with both vendors'
 * classes (test.phone nokia, as Nokia wins), once with Siemens' alone and once with none (plain).
 */
public class PhoneTest {
  @Test
  public void startsWithTheIntroAndTheMenuForItsPhoneAndExits() throws Exception {
    GameCanvas game = Phone.start();
    int type = Arrays.asList("plain", "siemens", "nokia").indexOf(System.getProperty("test.phone"));
    assertEquals(type, Midlet.type_zariadenia);
    assertEquals(new String[] {"EffectsBase", "MusicPlayer", "SoundEffects"}[type],
        EffectsManager.effects.getClass().getName());
    // nothing saved yet, so no Pokračovať z...
    assertEquals(Arrays.asList("Nová hra", "Skóre ", "O hre", "Nastavenie", "Koniec"), Phone.labels());
    Image intro = Image.createImage("/intro.png");
    int[] shown = new int[1];
    int[] drawn = new int[1];
    game.scene.buffer.getRGB(shown, 0, 1, game.getWidth() / 2, game.getHeight() / 2, 1, 1);
    intro.getRGB(drawn, 0, 1, intro.getWidth() / 2, intro.getHeight() / 2, 1, 1);
    assertArrayEquals(drawn, shown);

    // Settings offers the effects this phone has
    Phone.choose("Nastavenie");
    Phone.await("the settings", () -> Phone.shown() instanceof OptionsForm);
    assertEquals(type == 0 ? 0 : 3, ((OptionsForm) Phone.shown()).effectsChoice.size());
    Phone.choose("Späť");
    Phone.await("the menu", () -> Phone.shown() == game);

    Phone.choose("Koniec");
    Phone.await("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof Midlet));
  }
}
