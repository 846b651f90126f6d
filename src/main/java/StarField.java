/*
 * Draws a scrolling field of single-pixel stars; each animate call moves every star down one pixel
 * and draws it.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
* Hviezdne pozadie.
 */
class StarField
{
	int xs[];
	int ys[];
	int colors[];
	int count;
	int width;
	int height;
	int type;
	Graphics graphics;
	Random random = new Random(0);

	/**
	 Vráti absolútnu hodnotu.
	 */
	int abs(int n)
	{
		if(n >= 0)
			return n;
		else
			return -n;
	}

	/**
	* Vytvori nahodne rozmiestnene hviezdy.
	 */
	StarField(Graphics graphics, int type, int width, int height)
	{
		this.graphics = graphics;
		this.width = width;
		this.height = height;
		// Evaluated left to right: 176 by 208 gives 176/32 = 5, then 5*208/32 = 32 stars.
		count = width / 32 * height / 32;
		xs = new int[count];
		ys = new int[count];
		colors = new int[count];
		for(int i = 0; i < count; i++)
		{
			xs[i] = abs(random.nextInt() % width);
			ys[i] = abs(random.nextInt() % height);
			// OR with 0x808080 keeps each channel at 0x80 or more; type 2 is white.
			colors[i] = type != 2 ? abs(random.nextInt() % 0xffffff) | 0x808080 : 0xffffff;
		}

		this.type = type;
	}

	/**
	* Posunie hviezdy nadol a vykresli ich.
	 */
	void animate()
	{
		for(int i = 0; i < count; i++)
		{
			if(++ys[i] >= height)
			{
				xs[i] = abs(random.nextInt() % width);
				ys[i] = 0;
				// Only types above 2 recolor on wrap.
				if(type > 2)
					colors[i] = abs(random.nextInt() % 0xffffff) | 0x808080;
			}
			graphics.setColor(colors[i]);
			graphics.drawLine(xs[i], ys[i], xs[i], ys[i]);
		}
	}
}
