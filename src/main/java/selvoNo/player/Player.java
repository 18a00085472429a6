package selvoNo.player;

import selvoNo.board.Board;
import selvoNo.board.HeuristicWeights;
import selvoNo.player.ai.AiPlayer;

import java.awt.Color;

/**
 * Each player gets its id from the shared static counter at construction; ids are not unique
 * unless incrementCount is called between creations.
 */
public abstract class Player {
	private Color color;
	private int id;
	private HeuristicWeights weights = new HeuristicWeights();

	/** Running count whose current value becomes the id of each newly created player. */
	private static int playerCount;

	public Player(Color color) {
		this.color = color;
		// The counter is read, not advanced, so two players built without incrementCount share an
		// id.
		this.id = playerCount;
	}
	
	/** Copies the color and id of another player. */
	public Player(Player player) {
		this.color = player.color;
		this.id = player.id;
	}

	public static void resetCount() {
		Player.playerCount = 0;
	}
	
	public static void incrementCount() {
		Player.playerCount++;
	}

	public final HeuristicWeights getWeights() {
		return this.weights;
	}

	/**
	 * A move from a player not on this board is silently ignored: no token is dropped and the turn
	 * does not pass.
	 */
	public final void makeMove(Board board, int column) {
		boolean onBoard = false;
		/** Only players taking part in this board may move. */
		for (Player player : board.getPlayers()) {
			if (player == this) {
				onBoard = true;
			}
		}
		if (onBoard) {
			board.dropToken(this, column); /** Add token to the board */
			board.nextPlayer(); /** Switch current player */

			// If the next player is an AiPlayer its choice runs here, which itself calls makeMove,
			// so consecutive AI turns chain recursively until a human is up or the game ends.
			if (board.getCurrentPlayer() instanceof AiPlayer && !board.isOver()) {
				((AiPlayer) board.getCurrentPlayer()).chooseColumn(board);
			}
		}
	}

	/**
	 * Unlike the column form, this overload does not check that the player belongs to the board.
	 */
	public final void makeMove(Board board, int row, int column) {
		board.placeToken(this, column, row);
		board.nextPlayer(); /** Switch current player */

		if (board.getCurrentPlayer() instanceof AiPlayer && !board.isOver()) {
			((AiPlayer) board.getCurrentPlayer()).chooseColumn(board);
		}
	}

	/** Returns the name of the player type without specific details. */
	public String getTypeName() {
		return this.getClass().getSimpleName();
	}
	
	public final String getLabel() {
		return PlayerLabel.forPlayer(this);
	}

	public final String getDescription() {
		// The description is the label followed directly by the id, with no separator.
		return PlayerLabel.forPlayer(this) + this.id;
	}

	public final void setColor(Color color) {
		this.color = color;
	}

	public final Color getColor() {
		return this.color;
	}

	public final int getId() {
		return this.id;
	}
	
}
