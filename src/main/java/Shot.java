/*
 * Holds one player shot that climbs 4 pixels per frame on the shared scene graphics and
 * deactivates itself once it leaves the top.
 */
import javax.microedition.lcdui.Graphics;

class Shot {
	
   int posX;
   int posY;
	
   boolean active;
	
   Graphics graphics;

    Shot(Graphics gfx) {
        graphics = gfx;
        active    =  false;
    }

    void moveAndDraw() {
        posY -= 4;
        if (posY>-8) {
            graphics.drawLine(posX,posY,posX,posY+4);
        } else {
            active = false;
        }
    }

	// aktivacia
    void spawn(int x,int y) {
        posX      = x;
        posY      = y;
        active    = true;
    }
}
