package selvoNo.player.ai;

/**
 * The ways a minimax player can score a position that is not yet won or drawn.
 */
public enum Strategy {
	/**
	 * Scores a position as the player's heuristic less the strongest opponent's.
	 */
	balanced {
		@Override
		public double evaluate(boolean maximize, double currentPlayerHeuristic, double bestOpponentHeuristic) {
			// Maximize is ignored, so the score is always from the player's side. For example,
			// heuristics of 5 and 3 give 2 at any node.
			return currentPlayerHeuristic - bestOpponentHeuristic;
		}
	};

	/**
	 * Scores a position from the heuristics of the player and of its strongest opponent.
	 * 
	 * @param maximize
	 *            true if the position is scored at a maximizing node
	 * @param currentPlayerHeuristic
	 *            the heuristic of the player making plays
	 * @param bestOpponentHeuristic
	 *            the highest heuristic among the opponents
	 * @return the score of the position
	 */
	public abstract double evaluate(boolean maximize, double currentPlayerHeuristic, double bestOpponentHeuristic);
}
