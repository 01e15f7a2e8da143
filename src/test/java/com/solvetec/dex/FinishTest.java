/*
 * Tests the finish screen through the headless Harness. The ball is moved over shield items and
 * then onto the end item. The tests then check the rating text, the shields shown, the Replay,
 * Next and Menu buttons, and the PROG_KEY progress saved in preferences.
 */
package com.solvetec.dex;

import static com.solvetec.dex.Harness.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Application.ApplicationType;
import com.solvetec.dex.ui.MainMenuStage;
import java.util.List;
import org.junit.jupiter.api.Test;

class FinishTest {

	@Test
	void finishScreenRatesTheShieldsAndOffersReplayNextAndMenu() {
		start();
		play(1);
		// Indexed by the number of shields collected: none gives Passable!, three gives
		// Excellent!.
		String[] ratings = {"Passable!", "Good!", "Great!", "Excellent!"};
		for (int shields = 0; shields <= 3; shields++) {
			for (int i = 1; i <= shields; i++)
				put("shield_" + i);
			put("end");
			assertTrue(shows(ratings[shields]));
			assertEquals(shields, actors("shield").size());
			// Replay restarts level 1, so the next round's shield count starts from zero.
			click("Replay");
			assertEquals(1, scenes().getSelectedLevel());
			assertNotNull(item("player"));
		}
		// Finishing level 1 four times unlocks only level 2.
		assertEquals(2, prefs().getInteger("PROG_KEY", 0));
		put("end");
		click("Next");
		assertEquals(2, scenes().getSelectedLevel());
		assertNotNull(item("player"));
		put("end");
		click("Menu");
		assertTrue(stage() instanceof MainMenuStage);
	}

	@Test
	void onlyFinishingTheHighestUnlockedLevelUnlocksTheNext() {
		start();
		unlock(4);
		play(2);
		// Level 2 is below the highest unlocked, so progress stays at 4.
		put("end");
		assertEquals(4, prefs().getInteger("PROG_KEY", 0));
		click("Menu");
		play(4);
		put("end");
		assertEquals(5, prefs().getInteger("PROG_KEY", 0));
	}

	@Test
	void theLastLevelHasNoNextAndTellsThatNoMoreLevelsExist() {
		Phone phone = new Phone();
		// The launcher hook installs the Phone as platform controller before create.
		start(ApplicationType.HeadlessDesktop, d -> d.setPlatformController(phone));
		play(8);
		put("end");
		// On the last level the game calls setInformation exactly once, with title Dex and show
		// true.
		assertEquals(List.of("Dex true"), phone.calls);
		assertTrue(shows("Replay") && shows("Menu") && shows("Passable!"));
		assertFalse(shows("Next"));
		assertEquals(8, prefs().getInteger("PROG_KEY", 0));
		// Without a platform, as on a desktop, the screen is the same.
		dex.setPlatformController(null);
		click("Replay");
		put("end");
		assertTrue(shows("Replay") && shows("Menu") && shows("Passable!"));
	}
}
