/*
 * Starts ScorecardServer on a free localhost port and gives the game its Scorecard-URL through a
 * JAD. The first test checks the Scorecard screen lists the server's scores best first, and
 * reports failure once the server is stopped. The second checks that answering yes sends the name
 * and score, and that a failed send still keeps the local top five. get reads a URL with plain
 * java.net to seed or read the server.
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import static org.junit.Assert.*;

/** The global scorecard, with the stand-in server of stubs/ on a free localhost port. */
public class ScorecardTest {

	static String get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes());
		}
	}

	@Test
	public void scorecardShowsTheServersScoresBestFirstOrSaysItCouldNotRetrieveThem() throws IOException {
		HttpServer server = ScorecardServer.start(0);
		String url = "http://localhost:" + server.getAddress().getPort() + "/scorecard";
		get(url + "?name=LOW&score=50");
		get(url + "?name=TOP&score=300");
		LAVALAVA_S2 app = Phone.menu("--propertiesjad", Phone.jad(server.getAddress().getPort()));
		// The second pass runs after server.stop(0) at the end of the first, so the same steps
		// must end in failed.
		for (boolean reachable : new boolean[] {true, false}) {
			Phone.pick(app, 4);
			Phone.await("the notice", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_SCORE);
			Phone.press(Phone.STAR);
			Phone.await("the scorecard", () -> Phone.current() == app.sc && (app.sc.names != null || app.sc.failed));
			if (reachable) {
				// Only two lines come back, so the last three of the five slots stay null.
				assertArrayEquals(new String[] {"TOP", "LOW", null, null, null}, app.sc.names);
				assertArrayEquals(new String[] {"300", "50", null, null, null}, app.sc.scores);
			} else {
				assertTrue(app.sc.failed);
			}
			Phone.press(Phone.POUND);
			Phone.await("main menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_MMENU && Phone.current() == app.menuc);
			server.stop(0);
		}
	}

	@Test
	public void yesSendsTheNameAndScoreAndAFailedSendKeepsTheLocalSave() throws IOException {
		HttpServer server = ScorecardServer.start(0);
		String url = "http://localhost:" + server.getAddress().getPort() + "/scorecard";
		LAVALAVA_S2 app = Phone.play("--propertiesjad", Phone.jad(server.getAddress().getPort()));
		Phone.gameOver(app, 170);
		// STAR answers yes and '2' steps the first letter from A to B, giving BAA.
		Phone.submit(app, Phone.STAR, '2');
		assertEquals("BAA 170\n", get(url));
		assertEquals("BAA", app.names[0]);

		server.stop(0);
		// A fresh screen with option true while the server is down.
		ResultScreen screen = new ResultScreen(true, 90, app);
		app.d.setCurrent(screen);
		Phone.await("name entry", () -> Phone.current() == screen);
		Phone.press(Phone.FIVE);
		Phone.await("the failure shown", () -> "Score not sent".equals(screen.message));
		// The failure text shows on the still-current screen before its two-second wait ends.
		assertSame(screen, Phone.current());
		Phone.await("main menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_MMENU && Phone.current() == app.menuc);
		// 90 ranks below 170, at index 1.
		assertEquals(90, app.scores[1]);
	}
}
