/*
 * Drives the game in the headless phone from the loading bar and splash into the main menu, then
 * checks that menu's navigation. It checks that the highlight wraps at both ends, that entries
 * open their screens and come back on their keys, that the sound entry flips its label, and that
 * Exit leaves from both the main menu and the pause menu. Each step waits on the static
 * LAVALAVA_S2.state or on app fields through Phone.await, which polls every 10 ms and fails after
 * 15 seconds.
 */
import org.junit.Test;

import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class MenuTest {

	@Test
	public void loadingBarFillsThenSplashDigitsFallThenFiveOpensMenu() {
		LAVALAVA_S2 app = Phone.start();
		Phone.await("loading bar", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_LOAD && app.frame > 0);
		Phone.await("splash", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_SPLASH);
		Phone.await("a falling digit", () -> app.bombs[0] != null && app.bombs[0].y > 10);
		Phone.press(Phone.FIVE);
		Phone.await("main menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_MMENU);
		assertNotNull(app.buttonPlain);

		// A second game in the same JVM: Phone.start first waits until the earlier game has left
		// its transition states. # pressed during the loading bar must still reach a menu with
		// buttonPlain loaded.
		LAVALAVA_S2 skipped = Phone.start();
		Phone.await("loading bar", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_LOAD && skipped.frame > 0);
		Phone.press(Phone.POUND);
		Phone.await("main menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_MMENU);
		assertNotNull("# skips to a menu with its buttons", skipped.buttonPlain);
	}

	@Test
	public void highlightWrapsAtBothEndsAndPoundComesBack() {
		LAVALAVA_S2 app = Phone.menu();
		// Up from entry 0 wraps to the last entry, index 6, and down from there wraps back to 0.
		Phone.press(Phone.UP);
		Phone.await("wrap to Exit", () -> app.selectedIndex == 6);
		Phone.press(Phone.DOWN);
		Phone.await("wrap to Start Game", () -> app.selectedIndex == 0);
		// Entry 3 opens Top Score, and after # the highlight is still expected on 3.
		Phone.pick(app, 3);
		Phone.await("Top Score", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_TOPSCORE);
		Phone.press(Phone.POUND);
		Phone.await("main menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_MMENU);
		assertEquals(3, app.selectedIndex);
	}

	/** Picks the entry, and each of the keys brings the main menu back from its screen. */
	static void opensAndReturnsWith(int entry, int screen, int... backKeys) {
		LAVALAVA_S2 app = Phone.menu();
		// The entry is picked again for each back key, so every key is tested from a fresh visit
		// to the main menu.
		for (int back : backKeys) {
			Phone.pick(app, entry);
			Phone.await("the entry's screen", () -> LAVALAVA_S2.state == screen);
			Phone.press(back);
			Phone.await("main menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_MMENU);
		}
	}

	@Test
	public void instructionsReturnWithFiveOrPound() {
		opensAndReturnsWith(1, LAVALAVA_S2.STATE_TIP, Phone.FIVE, Phone.POUND);
	}

	@Test
	public void soundEntryFlipsEachTimeItIsPicked() {
		LAVALAVA_S2 app = Phone.menu();
		Phone.pick(app, 2);
		Phone.await("Sound Off", () -> app.menuList[2].equals("Sound Off"));
		// The highlight stays on entry 2, so FIVE picks it a second time and the label flips back
		// while the state stays the main menu.
		Phone.press(Phone.FIVE);
		Phone.await("Sound On", () -> app.menuList[2].equals("Sound On"));
		assertEquals(LAVALAVA_S2.STATE_MMENU, LAVALAVA_S2.state);
	}

	@Test
	public void aboutReturnsWithSelectOrPound() {
		opensAndReturnsWith(5, LAVALAVA_S2.STATE_ABOUT, Phone.SELECT, Phone.POUND);
	}

	@Test
	public void exitLeavesFromMainMenuAndFromPauseMenu() {
		LAVALAVA_S2 app = Phone.menu();
		// Up from Start Game wraps to Exit and FIVE picks it; leaving shows as the current MIDlet
		// no longer being this app.
		Phone.press(Phone.UP, Phone.FIVE);
		Phone.await("the phone's launcher", () -> MIDletBridge.getCurrentMIDlet() != app);

		LAVALAVA_S2 game = Phone.play();
		Phone.press(Phone.STAR);
		Phone.await("pause menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_PMENU);
		// In the pause menu, Up from the first entry is also expected to reach an entry that
		// leaves the game.
		Phone.press(Phone.UP, Phone.FIVE);
		Phone.await("the phone's launcher", () -> MIDletBridge.getCurrentMIDlet() != game);
	}
}
