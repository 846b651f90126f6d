/*
 * Shows the speed and effects settings form and saves the choices as one packed level value. show
 * stores the parent screen and display, then activate makes this form current and its own command
 * listener. loadSettings must run before OK does anything, since it builds the choices and sets
 * the ready flag; until then every command just returns to the parent.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
* Zabaluje objekt Form
 */
public class OptionsForm extends Form implements Screen
{
	private Command okCommand = new Command("OK", Command.OK, 0);
	private Command confirmCommand = new Command("OK", Command.OK, 0);
	private Command sendCommand = new Command("Send", Command.OK, 0);
	private Command sendCommand2 = new Command("Send", Command.OK, 0);
	private Command backCommand = new Command("Sp\u00e4\u0165", Command.BACK, 1);
	private Screen listener;
	private Display display;
	private boolean visible = false;
	/**
	 * Set only by loadSettings; while false, OK behaves like back.
	 */
	private boolean ready = false;

	TextField codeField = new TextField("", "", 9, TextField.NUMERIC);
	ChoiceGroup speedChoice = new ChoiceGroup("R\u00fdchlos\u0165 hry", Choice.EXCLUSIVE, SpeedNames.names, null);
	ChoiceGroup effectsChoice = new ChoiceGroup("Efekty", Choice.MULTIPLE);
	TextField nickField = new TextField("Nick", "", 20, TextField.ANY);
	TextField nickPromptField = new TextField("Please enter your nick:", "", 20, TextField.ANY);
	TextField messageField = new TextField("Your message for other players:", GameSave.message, 50, TextField.ANY);

	/**
	 Vytvori objekt s predanym titulkom
	 **/
	public OptionsForm(String title)
	{
		super(title);
	}

	public void show(Display display, Screen parent)
	{
		listener = parent;
		this.display = display;
		activate();
	}

	@Override
	public void activate()
	{
		// Set on every activation so this form, being a Screen and thus a CommandListener,
		// receives its own commands.
		setCommandListener(this); // pridat command listener aby dokazal napriklad spat
		display.setCurrent(this); // nastavit aktivny objekt display na tento objekt
	}

	@Override
	public void commandAction(Command command, Displayable displayable)
	{
		if(ready && command == okCommand)
		{
			int level = speedChoice.getSelectedIndex();
			boolean soundEnabled = false;
			boolean vibrationEnabled = false;
			boolean backlightEnabled = false;
			// The effects group holds only the effects the device supports, in sound, vibration,
			// backlight order, so the index advances only for entries that exist, matching how
			// loadSettings appended them.
			int selectedIndex = 0;
			
			if(EffectsManager.hasSound())
				soundEnabled = effectsChoice.isSelected(selectedIndex++);
			
			if(EffectsManager.hasVibration())
				vibrationEnabled = effectsChoice.isSelected(selectedIndex++);
			
			if(EffectsManager.hasBacklight())
				backlightEnabled = effectsChoice.isSelected(selectedIndex++);

			// Speed index sits in the low bits and each effect is one flag bit: speed 2 with sound
			// and backlight gives 2 | 0x40 | 0x10 = 82.
			level |= (soundEnabled ? 0x40 : 0)
					 | (vibrationEnabled ? 0x20 : 0)
					 | (backlightEnabled ? 0x10 : 0);
			
			EffectsManager.setSoundEnabled(soundEnabled);
			EffectsManager.setVibrationEnabled(vibrationEnabled);
			// Backlight changes at once, while the sound and vibration flags only gate later play
			// and vibrate calls.
			EffectsManager.setBacklight(backlightEnabled);
			
			GameSave.setLevel(level);
			listener.activate();
		}
		else
			listener.activate();
	}

	/**
	* Nacita nastavenia
	 **/
	public void loadSettings()
	{
		int level = GameSave.getLevel();
		append(speedChoice);
		// The low two bits of the saved level select the speed entry.
		speedChoice.setSelectedIndex(level & 3, true);
		
		int selectedIndex = 0;
		
		if(EffectsManager.hasSound())
		{
			effectsChoice.append("Zvuky", null);
			effectsChoice.setSelectedIndex(selectedIndex++, (level & 0x40) > 0);
		}
		
		if(EffectsManager.hasVibration())
		{
			effectsChoice.append("Vibr\u00E1cie", null);
			effectsChoice.setSelectedIndex(selectedIndex++, (level & 0x20) > 0);
		}
		
		if(EffectsManager.hasBacklight())
		{
			effectsChoice.append("Podsvietenie", null);
			effectsChoice.setSelectedIndex(selectedIndex++, (level & 0x10) > 0);
		}
		
		// The effects group is shown only when the device supports at least one effect.
		if(selectedIndex > 0)
			append(effectsChoice);
		
		addCommand(okCommand);
		addCommand(backCommand);
		ready = true;
	}

	public void appendText(String msg)
	{
		append(msg);
		// This OK also returns to the parent, and once loadSettings has set ready it saves the
		// settings too.
		addCommand(okCommand);
	}

	public void appendNote(String msg)
	{
		append(msg);
		addCommand(okCommand);
	}
}
