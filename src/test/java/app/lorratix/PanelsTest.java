package app.lorratix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.BlockPlacer;
import unnamed.BonusAnimation;
import unnamed.InfoPanel;
import unnamed.Level;
import unnamed.NextPanel;
import unnamed.TitleBanner;
import unnamed.TutorialOverlay;

/**
 * Jobs 4 and 10: the panels before a level runs.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PanelsTest {

	/**
	 * The tests run in name order on one game started here, so the second test begins with the
	 * level the first left running.
	 */
	@BeforeClass
	public static void toMenu() {
		Driver.start();
		Driver.key(Driver.FIRE);
	}

	@Test
	public void aTheFirstLevelShowsIntroNewAbilityAndTutorialOnce() {
		// 97 falls inside the Play button, which starts at 90.
		Driver.tap(120, 97);
		assertSame(InfoPanel.getInstance(), Driver.modal());
		// While a panel is up, the placer takes no input.
		assertFalse(BlockPlacer.getInstance().active);
		// Play! takes a tap as well as fire
		Driver.tap(120, 230);
		assertSame(NextPanel.getInstance(), Driver.modal());
		// A 1 in an ability's flag skips its new-ability panel from then on, as the second test
		// checks.
		assertEquals(1, SaveData.ability[1]);
		Driver.key(Driver.FIRE);
		assertSame(TitleBanner.getInstance(), Driver.modal());
		assertTrue(TutorialOverlay.getInstance().visible);
		assertTrue(SaveData.tutorial);
		Driver.key(Driver.FIRE);
		assertNull(Driver.modal());
		assertTrue(BlockPlacer.getInstance().active);

		// the same level again: the intro, then play at once
		Driver.key('0');
		Driver.key(Driver.LEFT);
		Driver.key(Driver.FIRE);
		assertSame(InfoPanel.getInstance(), Driver.modal());
		Driver.key(Driver.FIRE);
		assertNull(Driver.modal());
		assertTrue(BlockPlacer.getInstance().active);
	}

	/**
	 * The intro of a level with this ability ends, its flag and the tutorial's set as given.
	 */
	private static void introEnds(final int ability, final boolean won, final boolean tutorial) {
		// The flags must be in place before show(), because the end of the intro reads them to
		// choose the next panel.
		Driver.locked(new Runnable() {
			public void run() {
				Level.getInstance().pause();
				Level.getInstance().ability = ability;
				SaveData.ability[ability] = (byte) (won ? 1 : 0);
				SaveData.tutorial = tutorial;
				BonusAnimation.getInstance().show();
			}
		});
		Driver.settle();
		Driver.key(Driver.FIRE);
	}

	@Test
	public void bPlayFollowsTheSavedFlags() {
		// a new ability comes first, the tutorial after it, once
		introEnds(2, false, false);
		assertSame(NextPanel.getInstance(), Driver.modal());
		Driver.key(Driver.FIRE);
		assertSame(TitleBanner.getInstance(), Driver.modal());
		Driver.key(Driver.FIRE);
		assertNull(Driver.modal());

		// Ability already won, tutorial not yet seen: only the title banner comes.
		introEnds(1, true, false);
		assertSame(TitleBanner.getInstance(), Driver.modal());
		Driver.key(Driver.FIRE);

		// With both flags set, no panel comes and play begins at once.
		introEnds(1, true, true);
		assertNull(Driver.modal());
		assertTrue(BlockPlacer.getInstance().active);
	}
}
