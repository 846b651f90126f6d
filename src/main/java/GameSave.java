import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
* Obsluhuje ukladanie a nacitanie z pamate.
 */
public class GameSave
{
	static int highScore;
	static int timer;
	static int level;
	static int maxStage;
	/**
	 * Each slot is saved as record id 10 + index, so the 20 slots use ids 10 to 29.
	 */
	static int[] scores = new int[20];
	static String nick;
	static String message;

	/**
	* Inicializuje hodnoty a nacita ulozene zaznamy.
	*/
	public static int init(MIDlet midlet)
	{
		for(int i = 0; i < 20; i ++)
			scores[i] = 0;
		level = 1;
		highScore = timer = 0;
		// -1 means no stage stored yet.
		maxStage = -1;
		// This runs after the defaults are set, so any stored values replace them.
		loadRecords();
		nick = "";
		message = "";
		return 0;
	}

	/**
	* Vrati najvyssie skore.
	 */
	public static int getMaxScore()
	{
		int max = 0;
		for(int i = 0; i < 20; i ++)
				if(max < scores[i])
					max = scores[i];
		return max;
	}

	/**
	* Vrati skore na jednom leveli.
	 */
	public static int getScore(int index)
	{
		return scores[index];
	}

	/**
	* Ulozi skore, ak je vyssie ako doterajsie.
	 */
	public static void setScore(int index, int score)
	{
		// Only an improvement is saved. An equal or lower score changes nothing.
		if(score > scores[index])
		{
			scores[index] = score;
			saveRecord((byte)(10 + index), score);
		}
	}

	/**
	* Ulozi najvyssi dosiahnuty stupen, ak je vyssi ako doterajsi.
	 */
	public static void setMaxStage(int stage)
	{
		if(stage > maxStage)
		{
			maxStage = stage;
			saveRecord((byte)9, maxStage);
		}
	}

	/**
	* Vrati najvyssi dosiahnuty stupen.
	 */
	public static int getMaxStage()
	{
		return maxStage;
	}

	/**
	 * Nastavi predany level.
	 */
	public static void setLevel(int newLevel)
	{
		// The level also carries option bits, so writes happen only when it actually changes.
		if(level != newLevel)
		{
			level = newLevel;
			saveRecord((byte)4, level);
		}
	}

	/**
	* Vrati level.
	 */
	public static int getLevel()
	{
		return level;
	}

	/**
	* Ulozi predany zaznam. Existujuci zaznam s rovnakym id sa prepise.
	 */
	private static void saveRecord(byte id, int data)
	{
		try
		{
			int recordId = 0;
			byte record[] = new byte[5];
			boolean exists = false;

			// Passing true creates the store if it is missing. loadRecords passes false, so before
			// the first save it finds nothing and the defaults stay.
			RecordStore store = RecordStore.openRecordStore("SpaceII", true);

			RecordEnumeration enumRecords = store.enumerateRecords(null, null, false);
			while(enumRecords.hasNextElement())
			{
				recordId = enumRecords.nextRecordId();
				record = store.getRecord(recordId);

				if(record[0] == id)
				{
					exists = true;
					break;
				}
			}

			// All five bytes are overwritten, so the bytes of the last record read do not leak
			// into the new one.
			record[0] = id;
			// Stored little-endian after the id byte. For example, 300 is written as 0x2C, 0x01,
			// 0, 0.
			record[1] = (byte)data;
			record[2] = (byte)(data >> 8);
			record[3] = (byte)(data >> 16);
			record[4] = (byte)(data >> 24);

			if(exists)
				store.setRecord(recordId, record, 0, 5);
			else
				store.addRecord(record, 0, 5);

			// Store errors are ignored. The value in memory has already changed even when the
			// write fails.
			store.closeRecordStore();
		}
		catch(RecordStoreException e)
		{
		}
	}

	/**
	* Nacita zaznamy z pamate. Nacitava level, skore a dalsie veci.
	 */
	private static int loadRecords()
	{
		try
		{
			byte record[] = new byte[5];

			RecordStore store = RecordStore.openRecordStore("SpaceII", false);
			RecordEnumeration enumRecords = store.enumerateRecords(null, null, false);
			while(enumRecords.hasNextElement())
			{
				int recordId = enumRecords.nextRecordId();
				record = store.getRecord(recordId);
				int id = record[0] & 0xff;
				// Masking with 0xff stops negative bytes from sign-extending. For example, 0x2C,
				// 0x01, 0, 0 gives 44 + 256 = 300.
				int data = (record[1] & 0xff) + 256 * (record[2] & 0xff) + 65536 * (record[3] & 0xff) + 16777216 * (record[4] & 0xff);
				if(id == 2)
					highScore = data;
				else
				if(id == 4)
					level = data;
				else
				if(id == 9)
					maxStage = data;
				else
				if(id >= 10)
					scores[id - 10] = data;
			}
			store.closeRecordStore();
			return 0;
		}
		catch(RecordStoreException e)
		{
			return 0;
		}
	}
}
