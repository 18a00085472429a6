package selvoNo.player.ai;

import selvoNo.board.GameStatus;

/** Stores a board together with the move that produced it, used in Minimax. */
class Branch {
	/** The column played to reach this board. */
	private int column;
	
	/** The board after the move. */
	int[][] board;
	private GameStatus outcome;
	
	/**
	 * The player argument is not stored.
	 */
	public Branch(MinimaxPlayer player, int[][] board, int column, GameStatus outcome) {
		this.board = board;
		this.column = column;
		this.outcome = outcome;
	}

	public int[][] getBoard() {
		// The array is returned directly; children copy it before modifying it.
		return board;
	}

	public int getColumn() {
		return column;
	}

	public GameStatus getOutcome() {
		return outcome;
	}
	
}
