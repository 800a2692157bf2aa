/*
 * Checks the top five that name entry builds: rank order, the letters keyed in, the record read
 * back when the game starts again, and the record's text format. Each pass through ResultScreen
 * fills in the name, moves lower entries down, and saves the whole list as one record.
 */
import java.io.IOException;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class TopScoreTest {

	/** The phone's file record store goes to a fresh folder; this class runs in a JVM of its own. */
	@BeforeClass
	public static void freshPhoneHome() throws IOException {
		System.setProperty("user.home", Files.createTempDirectory("phone").toString());
	}

	@Test
	public void submitNoAsksForNameAndTopScoreListsItInRank() {
		LAVALAVA_S2 app = Phone.play();
		app.names[0] = "TOP";
		app.scores[0] = 300;
		app.names[1] = "LOW";
		app.scores[1] = 100;
		Phone.gameOver(app, 150);
		// 2 makes B, 6 moves to letter 1, UP UP makes C, 8 brings it back to B, 4 twice wraps the
		// cursor to letter 2, and DOWN turns A into Z: BBZ.
		Phone.submit(app, Phone.POUND, '2', '6', Phone.UP, Phone.UP, '8', '4', '4', Phone.DOWN);
		Phone.pick(app, 3);
		Phone.await("Top Score", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_TOPSCORE);
		assertArrayEquals(new String[] {"TOP", "BBZ", "LOW", null, null}, app.names);
		assertArrayEquals(new int[] {300, 150, 100, 0, 0}, app.scores);
	}

	@Test
	public void topScoreIsReadBackWhenTheGameIsStartedAgain() {
		LAVALAVA_S2 app = Phone.play("--rms", "file");
		Phone.gameOver(app, 150);
		// 2 makes B, 6 6 move to letter 2, and 8 turns A into Z: BAZ.
		Phone.submit(app, Phone.POUND, '2', '6', '6', '8');

		LAVALAVA_S2 again = Phone.menu("--rms", "file");
		assertNotSame(app, again);
		Phone.pick(again, 3);
		Phone.await("Top Score", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_TOPSCORE);
		assertEquals("BAZ", again.names[0]);
		assertEquals(150, again.scores[0]);
		// Empty ranks were saved as empty names, so they read back as "" rather than null.
		assertEquals("", again.names[1]);
		assertEquals("Z", again.savedNameC);
	}

	@Test
	public void aScoreThatRanksIsInsertedAndTheFifthDropsOffOneThatDoesNotIsLeftOut() {
		LAVALAVA_S2 app = Phone.menu();
		String[] names = {"AAA", "BBB", "CCC", "DDD", "EEE"};
		int[] scores = {500, 400, 300, 200, 100};
		System.arraycopy(names, 0, app.names, 0, 5);
		System.arraycopy(scores, 0, app.scores, 0, 5);
		app.savedNameA = "X";
		// savedNameA X makes the first letter X; 250 ranks fourth, so DDD moves to fifth and EEE
		// drops off.
		new ResultScreen(false, 250, app).keyPressed(Phone.FIVE);
		assertArrayEquals(new String[] {"AAA", "BBB", "CCC", "XAA", "DDD"}, app.names);
		assertArrayEquals(new int[] {500, 400, 300, 250, 200}, app.scores);
		assertEquals("AAA@500/BBB*400~CCC^300(XAA)250!DDD#200%X&A$A+", ResultScreen.data);
		// 199 is below the fifth score of 200, so nothing changes.
		new ResultScreen(false, 199, app).keyPressed(Phone.FIVE);
		assertArrayEquals(new int[] {500, 400, 300, 250, 200}, app.scores);
	}
}
