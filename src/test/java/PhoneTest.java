import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Jobs 1 (start) and 12 (exit) on each phone: pom.xml runs this class once with both vendors'
 * classes (test.phone nokia, as Nokia wins), once with Siemens' alone, once with none (plain), and
 * on phones with part of an API: Nokia's without its sound (nokia-ui), Siemens' Sound alone
 * (siemens-sound).
 */
public class PhoneTest {
  @Test
  public void startsWithTheIntroAndTheMenuForItsPhoneAndExits() throws Exception {
    GameCanvas game = Phone.start();
    String phone = System.getProperty("test.phone");
    int type = Arrays.asList("plain", "siemens", "nokia").indexOf(phone.replaceAll("-.*", ""));
    assertEquals(type, Midlet.type_zariadenia);
    boolean siemensSoundOnly = phone.equals("siemens-sound"); // MusicPlayer can't load: no effects
    assertEquals(new String[] {"EffectsBase", siemensSoundOnly ? "EffectsBase" : "MusicPlayer", "SoundEffects"}[type],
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
    int effects = type == 0 || siemensSoundOnly ? 0 : phone.equals("nokia-ui") ? 2 : 3; // no Zvuky on nokia-ui
    assertEquals(effects, ((OptionsForm) Phone.shown()).effectsChoice.size());
    Phone.choose("Späť");
    Phone.await("the menu", () -> Phone.shown() == game);

    Phone.choose("Koniec");
    Phone.await("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof Midlet));
  }
}
