/*
 * Holds the persistent settings and progress in static fields and moves them to and from record 1
 * of the options store as one block. save writes gameSeed, unlockCode, level, levelSeed, language,
 * trial, music, sound, tutorial and the six ability bytes, 39 bytes in all. load reads them back
 * in the same order, so the two methods must change together. A missing record marks a new game,
 * takes a game seed from the clock and resets to level 1. Level.random is reseeded from levelSeed
 * after each load or reset.
 */
package app.lorratix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import unnamed.Level;
import unnamed.Text;

public final class SaveData {
	/**
	 * Set only when load finds no record; SplashTask then opens the language screen instead of the
	 * menu.
	 */
	public static boolean newGame = false;
	/**
	 * unlockCode starts at -1 so the first reset replaces it with the clock; levelSeed is the seed
	 * of the current level.
	 */
	public static long unlockCode = -1L, levelSeed;
	/**
	 * Taken once from the clock for a new game and saved; reset starts the level seed chain from
	 * it.
	 */
	private static long gameSeed;
	public static int level = 1;
	public static byte language = 1;
	public static boolean music, sound, tutorial;
	/**
	 * One entry per ability index, set to 1 once that ability's win animation has been shown.
	 */
	public static byte[] ability = new byte[6];
	/**
	 * Saves the option values into the record store
	 **/
	public static void save() {
        RecordStorage rs = RecordStorage.open("options storage");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
        	System.out.println("------------------------------------------------------");
        	System.out.println("----     S A V E D     -------------------------------");
        	System.out.println("------------------------------------------------------");
        	System.out.println("game_seed : " + gameSeed);
        	System.out.println("unlock_code : " + unlockCode);
        	System.out.println("level : " + level);
        	System.out.println("level_seed : " + levelSeed);
        	System.out.println("language : " + language);
        	System.out.println("trial : " + LorratixMIDlet.isTrial());
        	System.out.println("music : " + music);
        	System.out.println("sound : " + sound);
        	System.out.println("tutorial : " + tutorial);
        	System.out.print("ability : ");
        	for (int i = 0; i < ability.length; i++) {
        		System.out.print("[" + ability[i] + "]");
        	}
        	System.out.println();        	
        	System.out.println("------------------------------------------------------");
        	dos.writeLong(gameSeed);
        	dos.writeLong(unlockCode);
        	dos.writeInt(level);
        	dos.writeLong(levelSeed);
        	dos.writeByte(language);
        	// The trial flag lives in LorratixMIDlet and is stored as 1 or 0.
        	dos.writeByte(LorratixMIDlet.isTrial() ? 1 : 0);
        	dos.writeByte(music ? 1 : 0);
        	dos.writeByte(sound ? 1 : 0);
        	dos.writeByte(tutorial ? 1 : 0);
			dos.write(ability);
			dos.flush();
	        byte[] res = baos.toByteArray();	        
	        // replace fails while record 1 does not exist, as on the first save. The block is then
	        // appended, and as the store's first record it gets id 1, which load reads.
	        if (!rs.replace(1, res)) {
	        	System.out.println("==> New record was created");
	        	rs.append(res);
	        }
        } catch (Exception ex) {
        	ex.printStackTrace();
        } finally {
        	try {
        		dos.close();
        	} catch (IOException ex) {
        		ex.printStackTrace();
        	}	        
        }
	}
	public static void load() {		
		DataInputStream dis = null;
    	try {
    		RecordStorage rs = RecordStorage.open("options storage");
    		byte[] data = rs.read(1);
    		if (data != null) {
    			ByteArrayInputStream bais = new ByteArrayInputStream(data);
    			dis = new DataInputStream(bais);
    			gameSeed = dis.readLong();
    			unlockCode = dis.readLong();
    			level = dis.readInt();
    			levelSeed = dis.readLong();
    			language = dis.readByte();
    			// The stored language is applied to Text at once.
    			Text.setLanguage(language);
    			byte trialValue = dis.readByte();
    			byte value = dis.readByte();
    			music = value == 1;
    			value = dis.readByte();
    			sound = value == 1;
    			value = dis.readByte();
    			tutorial = value == 1;
    			dis.readFully(ability);
    			// Set last, because setTrial saves: the store gets back the values just read.
    			LorratixMIDlet.setTrial(trialValue == 1 ? true : false);
    			System.out.println("------------------------------------------------------");
    			System.out.println("----     L O A D E D     -----------------------------");
    			System.out.println("------------------------------------------------------");
    			System.out.println("game_seed : " + gameSeed);
            	System.out.println("unlock_code : " + unlockCode);
    			System.out.println("level : " + level);
    			System.out.println("level_seed : " + levelSeed);
    			System.out.println("language : " + language);
    			System.out.println("trial : " + trialValue);
    			System.out.println("music : " + music);
    			System.out.println("sound : " + sound);
    			System.out.println("tutorial : " + tutorial);
    			System.out.print("ability : ");
    			for (int i = 0; i < ability.length; i++) {
            		System.out.print("[" + ability[i] + "]");
            	}
    			System.out.println();
    			System.out.println("------------------------------------------------------");
    			
    			// Puts the level generator on the saved seed, as refreshGame also does before
    			// loading a level.
    			Level.random.setSeed(levelSeed);
    		} else {
    			System.out.println("==> data is null");
    			newGame = true;
    			gameSeed = System.currentTimeMillis();
    			// reset saves, so the first run leaves a full record behind.
    			reset(); // initializing values
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {
    		if (dis != null) {
				try {
					dis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
    		}
    	}
	}
	public static void reset() {
		// A code already set survives a reset; only the initial -1 is replaced with the clock.
		if (unlockCode < 0) {
			unlockCode = System.currentTimeMillis();
		}
		level = 1;		
		// The seed chain restarts from gameSeed, so a reset game replays the same level seeds as
		// the first run.
		levelSeed = gameSeed;
		music = true;
		sound = false;
		tutorial = false;
		// A fresh array of six zeros clears every ability.
		ability = new byte[6];
		save();
		Level.random.setSeed(levelSeed);
	}
}
