/**
* Zakladne efekty bez podpory zvuku, vibracii a podsvietenia.
 */
class EffectsBase
{
	/**
	 * Default with no effects. Subclasses override the has methods to report support, and the
	 * actions do nothing here.
	 */
	void load() {} ;

	boolean hasSound()
	{
		return false;
	}
	boolean hasVibration()
	{
		return false;
	}
	boolean hasBacklight()
	{
		return false;
	}
	void vibrate(int length) {}
	void setBacklight(boolean enabled) {}
	void playHit() {}
	void playShot() {}
	void playItem() {}
}
