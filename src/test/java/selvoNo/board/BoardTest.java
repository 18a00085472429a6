/*
 * Checks the Board's rules by building each board from fresh gui.Board settings and recording what
 * it reports to its listeners. Some tests place or drop tokens directly for one player, while
 * others go through the current player's makeMove so that turns pass in order. Each test checks
 * the grid, the status and the recorded events.
 */
package selvoNo.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import selvoNo.player.Player;

/**
 * The rules of the board: wins, draws, full columns, gravity and the board's shape.
 */
public class BoardTest {

	/**
	 * Records what a board tells its listeners.
	 */
	private static final class Events implements BoardListener {
		/**
		 * Winners are kept in the order onWin reports them, so a test can check that there was
		 * exactly one.
		 */
		final List<Player> winners = new ArrayList<Player>();
		int draws;
		int changes;

		public void onDraw() {
			draws++;
		}

		public void onWin(Player player) {
			winners.add(player);
		}

		/**
		 * Placements are not counted; the tests read the grid instead.
		 */
		public void onTokenPlaced() {
		}

		public void onBoardChanged() {
			changes++;
		}
	}

	private static Board newBoard(int columns, int rows, GameMode mode, Events events) {
		// The count is reset so that each board's players get ids from a fresh start.
		Player.resetCount();
		Board board = new Board(new gui.Board(columns, rows, mode));
		board.addListener(events);
		return board;
	}

	@Test
	public void fourInALineWinsInEveryDirection() {
		// A single player places each line of four cells on an empty board, so any win can only
		// come from that line.
		int[][][] lines = {
				{ { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 } }, // horizontal
				{ { 5, 0 }, { 5, 1 }, { 5, 2 }, { 5, 3 } }, // vertical
				{ { 1, 0 }, { 2, 1 }, { 3, 2 }, { 4, 3 } }, // diagonal
				{ { 6, 0 }, { 5, 1 }, { 4, 2 }, { 3, 3 } } }; // anti-diagonal
		for (int[][] line : lines) {
			Events events = new Events();
			Board board = newBoard(7, 6, GameMode.USER_VS_USER, events);
			Player player = board.getPlayers().get(0);
			for (int[] cell : line) {
				// This is checked before each placement, so the win must come with the fourth
				// token and not earlier.
				assertTrue(events.winners.isEmpty());
				board.placeToken(player, cell[0], cell[1]);
			}
			// The line is used as the failure message, so a failure shows which direction did not
			// win.
			assertEquals(Arrays.deepToString(line), Arrays.asList(player), events.winners);
			assertEquals(GameStatus.won, board.getStatus());
			assertTrue(board.isOver());
		}
	}

	@Test
	public void aFullBoardWithoutALineIsADraw() {
		Events events = new Events();
		Board board = newBoard(2, 2, GameMode.USER_VS_USER, events);
		// On a 2 by 2 board no line of four fits, so the fourth move fills the board and must end
		// in a draw rather than a win.
		for (int column : new int[] { 0, 0, 1 }) {
			board.getCurrentPlayer().makeMove(board, column);
			assertEquals(0, events.draws);
		}
		board.getCurrentPlayer().makeMove(board, 1);
		assertEquals(1, events.draws);
		assertEquals(GameStatus.draw, board.getStatus());
		assertTrue(events.winners.isEmpty());
	}

	@Test
	public void aSevenBySixBoardHasSevenColumnsOfSix() {
		Board board = newBoard(7, 6, GameMode.USER_VS_USER, new Events());
		Player player = board.getPlayers().get(0);
		for (int row = 0; row < 6; row++) {
			assertFalse(board.isColumnFull(6));
			// Each drop fills the lowest free row, counting up from row 0 in grid[row][column].
			board.dropToken(player, 6);
			assertSame(player, board.getGrid()[row][6].getOwner());
		}
		assertTrue(board.isColumnFull(6));
		// Once column 6 is full, only columns 0 to 5 are listed, in ascending order.
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), board.getAvailableColumns());
	}

	@Test
	public void gravityDropsBuildModeTokensToTheBottom() {
		Events events = new Events();
		Board board = newBoard(7, 6, GameMode.BUILD_BOARD_MODE, events);
		Player first = board.getCurrentPlayer();
		// In build mode, makeMove with a row and a column puts the token on that exact cell, which
		// leaves gaps below it.
		first.makeMove(board, 3, 2);
		Player second = board.getCurrentPlayer();
		second.makeMove(board, 5, 2);
		assertSame(first, board.getGrid()[3][2].getOwner());
		assertSame(second, board.getGrid()[5][2].getOwner());

		// Gravity reports one board change and keeps the order of the tokens: the one from row 3
		// falls to row 0, and the one from row 5 lands on it in row 1.
		board.applyGravity();
		assertEquals(1, events.changes);
		assertSame(first, board.getGrid()[0][2].getOwner());
		assertSame(second, board.getGrid()[1][2].getOwner());
		assertNull(board.getGrid()[3][2]);
		assertNull(board.getGrid()[5][2]);
		// After gravity, the next drop lands in row 2, right above the settled tokens.
		board.dropToken(first, 2);
		assertSame(first, board.getGrid()[2][2].getOwner());
	}

	@Test
	public void aBoardWithoutSquaresIsRefused() {
		// A zero or negative count of columns or rows must be refused. fail reports the size that
		// got through.
		int[][] sizes = { { 0, 6 }, { 7, -1 }, { -7, -6 } };
		for (int[] size : sizes) {
			try {
				new gui.Board(size[0], size[1]);
				fail(Arrays.toString(size));
			} catch (IllegalStateException expected) {
				assertEquals("There must at least be some squares to put checkers in.", expected.getMessage());
			}
		}
	}
}
