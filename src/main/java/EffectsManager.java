/**
 Spravca efektov sleduje podsvietenie, vibraciu a zvuk.
 **/
class EffectsManager
{
	static boolean soundEnabled = false;
	static boolean vibrationEnabled = false;
	static EffectsBase effects;

	/**
	 Inicializuje efekty podla typu zariadenia.
	 **/
	public static void initEffects()
	{
		try
		{
			// The effects class is loaded by name per device type. If it fails to load or
			// instantiate, the no-effect base is used.
			switch(Midlet.type_zariadenia)
			{
				case 1:
					effects = (EffectsBase)Class.forName("MusicPlayer").newInstance();
					effects.load();
					break;
				case 2:
					effects = (EffectsBase)Class.forName("SoundEffects").newInstance();
					effects.load();
					break;
				default:
					// Device types other than 1 and 2 get the no-effect base.
					effects = new EffectsBase();
					break;
			}
		}
		catch(Throwable e) { if(effects == null) effects = new EffectsBase(); } ;
	}

	/**
	 * These calls require initEffects to have run first.
	 */
	public static boolean hasSound()
	{
		return effects.hasSound();
	}

	public static boolean hasVibration()
	{
		return effects.hasVibration();
	}

	public static boolean hasBacklight()
	{
		return effects.hasBacklight();
	}

	public static void setSoundEnabled(boolean enabled)
	{
		soundEnabled = enabled;
	}

	public static void setVibrationEnabled(boolean enabled)
	{
		vibrationEnabled = enabled;
	}

	/**
	 Zavibruje, ak su vibracie zapnute.
	 **/
	public static void vibrate(int duration)
	{
		// Vibration needs both the user setting and device support.
		if(vibrationEnabled && effects.hasVibration())
			effects.vibrate(duration);
	}

	public static void setBacklight(boolean enabled)
	{
		// Backlight changes are not gated by any user flag.
		effects.setBacklight(enabled);
	}

	public static void playShotSound()
	{
		// Sound stays off until setSoundEnabled(true) is called.
		if(soundEnabled && effects.hasSound())
			effects.playShot();
	}

	public static void playHitSound()
	{
		if(soundEnabled && effects.hasSound())
			effects.playHit();
	}

	public static void playItemSound()
	{
		if(soundEnabled && effects.hasSound())
			effects.playItem();
	}
}
