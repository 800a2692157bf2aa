import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The global scorecard: fetches the best scores from the server named by the Scorecard-URL
 * attribute, which answers one "name score" a line, best first.
 */
public class Scorecard extends Canvas implements Runnable {
	LAVALAVA_S2 app;
	String[] names, scores;
	boolean failed;

	public Scorecard(LAVALAVA_S2 app) {
		this.app = app;
	}

	/**
	 * Fetches the list on a thread of its own, since network calls stay off the event thread.
	 */
	public final void start() {
		names = null;
		failed = false;
		repaint();
		new Thread(this).start();
	}

	public void run() {
		try {
			String text = get(app, "");
			String[] n = new String[5], s = new String[5];
			int count = 0, start = 0;
			while (count < 5 && start < text.length()) {
				int end = text.indexOf('\n', start);
				if (end == -1) {
					end = text.length();
				}
				String line = text.substring(start, end).trim();
				start = end + 1;
				int space = line.lastIndexOf(' ');
				if (space > 0) {
					n[count] = line.substring(0, space);
					s[count] = line.substring(space + 1);
					count++;
				}
			}
			scores = s;
			names = n;
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}
		repaint();
	}

	/**
	 * A plain GET of the server's URL with query added; an answer other than 200 fails.
	 */
	static String get(LAVALAVA_S2 app, String query) throws IOException {
		HttpConnection c = (HttpConnection) Connector.open(app.getAppProperty("Scorecard-URL") + query);
		try {
			if (c.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + c.getResponseCode());
			}
			InputStream in = c.openInputStream();
			StringBuffer b = new StringBuffer();
			int ch;
			while ((ch = in.read()) != -1) {
				b.append((char) ch);
			}
			in.close();
			return b.toString();
		} finally {
			c.close();
		}
	}

	public final void paint(Graphics g) {
		int width = app.width;
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, width, 250);
		g.setFont(app.font);
		g.setColor(255, 0, 0);
		g.drawString("Global Scorecard", width / 2, 5, Graphics.HCENTER | Graphics.TOP);
		g.setColor(255, 255, 255);
		g.drawString("Back(#)", width - 4, app.height, Graphics.RIGHT | Graphics.TOP);
		if (failed) {
			g.drawString("Could not retrieve", width / 2, 50, Graphics.HCENTER | Graphics.TOP);
			g.drawString("the scorecard", width / 2, 63, Graphics.HCENTER | Graphics.TOP);
			return;
		}
		if (names == null) {
			g.drawString("Connecting...", width / 2, 50, Graphics.HCENTER | Graphics.TOP);
			return;
		}
		app.drawScoreTable(g);
		for (int i = 0; i < 5 && names[i] != null; i++) {
			g.drawString(names[i], 27, 52 + 12 * i, Graphics.LEFT | Graphics.TOP);
			g.drawString(scores[i], 100, 52 + 12 * i, Graphics.RIGHT | Graphics.TOP);
		}
		g.setColor(255, 255, 255);
		g.drawString("Name", 27, 36, Graphics.LEFT | Graphics.TOP);
		g.drawString("Score", 100, 36, Graphics.RIGHT | Graphics.TOP);
	}

	/**
	 * # or the right soft key goes back to the main menu, whose buttons are still loaded.
	 */
	public final void keyPressed(int keyCode) {
		if (keyCode == Canvas.KEY_POUND || keyCode == -7) {
			LAVALAVA_S2.state = LAVALAVA_S2.STATE_MMENU;
			app.mode = 1;
			app.d.setCurrent(app.menuc);
		}
	}
}
