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

		/** Column that sets up or makes a line for the current player. */
		int lineAttackingColumn = -1;
		// Preference order: a winning column, then the best building move, then the last column
		// played if still open, then a random column.
		lineAttackingColumn = board.findWinningColumn(this);
		
		/** Good line chance for the current player. */
		int lineBuildingColumn = -1;
		lineBuildingColumn = board.findBestMoveFor(this);

		/** Token to place, chosen in this order. */
		int column = (lineAttackingColumn != -1) ? lineAttackingColumn
				: (lineBuildingColumn != -1) ? lineBuildingColumn
						: (lastColumn != -1 && !board.isColumnFull(lastColumn)) ? lastColumn
								: RandomPlayer.randomColumn(board);

		enforceMinimumDelay();
		// makeMove may trigger the next AI's turn before this method returns.
		makeMove(board, column);
		return column;
	}

}
