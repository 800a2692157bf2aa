import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Name entry after a game. The score joins the app's top five, which is saved on the phone in
 * data's format, and with option true it is also sent to the global scorecard server.
 */
public class ResultScreen extends Canvas implements Runnable {
	//stored as name@score/name*score~name^score(name)score!name#score%a&b$c+
	static String data;
	final static String STORE = "TopScore";
	LAVALAVA_S2 app;
	boolean option, entered;
	int score, cursor;
	char[] letters;
	String message;

	public ResultScreen(boolean option, int score, LAVALAVA_S2 app) {
		this.option = option;
		this.score = score;
		this.app = app;
		letters = new char[]{letter(app.savedNameA), letter(app.savedNameB), letter(app.savedNameC)};
	}

	private static char letter(String saved) {
		return (saved == null || saved.length() == 0) ? 'A' : saved.charAt(0);
	}

	/**
	 * Reads the saved record into data, which stays null when nothing was saved yet.
	 */
	static void load() {
		data = null;
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords() > 0) {
				data = new String(rs.getRecord(1));
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g) {
		int width = app.width, height = app.height;
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, width, 250);
		g.setFont(app.font);
		g.setColor(255, 0, 0);
		g.drawString("Your Score", width / 2, 5, Graphics.HCENTER | Graphics.TOP);
		g.setColor(255, 255, 255);
		g.drawString("" + score, width / 2, 20, Graphics.HCENTER | Graphics.TOP);
		g.drawString("Enter your name", width / 2, 40, Graphics.HCENTER | Graphics.TOP);
		for (int i = 0; i < 3; i++) {
			if (i == cursor) {
				g.setColor(255, 0, 0);
				g.fillRect(width / 2 - 22 + i * 15, 72, 14, 2);
			}
			g.setColor(255, 255, 255);
			g.drawChar(letters[i], width / 2 - 15 + i * 15, 56, Graphics.HCENTER | Graphics.TOP);
		}
		if (message != null) {
			g.drawString(message, width / 2, 90, Graphics.HCENTER | Graphics.TOP);
		} else {
			g.drawString("OK(5)", width / 2, height - 15, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Up and down step the letter under the cursor through A to Z, left and right move the
	 * cursor, and 5 or select confirms. Keys are ignored once the name is confirmed.
	 */
	public final void keyPressed(int keyCode) {
		if (entered) {
			return;
		}
		switch (keyCode) {
			case Canvas.KEY_NUM2:
			case -1:
				letters[cursor] = (char) (letters[cursor] == 'Z' ? 'A' : letters[cursor] + 1);
				break;
			case Canvas.KEY_NUM8:
			case -2:
				letters[cursor] = (char) (letters[cursor] == 'A' ? 'Z' : letters[cursor] - 1);
				break;
			case Canvas.KEY_NUM4:
			case -3:
				cursor = (cursor + 2) % 3;
				break;
			case Canvas.KEY_NUM6:
			case -4:
				cursor = (cursor + 1) % 3;
				break;
			case Canvas.KEY_NUM5:
			case -5:
				entered = true;
				save();
				if (option) {
					message = "Sending score...";
					new Thread(this).start();
				} else {
					backToMenu();
				}
				break;
		}
		repaint();
	}

	/**
	 * Puts the score in its rank among the five, best first, and writes data back to the phone.
	 * A score below the fifth is left out.
	 */
	private void save() {
		int rank = 0;
		while (rank < 5 && score < app.scores[rank]) {
			rank++;
		}
		if (rank < 5) {
			for (int i = 4; i > rank; i--) {
				app.names[i] = app.names[i - 1];
				app.scores[i] = app.scores[i - 1];
			}
			app.names[rank] = new String(letters);
			app.scores[rank] = score;
		}
		app.savedNameA = String.valueOf(letters[0]);
		app.savedNameB = String.valueOf(letters[1]);
		app.savedNameC = String.valueOf(letters[2]);

		String marks = "@/*~^()!#%";
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < 5; i++) {
			b.append(app.names[i] == null ? "" : app.names[i]).append(marks.charAt(2 * i));
			b.append(app.scores[i]).append(marks.charAt(2 * i + 1));
		}
		b.append(app.savedNameA).append('&').append(app.savedNameB).append('$').append(app.savedNameC).append('+');
		data = b.toString();
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			byte[] bytes = data.getBytes();
			if (rs.getNumRecords() == 0) {
				rs.addRecord(bytes, 0, bytes.length);
			} else {
				rs.setRecord(1, bytes, 0, bytes.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the name and score off the event thread. A failure is shown for two seconds before
	 * the menu comes back; the local save stands.
	 */
	public void run() {
		try {
			Scorecard.get(app, "?name=" + new String(letters) + "&score=" + score);
		} catch (Exception e) {
			e.printStackTrace();
			message = "Score not sent";
			repaint();
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ie) {
			}
		}
		backToMenu();
	}

	/**
	 * STATE_TOMAINMENU reloads the menu buttons the game unloaded, then shows the main menu.
	 */
	private void backToMenu() {
		LAVALAVA_S2.state = LAVALAVA_S2.STATE_TOMAINMENU;
		app.mode = 1;
		app.d.setCurrent(app.menuc);
	}
}
