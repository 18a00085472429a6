/*
 * Drives the program's screens the way a user would. The setup panel is put in a frame, a mode is
 * picked, buttons are pressed and mouse clicks are sent to the board view, all on the event
 * thread, and then the Board behind the screen is checked. Components are found by walking the
 * container tree. Two tests build a Board and an OptionsPanel directly, without any window.
 */
package selvoNo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthButtonUI;

import org.junit.After;
import org.junit.Test;

import selvoNo.board.Board;
import selvoNo.board.BoardListener;
import selvoNo.board.GameMode;
import selvoNo.board.GameStatus;
import selvoNo.board.Token;
import selvoNo.player.Player;
import selvoNo.player.ai.GreedyPlayer;
import selvoNo.view.setup.GameSetup;

/**
 * The setup and game screens as the program joins them, under Xvfb.
 */
public class GameScreenTest {
	private JFrame frame;
	private JPanel panel;

	@After
	public void closeFrame() {
		// frame is null in the tests that open no window.
		if (frame != null)
			frame.dispose();
	}

	/** All the components of the given class below the container. */
	private static <T> List<T> find(Container container, Class<T> type) {
		// The search is depth first and adds each component before its children, so get(0) returns
		// the first match in that order.
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	/** The button with the given text below the container. */
	private static AbstractButton button(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class))
			if (text.equals(button.getText()))
				return button;
		// Throwing here fails the test at once, instead of handing a null to the caller.
		throw new AssertionError("no button " + text);
	}

	/** Presses the button with the given text below the container, on the event thread. */
	private static void press(Container container, String text) throws Exception {
		final AbstractButton button = button(container, text);
		// invokeAndWait returns only after the button's listeners have run, so a screen switch is
		// finished before the caller looks for new components.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Opens the program's window on the setup panel. */
	private void openSetup() {
		panel = new GameSetup().createPanel();
		// The setup panel must sit inside a window, because GameSetup.show packs the window that
		// holds the panel.
		frame = gui.Board.createFrame("Four in a Row", panel, true, 800, 500, true, null, null, null);
	}

	/** Starts a game in the given mode from the setup panel. */
	private Board start(final GameMode mode) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The mode combo box is the only combo box on the setup form, so it is the first
				// one found.
				find(panel, JComboBox.class).get(0).setSelectedItem(mode);
			}
		});
		press(panel, "Start game");
		// The game is read from the OptionsPanel's game field, which this test can reach because
		// it is in the same package.
		return find(panel, OptionsPanel.class).get(0).game;
	}

	private Board startGame(GameMode mode) throws Exception {
		openSetup();
		return start(mode);
	}

	/** Clicks the board view on the given cell, on the event thread. */
	private void click(final int row, final int column) throws Exception {
		final BoardPanel view = find(panel, BoardPanel.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// This matches BoardPanel's cell size for a 7 by 6 board and aims at the cell's
				// center, with rows counted up from the bottom. With 60 pixel cells, row 3 and
				// column 2 give the point (150, 150).
				int cell = Math.min(view.getWidth() / 7, view.getHeight() / 6);
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						column * cell + cell / 2, (5 - row) * cell + cell / 2, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	@Test
	public void startingFromTheSetupPanelShowsTheGameScreen() throws Exception {
		// The cross-platform look is installed first, so a Synth UI on the button must come from
		// createFrame.
		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		openSetup();
		assertTrue(button(panel, "Start game").getUI() instanceof SynthButtonUI);
		Board game = start(GameMode.USER_VS_AGENT);
		assertEquals(1, find(panel, BoardPanel.class).size());
		// The grid has the spinners' default 6 rows, and each row has 7 columns.
		assertEquals(6, game.getGrid().length);
		assertEquals(7, game.getGrid()[0].length);
		assertEquals(GameMode.USER_VS_AGENT, game.getSettings().getMode());
		assertEquals(2, find(panel, PlayerPanel.class).size());
	}

	@Test
	public void aClickDropsATokenOnceUnpaused() throws Exception {
		Board game = startGame(GameMode.USER_VS_USER);
		Player first = game.getCurrentPlayer();
		// Before Unpause agents is pressed, the click must leave the column empty. The sleep gives
		// any move time to show up.
		click(3, 2);
		Thread.sleep(200);
		assertNull(game.getGrid()[0][2]);

		press(panel, "Unpause agents");
		click(3, 2);
		// BoardPanel makes the move on a thread of its own, so this polls up to 50 times at 100
		// ms.
		for (int i = 0; i < 50 && game.getGrid()[0][2] == null; i++)
			Thread.sleep(100);
		assertSame(first, game.getGrid()[0][2].getOwner());
		// The token falls to row 0 rather than staying in the clicked row 3.
		assertNull(game.getGrid()[3][2]);
	}

	@Test
	public void aBuildModeClickFillsTheClickedCell() throws Exception {
		Board game = startGame(GameMode.BUILD_BOARD_MODE);
		Player first = game.getCurrentPlayer();
		// A build mode click places the token on the event thread, so the grid can be checked at
		// once with no waiting.
		click(3, 2);
		assertSame(first, game.getGrid()[3][2].getOwner());
		assertNull(game.getGrid()[0][2]);
	}

	@Test
	public void quitShowsTheSetupFormAgain() throws Exception {
		startGame(GameMode.USER_VS_USER);
		// Quitting shows the setup form again, and pressing Start game from it builds a new game
		// screen.
		press(panel, "Quit back to the main menu");
		assertTrue(find(panel, BoardPanel.class).isEmpty());
		press(panel, "Start game");
		assertEquals(1, find(panel, BoardPanel.class).size());
	}

	@Test
	public void aTypeChangeHandsTheTokensOver() {
		Player.resetCount();
		Board game = new Board(new gui.Board(7, 6));
		Player old = game.getPlayers().get(1);
		game.dropToken(old, 0);
		OptionsPanel options = new OptionsPanel(game);
		// Choosing a new type in the second player's box swaps in a player of that type, without
		// any window.
		find(options, PlayerPanel.class).get(1).typeBox.setSelectedItem("Greedy Agent");

		Player replaced = game.getPlayers().get(1);
		assertTrue(replaced instanceof GreedyPlayer);
		assertEquals(old.getId(), replaced.getId());
		// The token that the old player dropped now belongs to the new player.
		assertSame(replaced, game.getGrid()[0][0].getOwner());
	}

	@Test
	public void anAgentGamePlaysToItsEndOnceUnpaused() throws Exception {
		Player.resetCount();
		Board game = new Board(new gui.Board(4, 2, GameMode.AGENT_VS_AGENT));
		// The latch is released by the first win or draw that the board reports.
		final CountDownLatch end = new CountDownLatch(1);
		game.addListener(new BoardListener() {
			public void onDraw() {
				end.countDown();
			}

			public void onWin(Player player) {
				end.countDown();
			}

			public void onTokenPlaced() {
			}

			public void onBoardChanged() {
			}
		});
		OptionsPanel options = new OptionsPanel(game);
		press(options, "Unpause agents");
		// This waits up to 30 seconds for the agents to end the game.
		assertTrue(end.await(30, TimeUnit.SECONDS));
		assertTrue(game.isOver());
		assertTrue(game.getStatus() != GameStatus.playing);
		int tokens = 0;
		for (Token[] row : game.getGrid())
			for (Token token : row)
				if (token != null)
					tokens++;
		// With only 2 rows, a win needs a horizontal line of four tokens, and a draw fills all 8
		// cells, so there are at least 4 tokens either way.
		assertTrue(tokens >= 4);
	}
}
