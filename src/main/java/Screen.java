import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;

/**
* Rozhranie obrazovky, ktoru mozno zobrazit a aktivovat.
**/
interface Screen extends CommandListener
{
	/**
	 * Puts this screen back on the display, for example when a child screen returns.
	 */
	void activate();

	/**
	* Zobrazi obrazovku na displeji a zapamata si nadradenu obrazovku
	 */
	void show(Display display, Screen parent);
}
