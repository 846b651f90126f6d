/*
 * Drives the game on a canvas: it owns the command menu, turns key presses into a bit mask, and
 * runs a timed frame loop that steps a GameScene and shows its off-screen buffer. Commands and the
 * level menu only queue work, by setting pendingLevel or leaveRequested, and the run loop picks it
 * up on its next visible frame, then starts the level or goes back to the menu and saves the score
 * through GameSave. initGame must run before the loop, since it sets up the scene buffer that
 * paint draws and restores the sound, vibration and light settings.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

class GameCanvas extends Canvas
 implements Runnable, Screen
{

  Command newGameCmd  = new Command("Nová hra",Command.SCREEN, 1);
  Command continueCmd = new Command("Pokračovať z...",Command.SCREEN, 1);
  Command scoreCmd    = new Command("Skóre ",Command.SCREEN, 1);
  Command aboutCmd    = new Command("O hre",Command.SCREEN, 1);
  Command registerCmd = new Command("Registrácia",Command.SCREEN, 1);
  Command settingsCmd = new Command("Nastavenie",Command.SCREEN, 1);
  Command exitCmd     = new Command("Koniec",Command.SCREEN, 1);
  Command leaveCmd    = new Command("Opustiť úroveň", Command.SCREEN, 1);
  /**
   * When false, run skips input, stepping and repainting but still waits out each frame, so play
   * stops while the screen is hidden.
   */
  private boolean visible = true; 
  // bity vstupu: 1 vlavo, 2 vpravo, 4 hore, 8 dole, 16 vystrel
  int pressUp;
  /**
   * These fields hold bit values OR-ed into one mask.
   */
  int pressLeft;
  int pressRight;
  int pressDown;
  int pressFire;

  // scena
  GameScene scene      = new GameScene();
  
  boolean leaveRequested;
  
  /**
   * Level queued to start, or -1 for none; run starts it on the next visible frame and then sets
   * it back to -1.
   */
  int pendingLevel;
  
  boolean playing;      // TRUE ak sa hra hra, FALSE pri menu
  
  boolean needsMenu  = false;

  MIDlet midlet;
  Display display;
  final int  startMode  = 0;
  
  /**
   * Target frame length in milliseconds; run sleeps for whatever part of it the frame's work did
   * not use, and startLevel overwrites it from the settings.
   */
  int  frameDelay   = 60;
  
  
  final byte modeNone   = 0;
  final byte modePlay   = 1;
  final byte modeEnd    = 2;
  
  long startTime =0;
    
    // notifies the game canvas, that the device screen is visible now
    // therefore, the game can continue rendering to the phone screen
    public void showNotify() {
        visible = true; 
    }
    // notifies the game canvas, that its screen is hidden now
    // for example due to incoming message or call.
    // the game should pause here until the situation is resolved
    public void hideNotify() {
        visible = false; 
    }

  byte getStage() {
    return modePlay;
  }

  void clearCommands() {
    removeCommand(newGameCmd);
    removeCommand(continueCmd);
    removeCommand(scoreCmd);
    removeCommand(aboutCmd);
    removeCommand(registerCmd);
    removeCommand(settingsCmd);
    removeCommand(exitCmd);
    removeCommand(leaveCmd);
  }
  
  public void paint(Graphics g) {
      // Shows only the scene's off-screen buffer, which exists once initGame has called
      // scene.setup.
      g.drawImage(scene.buffer,0,0,Graphics.LEFT|Graphics.TOP);
  }
  
  void setupMenu() {
    clearCommands();
    addCommand(newGameCmd);
    // Continue is offered once GameSave reports a saved stage, that is a max stage of 0 or more.
    if (GameSave.getMaxStage()>=0 || getStage()==modeEnd) {
      addCommand(continueCmd);
    }
    addCommand(scoreCmd);
    addCommand(aboutCmd);
    if (getStage()!=modePlay) {
       addCommand(registerCmd);
    }
    addCommand(settingsCmd);
    addCommand(exitCmd);
    setCommandListener(this);
    // In the menu the intro picture is drawn into the buffer in place of the play field.
    scene.drawIntro();
  }
   
  void setupEndCommands() {
    // While a level runs, only score and leave stay available.
    clearCommands();
    addCommand(scoreCmd);
    addCommand(leaveCmd);
    setCommandListener(this);
  }
   
  public void keyPressed(final int keyCode) {
    int k = keyCode;
    // Arrow and fire game actions are first mapped to the matching digit keys, so both key sets
    // share the one switch below; the corner keys set two direction bits at once.
    switch (getGameAction(k)) {
       case FIRE: {  k = KEY_NUM5; break; }
       case UP: {  k = KEY_NUM2; break; }
       case DOWN: {  k = KEY_NUM8; break; }
       case LEFT: {  k = KEY_NUM4; break; }
       case RIGHT: {  k = KEY_NUM6; break; }
    }
    switch (k) {
      case KEY_NUM1: {
        pressLeft  = 1;
        pressUp    = 4;
      break;
      }
      case KEY_NUM3: {
        pressRight = 2;
        pressUp    = 4;
      break;
      }
      case KEY_NUM4: {
        pressLeft  = 1;
      break;
      }
      case KEY_NUM5: {
        pressFire = 16;
      break;
      }
      case KEY_NUM6: {
        pressRight = 2;
      break;
      }
      case KEY_NUM7: {
        pressLeft  = 1;
        pressDown  = 8;
      break;
      }
      case KEY_NUM8: {
        pressDown  = 8;
      break;
      }
      case KEY_NUM9: {
        pressLeft  = 2;
        pressDown  = 8;
      break;
      }
      case KEY_NUM2: {
        pressUp    = 4;
      break;
      }
    }
  }

  public void keyReleased(final int keyCode) {
    int k = keyCode;
    // Clears the fields that keyPressed set for the same key, so a held key keeps its bit set
    // across frames until it is released.
    switch (getGameAction(k)) {
       case FIRE: {  k = KEY_NUM5; break; }
       case UP: {  k = KEY_NUM2; break; }
       case DOWN: {  k = KEY_NUM8; break; }
       case LEFT: {  k = KEY_NUM4; break; }
       case RIGHT: {  k = KEY_NUM6; break; }
    }
    switch (k) {
      case KEY_NUM1: {
        pressLeft  = 0;
        pressUp    = 0;
      break;
      }
      case KEY_NUM3: {
        pressRight = 0;
        pressUp    = 0;
      break;
      }
      case KEY_NUM4: {
        pressLeft  = 0;
      break;
      }
      case KEY_NUM5: {
        pressFire = 0;
      break;
      }
      case KEY_NUM6: {
        pressRight = 0;
      break;
      }
      case KEY_NUM7: {
        pressLeft  = 0;
        pressDown  = 0;
      break;
      }
      case KEY_NUM8: {
        pressDown  = 0;
      break;
      }
      case KEY_NUM9: {
        pressLeft  = 0;
        pressDown  = 0;
      break;
      }
      case KEY_NUM2: {
        pressUp    = 0;
      break;
      }
    }
  }

  // inherited methods
  public void show(Display display, Screen parent) {
    this.display = display;
    activate();
  }

  public void activate() {
    if (needsMenu) {
      needsMenu = false;
        clearCommands();
        setupMenu();
    }
    display.setCurrent(this);
    setCommandListener(this);
  }

  public void commandAction(Command cmd, Displayable d) {
    if (cmd == exitCmd) {
        midlet.notifyDestroyed();
    } else if (cmd == newGameCmd) {
        // Queues stage 0 with a zero score and returns at once; the run loop starts the level.
        pendingLevel = 0;
        scene.score    = 0;
    } else if (cmd == leaveCmd) {
        // Handled by the run loop after the current frame, which saves the score for this stage
        // and goes back to the menu.
        leaveRequested = true;

    } else if (cmd == continueCmd) {

        final LevelMenu levelMenu = new LevelMenu("Pokračovať z...");
        // getStage returns modePlay here, so the list has one entry per stage up to the highest
        // saved one, capped at 18; with a max stage of 3 it lists four entries labelled 2 to 5,
        // each showing the score saved for the stage before it.
        int j = (getStage() == modePlay)? GameSave.getMaxStage() : 18;
        if(j==19) {j--;}
        for (int i = 0; i <= j; i++) {
         levelMenu.append(""+(i+2)+"   od "+GameSave.getScore(i),null);
        }
        
        levelMenu.show(display,this);

    } else if (cmd == scoreCmd) {

        final OptionsForm form =new OptionsForm("Skóre ");
        // The shown best is the larger of the saved maximum and the current score, so a run in
        // progress can top the saved record.
        int best = GameSave.getMaxScore(); 
        if (best < scene.score) {
            best=scene.score;
        }
        String scoreStr = " \n"+(playing ? "Aktuálne : " : "Posledné : ")+scene.score+" \nNajvyššie: "+best;
        form.appendText(scoreStr);
        form.show(display,this);

    } else if (cmd == aboutCmd) {

        final OptionsForm form =new OptionsForm("O hre");
        form.appendNote(
"Preleťte neznámym vesmírom. Zničte všetkých nepriateľov, využívajte ale aj ich vlastné zbrane!\n"+
" \nDodávateľom hry je Sample Studio spol. s r.o.\n"+
" \nwww.sample-studio.example\n"+
" \n     Ovládanie:\n4-doľava\n6-doprava\n2-dopredu\n8-dozadu\n5-výstrel\n"+
" \n"+
"Verzia: 1.1.1 Or-SK"
                );
        form.show(display,this);

  } else if (cmd == settingsCmd) {

        final OptionsForm form =new OptionsForm("Nastavenie");
        form.loadSettings();
        form.show(display,this);

    }
  }

  // on completion of menu_screen, the selected level is loaded
  void startLevel(int level) {
      setupEndCommands();
      scene.resetShip();
      scene.startLevel(level);
      // The low two bits of the level setting also scale all points, from 1 to 4; when they are 2
      // the multiplier is 3.
      scene.multiplier  = 1+(GameSave.getLevel()&3);
      // The low two bits of the level setting pick the frame delay: 120, 90, 60 or 30 ms.
      // vibraLength shares the value.
      scene.vibraLength = frameDelay = 120-30*(GameSave.getLevel()&3);
  }

  public void initGame() {

    // GameSave must be ready before getLevel is read below.
    GameSave.init(midlet);

    EffectsManager.initEffects();

    int level = GameSave.getLevel();
    // Bits 6, 5 and 4 of the same setting switch sound, vibration and backlight; the low two bits
    // are read later by startLevel for speed.
    EffectsManager.setSoundEnabled((level & (1 << 6)) > 0);
    EffectsManager.setVibrationEnabled((level & (1 << 5)) > 0);
    EffectsManager.setBacklight((level & (1 << 4)) > 0);

    // The scene must be set up before setupMenu, whose drawIntro draws into the scene's graphics.
    scene.setup(getWidth(),getHeight(),display.numColors());

    leaveRequested = false;
    playing        = false;
    pendingLevel   = -1;
    setupMenu();
  }

  public void run() {

      while (true) {
          long millis_a = System.currentTimeMillis();
          
          if(visible) {

            // k je smerovy vektor
            final int k = pressLeft | pressRight | pressUp | pressDown | pressFire;
            // ak hra bezi, posunie scenu o 1 krok
            if (playing) {
                // update returns false when the ship has been lost or the last stage is passed,
                // and the menu then comes back.
                playing = scene.update(k);
                // kontroluje vysledok zobrazenia hernej scenu
                if (!playing) {
                    setupMenu();
                } else if (leaveRequested) {
                    // A leave request is seen only while a level runs and after a frame that did
                    // not end it.
                    leaveRequested = false;
                    playing = false;
                    GameSave.setScore(scene.stage,scene.score);
                    setupMenu();
                }              
            // ak sa nehra, tak ...
            } else if (pendingLevel != -1) {
              // nacita nahry level
              startLevel(pendingLevel);
              // Cleared before play starts, so the queued level is started just once.
              pendingLevel = -1;
              // zapne hru
              playing      = true;
            }
            // kresli hernu scenu (nezavisi na tom ci hra bezi alebo nie)
            repaint();
            // ak stale bezi hra
            if (playing) {
                // posle data na obrazovku
                serviceRepaints();
            }
          }
          
          
        // zastavi vlakno potrebny pocet milisekund
        millis_a = System.currentTimeMillis() - millis_a;
        // Sleeps the rest of the frame: with frameDelay 60 and 25 ms of work it sleeps 35 ms, and
        // a frame that took 60 ms or more gets no sleep.
        if (millis_a < frameDelay) {
            try {Thread.sleep(frameDelay-millis_a);} catch (InterruptedException e) {}
        }
      }
  }
}
