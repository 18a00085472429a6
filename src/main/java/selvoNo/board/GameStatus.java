package selvoNo.board;

/**
 * each game which is being played can have 3 possible statuses:
 * - won
 * - drawn
 * - still playing
 *
 */
public enum GameStatus {
	/**
	 * the game is won by one of the players
	 */
	won,
	/**
	 * the game is drawn: the board is full and no one has won the game
	 */
	draw,
	/**
	 * the game is going on, so the board is still not full and no one won yet
	 */
	playing;
}
