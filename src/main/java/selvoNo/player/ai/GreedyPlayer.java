package selvoNo.player.ai;

import selvoNo.board.Board;
import selvoNo.player.Player;

import java.awt.Color;

public final class GreedyPlayer extends AiPlayer {
	
	public GreedyPlayer(Color color) {
		super(color);
	}
	
	public GreedyPlayer(Player player) {
		super(player);
	}
	
	@Override
	public final int chooseColumn(Board board) {
		setStartNanos(System.nanoTime());

		/** Last column played, or -1 if there is none. */
		final int lastColumn = board.getLastColumn();

		/** Column that makes a line for the current player. */
		// Preference order: a winning column, then a column that blocks an opponent's line, then the
		// last column played if still open, then a random column.
		int lineAttackingColumn = board.findWinningColumn(this);
		
		/** Column where an opponent would make a line with their next move. */
		int lineBlockingColumn = board.findBestMoveFor(this);

		/** Token to place, chosen in this order. */
		int column = (lineAttackingColumn != -1) ? lineAttackingColumn
				: (lineBlockingColumn != -1) ? lineBlockingColumn
						: (lastColumn != -1 && !board.isColumnFull(lastColumn)) ? lastColumn
								: RandomPlayer.randomColumn(board);

		enforceMinimumDelay();
		// makeMove may trigger the next AI's turn before this method returns.
		makeMove(board, column);
		return column;
	}

}
