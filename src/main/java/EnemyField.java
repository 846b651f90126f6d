/*
 * Keeps a fixed pool of falling enemies and pick-ups in parallel arrays indexed by slot, with
 * states telling what each slot holds. init sizes the arrays and must run first, then reset picks
 * the spawn mode and frees every slot; after that each frame calls update, then draw. The find
 * methods return a slot index that hit or hitAll turn into a short explosion.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 Pole obsahuje nepriatelov
 **/
class EnemyField
{
	int[] xs;
	int[] ys;
	int[] dxs;
	int[] dys;
	int[] types;
	/**
	 * -1 is a free slot and 3 is active. Values 2, 1 and 0 are the hit animation, counting down
	 * one step per update. Values 4 to 6 are pick-ups.
	 */
	int[] states;
	int width;
	int height;
	Graphics graphics;
	Image hitFrames[];
	Image sprites[];
	Image itemSprites[];
	int count;
	int hitWidth;
	int hitHeight;
	/**
	 * Seeded with 0, so the spawn sequence repeats the same way every run.
	 */
	Random random = new Random(0);
	int mode;
	int frame;
	boolean paused;

	/**
	 Vratiť absolutnu hodnotu.
	 **/
	int abs(int n)
	{
		if(n >= 0)
			return n;
		else
			return -n;
	}

	/**
	 Inicializuje pole.
	 **/
	void init(Graphics graphics, Image sprites[], Image hitFrames[], Image itemSprites[], int width, int height)
	{
		this.graphics = graphics;
		this.width = width;
		this.height = height;
		hitWidth = 8;
		hitHeight = 8;
		// One slot per 16 pixels of height, e.g. height 208 gives 13 slots, which caps how many
		// objects can be on screen at once.
		count = height / 16;
		this.sprites = sprites;
		this.hitFrames = hitFrames;
		this.itemSprites = itemSprites;
		xs = new int[count];
		ys = new int[count];
		dxs = new int[count];
		dys = new int[count];
		types = new int[count];
		states = new int[count];
	}

	/**
	 Zresetuje pole.
	 **/
	void reset(int mode)
	{
		this.mode = mode;
		for(int i = 0; i < count; i++)
			states[i] = -1;

		paused = false;
	}

	/**
	 Vytvorí nepriatela na nahodnom mieste nad obrazovkou.
	 **/
	private void spawn(int index)
	{
		// nextInt may be negative, so the remainder lies in -(width-9)..width-9 and the next line
		// folds it to 0..width-9, keeping the 8-pixel sprite inside the width; width must exceed
		// 8, since the remainder divides by width - 8.
		int x = random.nextInt() % (width - 8);
		xs[index] = x >= 0 ? x : -x;
		// Starts just above the top edge so the object slides in.
		ys[index] = -8;
		states[index] = 3;
		switch(mode)
		{
			case 0:
				types[index] = 0;
				dxs[index] = 0;
				dys[index] = 2;
				break;

			case 1:
				types[index] = 1;
				dxs[index] = 0;
				dys[index] = 3;
				break;

			case 2:
				types[index] = 2;
				dxs[index] = 0;
				dys[index] = 4;
				break;

			case 3:
				types[index] = 3;
				dxs[index] = 0;
				dys[index] = abs(random.nextInt() % 3) + 1;
				break;

			case 4:
				types[index] = 4;
				dxs[index] = 0;
				dys[index] = abs(random.nextInt() % 4) + 1;
				break;

			case 5:
				types[index] = 5;
				// The remainder keeps the sign of nextInt, so drift is -1, 0 or 1 pixel per
				// update; the % 3 and % 4 cases below give -2..2 and -3..3.
				dxs[index] = random.nextInt() % 2;
				dys[index] = 2;
				break;

			case 6:
				types[index] = 6;
				dxs[index] = random.nextInt() % 2;
				dys[index] = 2;
				break;

			case 8:
				types[index] = 7;
				dxs[index] = random.nextInt() % 3;
				dys[index] = 3;
				break;

			case 9:
				types[index] = 8;
				dxs[index] = random.nextInt() % 3;
				dys[index] = 3;
				break;

			case 10:
				types[index] = 9;
				dxs[index] = random.nextInt() % 3;
				dys[index] = 4;
				break;

			case 11:
				types[index] = 10;
				dxs[index] = random.nextInt() % 3;
				dys[index] = 4;
				break;

			case 12:
				types[index] = 11;
				dxs[index] = random.nextInt() % 3;
				dys[index] = 4;
				break;

			case 13:
				types[index] = abs(random.nextInt() % 2);
				dxs[index] = random.nextInt() % 4;
				dys[index] = 4;
				break;

			case 14:
				types[index] = abs(random.nextInt() % 4);
				dxs[index] = random.nextInt() % 4;
				dys[index] = 4;
				break;

			case 15:
				types[index] = abs(random.nextInt() % 6);
				dxs[index] = random.nextInt() % 4;
				dys[index] = 4;
				break;

			case 16:
				types[index] = abs(random.nextInt() % 8);
				dxs[index] = random.nextInt() % 4;
				dys[index] = 4;
				break;

			case 17:
				types[index] = abs(random.nextInt() % 10);
				dxs[index] = random.nextInt() % 4;
				dys[index] = 4;
				break;

			case 18:
				types[index] = abs(random.nextInt() % 11);
				dxs[index] = random.nextInt() % 4;
				dys[index] = 4;
				break;

			case 19:
				types[index] = abs(random.nextInt() % 12);
				dxs[index] = random.nextInt() % 4;
				dys[index] = abs(random.nextInt() % 4) + 1;
				break;
		}
		// Three separate rolls of about one in twenty each; a later success overwrites an earlier
		// one, so state 6 wins over 5 and 5 over 4, while the type and speeds set above still move
		// the pick-up.
		if(random.nextInt() % 20 == 0)
			states[index] = 4;
		if(random.nextInt() % 20 == 0)
			states[index] = 5;
		if(random.nextInt() % 20 == 0)
			states[index] = 6;
	}

	/**
	 Aktualizuje nepriatelov.
	 **/
	void update(int frame)
	{
		this.frame = frame;
		// frame & 3 is zero every fourth frame, so at most one object appears per four frames, in
		// the lowest free slot.
		if((frame & 3) == 0 && !paused)
		{
			for(int i = 0; i < count; i++)
			{
				if(states[i] != -1)
					continue;
				spawn(i);
				break;
			}
		}
		for(int i = 0; i < count; i++)
		{
			if(states[i] < 0)
				continue;
			xs[i] += dxs[i];
			ys[i] += dys[i];
			// An object survives while above the bottom edge with x from -7 to width-1; a hit
			// animation counts 2, 1, 0 and reaches -1, freeing the slot, after three updates, or
			// sooner if it leaves the screen.
			if(ys[i] < height && xs[i] > -8 && xs[i] < width)
			{
				if(states[i] < 3)
					states[i]--;
				continue;
			}
			states[i] = -1;
		}
	}

	/**
	 Kresli nepriatelov.
	 **/
	void draw()
	{
		for(int i = 0; i < count; i++)
		{
			// Pick-ups use four frames per kind: state 5 at frame 6 draws index 2 + 4 = 6. Hit
			// frames run forward as the state counts down, state 2 showing frame 0.
			if(states[i] > 3)
				graphics.drawImage(itemSprites[frame % 4 + (states[i] - 4) * 4], xs[i], ys[i], 0);
			else
			if(states[i] == 3)
				graphics.drawImage(sprites[types[i]], xs[i], ys[i], 0);
			else
			if(states[i] >= 0)
				graphics.drawImage(hitFrames[2 - states[i]], xs[i], ys[i], 0);
		}
	}

	/**
	 Hlada nepriatela, ktory sa prekryva s danym obdlznikom.
	 **/
	int findHit(int x, int y, int w, int h)
	{
		// Uses a fixed 8 by 8 box per object and counts touching edges as overlap, e.g. an object
		// at x 10 meets a rectangle starting at x 18 because 10 + 8 >= 18; returns the first
		// matching slot or -1.
		for(int i = 0; i < count; i++)
		{
			if(states[i] < 3)
				continue;
			// States 3 to 6 can all be hit.
			if(xs[i] + hitWidth >= x && xs[i] <= x + w && ys[i] + hitHeight >= y && ys[i] <= y + h)
				return i;
		}
		return -1;
	}

	/**
	 Hlada nepriatela, ktory obsahuje dany bod.
	 **/
	int findAt(int x, int y)
	{
		for(int i = 0; i < count; i++)
		{
			if(states[i] < 3)
				continue;
			// Same inclusive 8 by 8 box as findHit, tested against a single point.
			if(xs[i] <= x && xs[i] + hitWidth >= x && ys[i] + hitHeight >= y && ys[i] <= y)
				return i;
		}
		return -1;
	}

	/**
	 Zasiahne nepriatela a spusti animaciu zasahu.
	 **/
	void hit(int index)
	{
		// Moves the object 4 pixels up and left as the explosion starts; update then counts state
		// 2 down.
		xs[index] -= 4;
		ys[index] -= 4;
		states[index] = 2;
	}

	/**
	 Zasiahne vsetkych nepriatelov a zastavi vytvaranie novych.
	 **/
	void hitAll()
	{
		for(int i = 0; i < count; i++)
			if(states[i] >= 3)
				hit(i);

		// Spawning stays off until reset clears the flag, while objects already falling keep
		// moving.
		paused = true;
	}
}
