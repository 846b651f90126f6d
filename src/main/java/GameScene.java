import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one level's state and draws each frame into an off-screen buffer that GameCanvas.paint
 * copies to the screen.
 */
class GameScene {

  final int shipWidth         = 9;
  final int shipHeight        = 10;
  /**
   * At frame 800 every enemy is destroyed for a bonus. The stage info box follows pauseMillis/100
   * = 15 frames later.
   */
  final int frameLimit        = 800;
  final int maxPower          = 15;
  final int pauseMillis       = 1500;
  final int lowerMargin       = 10;
  final int maxHeat           = 100;
  final int bonusPoints       = 500;

  int frameCount;
  int shotCount;

  Shot shots[];

  Image buffer         = null;
  
  Graphics gfx         = null;
  
  Image background     = null;  // pozadie
  
  Image shipImage      = null; // lod
  
  Image frameImage     = null; // ram
  
  Image[] explosionImages= new Image[3]; // 3 animacie vybuchu lode
  
  Image[] bulletImages   = new Image[12];
  
  Image[] itemImages   = new Image[12];

  EnemyField enemies   = new EnemyField();
  
  StarField stars;

  int color;       // farba
  int cooldown;
  boolean bonusPending;
  int autoShots;
  int rapidTimer;
  int vibraLength;
  int stage     = 0;  // cislo levelu
  int width;      // sirka zobrazovaca
  int height;     // vyska zobrazovaca
  int colorsType; // 2=ciernobiely|>2=farebny
  int shipX;         // zobrazovacie suradnice lode
  int shipY;         // zobrazovacie suradnice lode
  int shipVelocityX; // vodorovna rychlost
  int shipVelocityY; // zvisla rychlost
  int flameFrame;
  int score      = 0;  // skore hraca
  boolean done;
  boolean stageInfo;

  void setup(int w, int h, int ct) {

    // A two-color display loads the _M images; any other color count loads the _C ones.
    final String fileEnd = (ct==2)? "_M.png" : "_C.png";

    Image images = null;
    width          = w;
    height         = h;
    colorsType     = ct;
    color          = (colorsType==2) ? 0xffffff : 0xFF8000;
    // Buffer width rounds up to a multiple of 8, e.g. width 101 gives 104.
    buffer         = Image.createImage((width+7)/8*8,height);
    gfx            = buffer.getGraphics();

	try {
		images = Image.createImage("/gr" + fileEnd);
		explosionImages[0] = Image.createImage("/expl1" + fileEnd);
		explosionImages[1] = Image.createImage("/expl2" + fileEnd);
		explosionImages[2] = Image.createImage("/expl3" + fileEnd);
		shipImage          = Image.createImage("/ship" + fileEnd);
	} catch (IOException e) {}

    // kopirovanie nepriatelskych striel
    for(int lp=0;lp<12;lp++) {
      // Sheet frames are 8x8 at a 9 px pitch, so frame lp starts at x = lp*9, e.g. frame 3 at 27.
      // The row at y 0 holds enemy bullets.
      bulletImages[lp] = Image.createImage(8,8);
      bulletImages[lp].getGraphics().drawImage(images,-lp*9,0,Graphics.LEFT|Graphics.TOP);
    }
    
    
    // kopirovanie predmetov
    for(int lp=0;lp<12;lp++) {
      itemImages[lp] = Image.createImage(8,8);
      // Pick-ups come from the second row, which starts at y 9.
      itemImages[lp].getGraphics().drawImage(images,-lp*9,-9,Graphics.LEFT|Graphics.TOP);
    }
    
    // inicializuje EnemyField
    enemies.init(gfx,bulletImages,explosionImages,itemImages,w,h);
    
    
    // One shot slot per 16 px of height, rounded up: height 80 gives 5, height 81 gives 6. This
    // caps how many own shots can be on screen.
    shotCount = (h+15)/16;
    shots = new Shot[shotCount];
    for(int lp=0;lp<shotCount;lp++) {
       shots[lp] = new Shot(gfx);
    }
    stars = new StarField(gfx,ct,w,h);
  }

  // nasobitel skore
  int multiplier = 1 ; 

  // vykreslenie uvodneho obrazka
  void drawIntro() {
    try {
        // Undoes any translation so the intro is centred on the real screen origin.
        gfx.translate(-gfx.getTranslateX(),-gfx.getTranslateY());
        gfx.setColor(0);
        gfx.fillRect(0,0,width,height);
        Image intro = Image.createImage("/intro.png");
        gfx.drawImage(intro,
                    (width-intro.getWidth())/2,
                    (height-intro.getHeight())/2, 
                    0);
        intro = null;
    } catch (IOException e) { }
  }

  // umiestnenie lode v strede spodnej strany
  void resetShip() {
    shipX       = (width-shipWidth)/2;
    // Leaves 2 px below the ship, e.g. width 101 and height 80 give x 46, y 68.
    shipY       = height-shipHeight-2;
    bonusPending = false;
  }

  // nastavenie levelu
  void startLevel(int newStage) {
    // pred levelom spusti GC
    Runtime r = Runtime.getRuntime();
    r.gc();
    stage     = newStage;
    shipVelocityX = shipVelocityY = 0;
    flameFrame  = 0;
    cooldown    = 0;
    autoShots  = 0;
    rapidTimer = 0;
    frameCount  = 0;
    done        = false;
    stageInfo   = false;
    enemies.reset(newStage);
    for (int lp=0;lp<shotCount;lp++) {
         shots[lp].active = false;
    }
    // po levele spusti GC
    r.gc();
  }

  void fireShot() {
    // Uses the first free slot. When all slots are active the shot is dropped without notice.
    for (int lp = 0; lp < shotCount; lp++) {
       if (!shots[lp].active) {
          shots[lp].spawn(shipX + shipWidth/2,shipY);
          break;
       }
    }
  }

  // pohyb lode
  // bity vstupu: 1 vlavo, 2 vpravo, 4 hore, 8 dole, 16 vystrel
  void moveShip(int inp) {

    // na vybuchnutu lod reaguje len program
    if (flameFrame > 0) { return;  }

    // dolava
    if ((inp & 1) > 0) {
       // Speed changes by one per frame within -3..3. With no key held it decays by one per frame
       // toward zero.
       if (shipVelocityX > -3) {  shipVelocityX--;  }

    // doprava
    } else if ((inp & 2) > 0) {
        if (shipVelocityX < 3) { shipVelocityX++; }

    // spomalenie pohybu doprava
    } else if (shipVelocityX>0) {
	shipVelocityX--;
    // spomalenie pohybu dolava
    } else if (shipVelocityX<0) {
		shipVelocityX++;
    }

	// hore
    if ((inp & 4)>0) {
	    if (shipVelocityY > -3) { shipVelocityY--; }

    // dole
    } else if ((inp & 8)>0) {
        if (shipVelocityY < 3) { shipVelocityY++; }

    // spomalenie pohybu dole
    } else if (shipVelocityY > 0) {
	  shipVelocityY--;
    // spomalenie pohybu hore
    } else if (shipVelocityY < 0) {
		shipVelocityY++;
    }
    // zaistuje dodrziavanie hranic oblasti
      // horizontalne
      if (shipX + shipVelocityX < 0 || shipX >= width - shipVelocityX - shipWidth) {
          shipVelocityX = 0;
      } else {
          shipX += shipVelocityX;
      }
      // vertikalne
      if (shipY + shipVelocityY < 0 || shipY >= height - shipVelocityY - shipHeight) {
          shipVelocityY = 0;
      } else {
          shipY += shipVelocityY;
      }
      // vystrel
      if (((inp & 16)>0 || autoShots > 0) && cooldown == 0) {
          EffectsManager.playShotSound();
          fireShot();
          cooldown = 4;
          // A pending bonus turns the next shot into 30 further automatic shots. autoShots drops
          // by one per shot, not per frame.
          if (bonusPending) {
              autoShots = 30;
              bonusPending = false;
          } else if (autoShots > 0) {
              autoShots--;
          }
      }
      // spomalovac
      if (cooldown > 0) {
          cooldown--;
      }
  }

	// pohyb strel
  void drawShots() {
    // nastavenie farby strel
    gfx.setColor(color);
	// pohyb a kreslenie
    for (int lp=0;lp<shotCount;lp++) {
         if (shots[lp].active) {
             shots[lp].moveAndDraw();
         }
    }
  }

  // Zistuje ci vystrelena strela nezasiahla nepriatela
  void checkShotHits() {
    // cyklus po rade - striela z lode
    int pp;
    for (int lp = 0; lp< shotCount; lp++) {
       if (shots[lp].active) {
          // findAt returns -1 when nothing is at the point.
          if ((pp=enemies.findAt(shots[lp].posX,shots[lp].posY))>-1) {
               // ak nepriatel bol zasiahnuty
               EffectsManager.vibrate(vibraLength);
               EffectsManager.playHitSound();
               enemies.hit(pp);
               shots[lp].active = false;
               score += 10*multiplier;
          }
       }
    }
  }

  // vyhodnota nabochi predmetov len pod loďou
  void checkItems() {

 		// ak bola stratena loď, intenzivita animacie je riadena podla pozicie
    if (flameFrame > 0) {

      // The explosion runs until flameFrame reaches shipY/4 + 2, so dying lower lasts longer: at
      // shipY 60 it ends on frame 17.
      if (++flameFrame == shipY/4 + 2) {
        done = true;
        GameSave.setScore(stage,score);
      }
    } else {
       // zistuje ci sa na mieste lode nevyskytuje nepriatel
       int pp;
       if ((pp=enemies.findHit(shipX,shipY,shipWidth,shipHeight))> -1)
       switch(enemies.states[pp]) {
          case 3:  // zasiahnutie strelou nepriatela
                        EffectsManager.vibrate(vibraLength*2);
                        EffectsManager.playHitSound();
                        enemies.hit(pp);
                        // While rapidTimer runs, an enemy bullet scores instead of destroying the
                        // ship.
                        if(rapidTimer==0) {
                           flameFrame = 1;
                        } else {
                           score += 10*multiplier;
                        }
          break;

          case 4:
                        // thunderbolt.. zasiahnutie thunderboltom
                        EffectsManager.playItemSound();
                        enemies.states[pp] = -1;
                        score += 100*multiplier;
          break;

          case 5:
                        // bonus
                        EffectsManager.playItemSound();
                        enemies.states[pp] = -1;
                        bonusPending      = true;
          break;

          case 6:
                        // rapidfire
                        EffectsManager.playItemSound();
                        enemies.states[pp] = -1;
                        rapidTimer = 100;
          break;
       }
    }
  }

  // kreslenie lode
  void drawShip() {
    if (flameFrame == 0) {       
        // rapidTimer counts down only while the ship is alive. Odd values skip drawing, so the
        // ship blinks.
        if (rapidTimer>0) {rapidTimer--;}
        if ((rapidTimer & 1) == 0) {gfx.drawImage(shipImage,shipX,shipY,Graphics.LEFT|Graphics.TOP); }
    } else if (flameFrame<4) {
		// animacia vybuchu
        gfx.drawImage(explosionImages[flameFrame-1],
                      shipX-4,
                      shipY-3,
                      Graphics.LEFT|Graphics.TOP);
    }
  }

  /**
   * Advances one frame and returns false once the death animation ends or stage 19 is passed. The
   * ship moves before the collision checks, so they use this frame's position.
   */
  public boolean update(int inp) {
      
    if (stageInfo) {
        GameSave.setScore(stage,score);
        GameSave.setMaxStage(stage);
        // The info box was drawn on the previous frame, so it stays visible through this blocking
        // pause.
        try {Thread.sleep(pauseMillis);} catch (InterruptedException e) {}
        // Stages run 0 to 19; passing 19 ends play.
        if (++stage>=20) {
            return false;
        }
        startLevel(stage);
    }
    // mazanie hracej plochy
    gfx.setColor(0);
    gfx.fillRect(0,0,width,height);

	// pohyb a kreslenie bomb
    enemies.update(frameCount);

    // pohyb lode
    moveShip(inp);

    // pohyb a kreslenie vlastnych striel
    drawShots();

    // nabocenie lode na predmety
    checkItems();

    // zasiahnutie nepriatela vlastnou strelou
    checkShotHits();

    // animacia pozadia
    stars.animate();

	// kreslenie nepriatelov
    enemies.draw();

    // kresli loď v svojej pozicii, alebo riadne exploduje
    drawShip();

    frameCount++;
    // na konci levelu zlikviduj celu obrazovku
    if ((frameCount == frameLimit)&&(flameFrame == 0)) {
        enemies.hitAll();
        EffectsManager.playHitSound();
        score += bonusPoints*multiplier;
    }
    
    // zobrazuje info o levele
    if (frameCount == frameLimit + pauseMillis/100) {
        stageInfo = true;
        // The box is two rows of font height plus 8, centred on the middle. Level text sits above
        // the midline and score below.
        int infoHeight = gfx.getFont().getHeight() + 8;
        gfx.setColor(0xffffff);
        gfx.fillRect(10,height/2-infoHeight,width-20,2*infoHeight);
        gfx.setColor(0x000000);
        // Stage is 0-based, so the player sees stage+1.
        gfx.drawString("Úroveň " + (stage+1),width/2, height/2-2, Graphics.BOTTOM|Graphics.HCENTER);
        gfx.drawString("Skóre " + (score),width/2, height/2+2, Graphics.TOP|Graphics.HCENTER);
    }
    
    return !done;
  }
}
