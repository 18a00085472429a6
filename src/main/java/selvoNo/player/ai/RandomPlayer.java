/*
 * Computer player that plays a random open column, using the shared minimum delay; its static
 * column picker is also GreedyPlayer's last fallback.
 */
package selvoNo.player.ai;

import selvoNo.board.Board;
import selvoNo.player.Player;

import java.awt.Color;
import java.util.List;
import java.util.Random;

public final class RandomPlayer extends AiPlayer {
	
	public RandomPlayer(Color color) {
		super(color);
	}
	
	public RandomPlayer(Player player) {
		super(player);
	}
	
	@Override
	public final int chooseColumn(Board board) {
		setStartNanos(System.nanoTime());

		/** Token to place, chosen randomly. */
		int column = randomColumn(board);
		
		enforceMinimumDelay();
		makeMove(board, column);
		return column;
	}
	
	public static int randomColumn(Board board) {
		/** Token to place, chosen randomly, or -1 if no column is available. */
		List<Integer> availableColumns = board.getAvailableColumns();
		if (availableColumns.size() > 0) {
			// Indexes the list of open columns, so a full column is never picked; with open
			// columns 1, 4 and 6, index 2 plays column 6.
			return availableColumns.get(new Random().nextInt(availableColumns.size()));
		}
		else {
			// Reached when every column is full.
			return -1;
		}
	}

}
