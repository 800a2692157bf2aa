/*
 * Checks the rules that play rests on, with bombs set in place while the game is paused. A digit
 * key destroys the lowest bomb of that digit and scores by its height. A landing burns the next
 * row of its lane and clears the tile burnt before. GAME OVER comes below a level score of 100 or
 * at 30 hits.
 */
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules play rests on, with the bombs placed by the test while play is paused. */
public class RulesTest {

	/** Fills bombs 0 to 9, so nothing spawns; bombs of speed 0 stay where they are put. */
	static void place(LAVALAVA_S2 app, LavaBomb... first) {
		// Filler bombs are 9s at y 0 in lanes 0 to 2; at y 0 they can't be hit, and keys 7 and 3
		// never match them.
		app.bombs = new LavaBomb[15];
		for (int i = 0; i < 10; i++) {
			app.bombs[i] = i < first.length ? first[i] : new LavaBomb(app, i % 3, 0, 0, 9);
		}
	}

	@Test
	public void lowestMatchingBombGoesAndScoresByHeight() {
		LAVALAVA_S2 app = Phone.play();
		Phone.whilePaused(app, () -> {
			// Two 7s at y 20 and y 40, and a 3 at y 0, which is not yet below 0.
			place(app, new LavaBomb(app, 0, 20, 0, 7), new LavaBomb(app, 1, 40, 0, 7), new LavaBomb(app, 2, 0, 0, 3));
			app.levelScore = 0;
			app.totalScore = 0;
		});
		LavaBomb higher = app.bombs[0], unreached = app.bombs[2];
		Phone.press('7');
		// Only the lower 7 goes, at y 40: 40 / 10 + 5 = 9 points, and the one at y 20 stays in
		// slot 0.
		Phone.await("the lower 7 destroyed", () -> app.levelScore == 40 / 10 + 5);
		assertSame(higher, app.bombs[0]);
		// '3' matches only the unreachable bomb, so only the 7 scores: 9 + 20 / 10 + 5 = 16.
		Phone.press('3', '7');
		Phone.await("the other 7 destroyed", () -> app.bombs[0] != higher);
		assertEquals(9 + 20 / 10 + 5, app.levelScore);
		assertEquals(app.levelScore, app.totalScore);
		assertSame("a bomb not yet below y 0 can't be hit", unreached, app.bombs[2]);
	}

	/** Drops a bomb that lands on the lane (0-based) at the next frame. */
	static void land(LAVALAVA_S2 app, int lane) {
		int hits = app.hits;
		Phone.whilePaused(app, () -> place(app, new LavaBomb(app, lane, app.laneY[lane], 0, 1)));
		// Once the bomb lands, slot 0 empties or holds a bomb of another lane.
		Phone.await("landing", () -> app.bombs[0] == null || app.bombs[0].lane != lane);
		assertEquals(hits + 1, app.hits);
	}

	@Test
	public void landingBurnsTheLanesNextRowAndOnlyTheLatestBurns() {
		LAVALAVA_S2 app = Phone.play();
		// Lane index 5 is lane 6, whose rows are slots 15, 16 and 17, top down; laneY moves down
		// after each landing.
		int top = app.laneY[5];
		land(app, 5);
		assertTrue("lane 6's top row burns", app.slots[15].filled);
		assertTrue(app.laneY[5] > top);
		land(app, 5);
		assertTrue("then its second row", app.slots[16].filled);
		assertNull("and the first burnt tile is gone", app.slots[15]);
		land(app, 5);
		assertTrue(app.slots[17].filled);
		assertNull(app.slots[16]);
		int hits = app.hits;
		// After three rows, a fourth landing must add no hit.
		Phone.whilePaused(app, () -> place(app, new LavaBomb(app, 5, app.laneY[5], 0, 1)));
		Phone.await("landing", () -> app.bombs[0] == null || app.bombs[0].lane != 5);
		assertEquals("a lane with no rows left burns nothing", hits, app.hits);
	}

	@Test
	public void gameOverBelowHundredOrAtThirtyBurntTiles() {
		LAVALAVA_S2 app = Phone.play();
		// 99 is one short of the 100 needed to clear a stage.
		PlayTest.endLevel(app, 99);
		Phone.await("GAME OVER", () -> app.phase == 1);

		LAVALAVA_S2 next = Phone.play();
		Phone.whilePaused(next, () -> {
			// 29 hits plus this one landing makes 30.
			next.hits = 29;
			place(next, new LavaBomb(next, 0, next.laneY[0], 0, 1));
		});
		Phone.await("GAME OVER", () -> next.phase == 1);
		assertFalse(next.playing);
	}
}
