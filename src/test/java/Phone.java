import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * The headless phone: starts the game as the phone does and presses its keys as a player does.
 */
final class Phone {
	static final int UP = -1, DOWN = -2, SELECT = -5, POUND = Canvas.KEY_POUND, STAR = Canvas.KEY_STAR,
			FIVE = Canvas.KEY_NUM5;

	/** Starts LAVALAVA_S2 in a new headless phone; options go before the class name. */
	static LAVALAVA_S2 start(String... options) {
		// state is static: a game started before must finish the transition it paints first.
		await("the previous game to settle",
				() -> LAVALAVA_S2.state != LAVALAVA_S2.STATE_TOMAINMENU && LAVALAVA_S2.state != LAVALAVA_S2.STATE_GAMETOMENU);
		List<String> args = new ArrayList<>(Arrays.asList("--rms", "memory", "--appclassloader", "system"));
		args.addAll(Arrays.asList(options));
		args.add("LAVALAVA_S2");
		Headless.main(args.toArray(new String[0]));
		return (LAVALAVA_S2) MIDletBridge.getCurrentMIDlet();
	}

	/** A JAD that gives the MIDlet its Scorecard-URL attribute, for --propertiesjad. */
	static String jad(int port) throws IOException {
		File jad = File.createTempFile("scorecard", ".jad");
		jad.deleteOnExit();
		Files.write(jad.toPath(), ("Scorecard-URL: http://localhost:" + port + "/scorecard\n").getBytes());
		return jad.getPath();
	}

	static void press(int... keys) {
		for (int key : keys) {
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		}
	}

	static Displayable current() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	static void await(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Through the loading bar and the splash to the main menu. */
	static LAVALAVA_S2 menu(String... options) {
		LAVALAVA_S2 app = start(options);
		await("splash", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_SPLASH);
		press(FIVE);
		await("main menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_MMENU);
		return app;
	}

	/** Moves the highlight down to the entry and picks it. */
	static void pick(LAVALAVA_S2 app, int entry) {
		while (app.selectedIndex != entry) {
			int before = app.selectedIndex;
			press(DOWN);
			await("highlight", () -> app.selectedIndex != before);
		}
		press(FIVE);
	}

	/** Start Game, the world's intro, then play. */
	static LAVALAVA_S2 play(String... options) {
		LAVALAVA_S2 app = menu(options);
		pick(app, 0);
		await("world intro", () -> app.phase == -1 && current() == app.gamec);
		press(FIVE);
		await("play", () -> app.phase == 0 && app.playing && !app.paused);
		return app;
	}

	/**
	 * Pauses with #, changes the game's counters while nothing moves, and presses # to resume;
	 * keys that follow are handled after it.
	 */
	static void whilePaused(LAVALAVA_S2 app, Runnable change) {
		press(POUND);
		await("pause", () -> app.paused);
		change.run();
		press(POUND);
	}

	/** Ends play in GAME OVER with the total score, and 5 opens the submit prompt. */
	static void gameOver(LAVALAVA_S2 app, int totalScore) {
		whilePaused(app, () -> {
			app.totalScore = totalScore;
			app.levelScore = 0;
			app.timeLeft = 1;
		});
		await("GAME OVER", () -> app.phase == 1);
		press(FIVE);
		await("submit prompt", () -> app.phase == 2);
	}

	/** Answers the submit prompt, keys in the name and waits for the main menu. */
	static void submit(LAVALAVA_S2 app, int answer, int... nameKeys) {
		press(answer);
		await("name entry", () -> current() instanceof ResultScreen);
		press(nameKeys);
		press(FIVE);
		await("main menu", () -> LAVALAVA_S2.state == LAVALAVA_S2.STATE_MMENU && current() == app.menuc);
	}
}
