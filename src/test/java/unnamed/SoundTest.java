/*
 * Checks the sound layer through its request queue: each test empties the queue, drives the game
 * through its screens, options actions or the block placer, then reads the queued requests back by
 * index as a file path or "stop". The class setup loads the game and stops the sound worker, so
 * requests stay queued for inspection. Only the MMAPI test starts the worker, and it stops it
 * again at its end. The SaveData music and sound flags are set directly and decide whether
 * anything is queued.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.lorratix.ActionHandler;
import app.lorratix.Driver;
import app.lorratix.GameScreen;
import app.lorratix.LorratixMIDlet;
import app.lorratix.SaveData;

/**
 * Jobs 17 and 20: what the sound queue receives with the settings on and off, its hand-off to
 * MMAPI, and the Bluetooth address.
 */
public class SoundTest {
	/**
	 * Music requests carry this path; it is compared with queued requests and with the player's
	 * location.
	 */
	private static final String MUSIC = "/sound/playing_lorratix_square.mp3";
	private Vector queue = SoundPlayer.getQueue();

	@BeforeClass
	public static void loadedWithTheSoundThreadStopped() {
		Driver.load();
		SoundPlayer.stopAll();
		// The pause gives the stopped worker time to end before any test reads the queue.
		Driver.pause(500);
	}

	@Before
	public void emptyQueue() {
		// Every test reads from index 0, so leftovers from an earlier test would shift each index.
		queue.removeAllElements();
	}

	private String played(int index) {
		SoundRequest request = (SoundRequest) queue.elementAt(index);
		// Type 1 reads as "stop" and any other type as its file, so the assertions compare plain
		// strings.
		return request.type == 1 ? "stop" : request.filePath;
	}

	@Test
	public void musicIsQueuedOnlyWhileItIsOn() {
		GameScreen screen = (GameScreen) Display.getDisplay(LorratixMIDlet.theMIDlet).getCurrent();
		SaveData.music = false;
		// With music off, resuming the screen queues nothing.
		screen.resume();
		assertEquals(0, queue.size());
		// turned on in the options, it starts; turned off, it stops
		ActionHandler.dispatch((byte) 7);
		assertEquals(MUSIC, played(0));
		assertTrue(((SoundRequest) queue.elementAt(0)).useMp3);
		ActionHandler.dispatch((byte) 7);
		assertEquals("stop", played(1));
		// hiding the app stops it, showing it again restarts it
		SaveData.music = true;
		screen.onPause();
		assertEquals("stop", played(2));
		screen.resume();
		assertEquals(MUSIC, played(3));
	}

	@Test
	public void effectsAreQueuedOnlyWhileSoundIsOn() {
		Level.getInstance().loadLevel(1);
		Level.getInstance().resume();
		BlockPlacer placer = BlockPlacer.getInstance();
		for (int x = 1; x < 10; x++) {
			// Row 0 is filled from x 1 to 9, so a one-cell piece at 0, 0 completes it and a line
			// sound follows the placement sound.
			Board.getInstance().cells[x][0] = 1;
		}
		placer.onSelect((byte) 0);
		// Ten steps each way take the piece to the top left corner.
		for (int i = 0; i < 10; i++) {
			placer.handleKey(0x808, 0x808);
			placer.handleKey(0x202, 0x202);
		}
		SaveData.sound = false;
		queue.removeAllElements();
		MenuButton click = new MenuButton((byte) 0, 120, 90);
		// A press inside the button queues the click only while sound is on.
		click.pointerPressed(120, 95);
		assertEquals(0, queue.size());
		SaveData.sound = true;
		click.pointerPressed(120, 95);
		placer.handleKey(0x1001, 0x1001);
		assertEquals("/sound/menu_click.mp3", played(0));
		assertEquals("/sound/draw_figure1.mp3", played(1));
		assertEquals("/sound/success_line.mp3", played(2));
		// Sound is turned off again so that later tests queue no effects.
		SaveData.sound = false;
	}

	@Test
	public void theSoundThreadHandsEachRequestToMmapi() {
		SaveData.music = true;
		SoundPlayer.queuePlay(MUSIC, true);
		SoundPlayer.startWorker();
		Driver.waitFor("the request to be taken", new Driver.Condition() {
			public boolean met() {
				// The worker has taken the request once the queue is empty and a player is active.
				return queue.isEmpty() && SoundPlayer.activePlayer != null;
			}
		});
		assertEquals(MUSIC, Driver.field(SoundPlayer.activePlayer, "location"));
		assertEquals("audio/mp3", Driver.field(SoundPlayer.activePlayer, "mimeType"));
		// the host has no sound files: MMAPI gives no player, and the request is let go
		Driver.waitFor("the player to be released", new Driver.Condition() {
			public boolean met() {
				return SoundPlayer.activePlayer.player == null;
			}
		});
		SoundPlayer.stopAll();
	}

	@Test
	public void theBluetoothAddressComesFromTheEmulatedStack() throws Exception {
		// Twelve upper-case hex digits.
		assertTrue(MainMenu.getDeviceAddress().matches("[0-9A-F]{12}"));
	}
}
