package selvoNo.player.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import selvoNo.board.Board;
import selvoNo.board.GameStatus;
import selvoNo.player.Player;
import selvoNo.player.PlayerType;

/**
 * Each agent on a forced position.
 */
public class AgentTest {

	/**
	 * A user against an agent of the given type, as a type change makes it; the agent is to move and the game is
	 * paused, so no reply follows its move.
	 */
	private static Board boardWith(PlayerType type, int columns, int rows, int[] userColumns, int[] agentColumns) {
		Player.resetCount();
		Board board = new Board(new gui.Board(columns, rows));
		Player user = board.getPlayers().get(0);
		// The agent is swapped in the way a type change does it, keeping the replaced player's id
		// and color.
		board.replacePlayer(board.getPlayers().get(1), type.createPlayerFrom(board.getPlayers().get(1)));
		Player agent = board.getPlayers().get(1);
		for (int column : userColumns)
			board.dropToken(user, column);
		for (int column : agentColumns)
			board.dropToken(agent, column);
		// This makes the agent the current player.
		board.nextPlayer();
		return board;
	}

	@Test
	public void minimaxAndGreedyTakeAnImmediateWin() {
		for (PlayerType type : new PlayerType[] { PlayerType.minimax_agent, PlayerType.greedy_agent }) {
			// On 5 by 4, the user's tokens sit apart on the bottom row and the agent has three
			// stacked in column 1. The top of column 1 wins. chooseColumn also plays the column,
			// as the grid check shows.
			Board board = boardWith(type, 5, 4, new int[] { 0, 2, 4 }, new int[] { 1, 1, 1 });
			Player agent = board.getCurrentPlayer();
			assertEquals(type.getName(), 1, ((AiPlayer) agent).chooseColumn(board));
			assertSame(agent, board.getGrid()[3][1].getOwner());
			assertEquals(GameStatus.won, board.getStatus());
		}
	}

	@Test
	public void minimaxAndGreedyBlockAnImmediateWin() {
		for (PlayerType type : new PlayerType[] { PlayerType.minimax_agent, PlayerType.greedy_agent }) {
			// The roles are swapped: the user has three in column 1, and the agent must take its
			// top cell.
			Board board = boardWith(type, 5, 4, new int[] { 1, 1, 1 }, new int[] { 0, 2, 4 });
			Player agent = board.getCurrentPlayer();
			assertEquals(type.getName(), 1, ((AiPlayer) agent).chooseColumn(board));
			assertSame(agent, board.getGrid()[3][1].getOwner());
		}
	}

	/**
	 * A third player, who moves after the agent and before the user, has three in column 0; the other open column
	 * leaves the third player no move but the win, and blocking ends the game in a draw.
	 */
	@Test
	public void minimaxBlocksAnOpponentWhoseWinAnotherOpponentFollows() {
		Board board = boardWith(PlayerType.minimax_agent, 4, 4, new int[0], new int[0]);
		Player third = PlayerType.user.createPlayer();
		board.getPlayers().add(third);
		Player[] byId = { null, board.getPlayers().get(0), board.getPlayers().get(1), third };
		// Each entry is a column listing the ids that drop into it, bottom up. Column 0 gets three
		// of the third player's, column 1 keeps one open cell, and columns 2 and 3 fill up.
		int[][] columns = { { 3, 3, 3 }, { 1, 2, 1 }, { 2, 1, 2, 1 }, { 1, 2, 1, 2 } };
		for (int column = 0; column < columns.length; column++)
			for (int id : columns[column])
				board.dropToken(byId[id], column);
		assertEquals(0, ((AiPlayer) board.getCurrentPlayer()).chooseColumn(board));
	}

	@Test
	public void minimaxPrefersTheMostCenteredColumnOfTiedWinsOnceAColumnIsFull() {
		// Column 0 fills with user, user, agent, agent. The agent then wins on top of column 1 or
		// of column 4, and column 1 lies nearer the center column, 2.
		Board board = boardWith(PlayerType.minimax_agent, 5, 4, new int[] { 0, 0, 2, 3 },
				new int[] { 0, 0, 1, 1, 1, 4, 4, 4 });
		assertEquals(1, ((AiPlayer) board.getCurrentPlayer()).chooseColumn(board));
	}

	@Test
	public void randomPlaysAnOpenColumn() {
		// On a 3 by 1 board with columns 0 and 2 taken, column 1 is the only open move.
		Board board = boardWith(PlayerType.random_agent, 3, 1, new int[] { 0 }, new int[] { 2 });
		Player agent = board.getCurrentPlayer();
		assertEquals(1, ((AiPlayer) agent).chooseColumn(board));
		assertSame(agent, board.getGrid()[0][1].getOwner());
	}
}
