/*
 * Plays real levels through Phone and checks what a player sees. Falling digits are hit with their
 * number keys, landings burn tiles, and the clock counts down. # pauses so that nothing moves, and
 * the pause menu's first three entries continue, restart and leave. Clearing all stages of four
 * worlds reaches Game Complete. Levels are ended by endLevel, which changes the counters while
 * paused, so no test waits out a full clock.
 */
import org.junit.Test;

import static org.junit.Assert.*;

public class PlayTest {

	@Test
	public void digitsFallAndAreHitLandingsBurnTilesClockCountsDown() {
		LAVALAVA_S2 app = Phone.play();
		assertEquals(1, app.world);
		Phone.await("the clock", () -> app.timeLeft < 58);
		// Each poll presses the digit of the first bomb below y 0, so keys keep coming until a hit
		// raises levelScore.
		Phone.await("a hit", () -> {
			for (LavaBomb b : app.bombs) {
				if (b != null && b.y > 0) {
					Phone.press('0' + b.digit);
					break;
				}
			}
			return app.levelScore > 0;
		});
		// hits counts landings, so this waits for a bomb to reach the tiles.
		Phone.await("a burnt tile", () -> app.hits > 0);
		Phone.press(Phone.POUND);
		Phone.await("pause", () -> app.paused);
		// In the first level nothing was scored before, so the total must equal the level score.
		assertEquals(app.levelScore, app.totalScore);
		int burning = 0;
		for (Slot s : app.slots) {
			burning += s != null && s.filled ? 1 : 0;
		}
		assertTrue(burning > 0);
	}

	@Test
	public void poundPausesAndResumesAndNothingMovesWhilePaused() throws InterruptedException {
		LAVALAVA_S2 app = Phone.play();
		Phone.press(Phone.POUND);
		Phone.await("pause", () -> app.paused);
		// Both values are read only after the pause took effect; unchanged after 600 ms, they show
		// the frame loop and the clock stand still.
		int frame = app.frame, timeLeft = app.timeLeft;
		Thread.sleep(600);
		assertEquals(frame, app.frame);
		assertEquals(timeLeft, app.timeLeft);
		Phone.press(Phone.POUND);
		// Requiring more than two new frames shows play runs again, not just one frame already
		// under way.
		Phone.await("play moving again", () -> app.frame > frame + 2);
	}

	@Test
	public void pauseMenuContinueNewGameAndMainMenu() throws InterruptedException {
		LAVALAVA_S2 app = Phone.play();
		Phone.press(Phone.STAR);
		Phone.await("pause menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_PMENU);
		int timeLeft = app.timeLeft, hits = app.hits;
		// Continue returns to play still paused, so the clock and hits are checked unchanged over
		// 300 ms before # resumes.
		Phone.press(Phone.FIVE);
		Phone.await("play, still paused", () -> Phone.current() == app.gamec && app.phase == 0 && app.paused);
		Thread.sleep(300);
		assertEquals(timeLeft, app.timeLeft);
		assertEquals(hits, app.hits);
		Phone.press(Phone.POUND);
		Phone.await("resumed", () -> app.timeLeft < timeLeft);

		// World and stage are set by hand, so the reset to 1 and 1 by New Game, the entry below
		// Continue, can be seen.
		app.world = 3;
		app.stage = 2;
		Phone.press(Phone.STAR);
		Phone.await("pause menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_PMENU);
		Phone.press(Phone.DOWN, Phone.FIVE);
		Phone.await("world 1 intro", () -> Phone.current() == app.gamec && app.phase == -1);
		assertEquals(1, app.world);
		assertEquals(1, app.stage);
		assertEquals(0, app.totalScore);
		Phone.press(Phone.FIVE);
		Phone.await("play", () -> app.phase == 0 && app.playing && !app.paused);
		// The new level's clock starts near 60; a tolerance of 2 allows ticks before the read.
		assertEquals(60, app.timeLeft, 2);

		Phone.press(Phone.STAR);
		Phone.await("pause menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_PMENU);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIVE);
		Phone.await("main menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_MMENU && Phone.current() == app.menuc);
	}

	/** Ends the level on the next spawn with the given level score. */
	static void endLevel(LAVALAVA_S2 app, int levelScore) {
		// Setting timeLeft to 1 ends the level almost at once; with 100 the stage clears (phase
		// -20), while RulesTest shows 99 gives GAME OVER.
		Phone.whilePaused(app, () -> {
			app.levelScore = levelScore;
			app.timeLeft = 1;
		});
	}

	@Test
	public void stagesClearThroughFourWorldsToGameComplete() {
		LAVALAVA_S2 app = Phone.play();
		// Indexed by world 1 to 4, with slot 0 unused: getRGB with offset world and scan length 1
		// copies pixel (0,0) into slot world.
		int[] mountains = new int[5];
		for (int world = 1; world <= 4; world++) {
			assertEquals(world, app.world);
			app.mountainImage.getRGB(mountains, world, 1, 0, 0, 1, 1);
			for (int k = 1; k < world; k++) {
				assertNotEquals("world " + world + " has its own mountain", mountains[k], mountains[world]);
			}
			for (Slot s : app.slots) {
				// Lanes in Slot are 1-based while laneX is 0-based, hence lane - 1; x may be off
				// by up to 4.
				assertEquals("world " + world + " lane " + s.lane + " falls on its tiles", s.x, app.laneX[s.lane - 1], 4);
			}
			for (int stage = 1; stage <= 4; stage++) {
				assertEquals(stage, app.stage);
				// The last stage is ended after the loops, where a level score of 0 is expected to
				// give Game Complete.
				if (world == 4 && stage == 4) {
					break;
				}
				endLevel(app, 100);
				Phone.await("GREAT EFFORT", () -> app.phase == -20);
				Phone.press(Phone.FIVE);
				// After stage 4 the next world's intro comes first and needs its own FIVE.
				if (stage == 4) {
					Phone.await("next world's intro", () -> app.phase == -1);
					Phone.press(Phone.FIVE);
				}
				Phone.await("play", () -> app.phase == 0 && app.playing && !app.paused);
				assertEquals(0, app.levelScore);
			}
		}
		endLevel(app, 0);
		Phone.await("Game Complete", () -> app.phase == -30);
		Phone.press(Phone.FIVE);
		Phone.await("submit prompt", () -> app.phase == 2);
		// # answers the prompt, the default name is kept, and a new game must start again at world
		// 1.
		Phone.submit(app, Phone.POUND);
		Phone.pick(app, 0);
		Phone.await("a new game's intro", () -> Phone.current() == app.gamec && app.phase == -1);
		assertEquals(1, app.world);
	}
}
