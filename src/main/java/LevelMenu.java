/*
 * Lists stages to continue from and, on selection, queues the chosen stage and its starting score
 * on the game canvas, then shows the canvas again. The parent passed to show is cast to GameCanvas
 * when an entry is picked.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class LevelMenu extends List
 implements Screen
{
  private static final Command backCommand =new Command("Späť", Command.BACK,2);

  private Display display;
  private Screen  listener;
  public int selectedIndex;
  /**
   * One-based index of the last choice, shared by every instance so the next menu opens on it.
   */
  static int lastSelected=1;

  public LevelMenu(String title) {
    super(title, List.IMPLICIT);
    setCommandListener(this);
    addCommand(backCommand);
  }

    /*
   * Activates the menu setting current display.
   * Registers itself as command listener.
   */
  public void show(Display display, Screen parent) {
      listener = parent;
      this.display = display;
      activate();
  }

  public void activate() {
    setSelectedIndex(lastSelected-1,true);
    display.setCurrent(this);
    setCommandListener(this);
  }

  public void commandAction(Command cmd, Displayable d) {
      if (cmd == backCommand) {
          listener.activate();
      }
      if (cmd == List.SELECT_COMMAND) {
          // List index 0 becomes stage 1, whose starting score is the one saved for stage 0.
          selectedIndex = lastSelected = getSelectedIndex()+1;
          ((GameCanvas)listener).pendingLevel = this.selectedIndex;
          ((GameCanvas)listener).scene.score = GameSave.getScore(this.selectedIndex-1);
          listener.show(display,this);
      }
  }
}
