package selvoNo.player.ai;

import selvoNo.board.Board;
import selvoNo.board.GameStatus;
import selvoNo.player.Player;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MinimaxPlayer extends AiPlayer {

	/** The strategy used to adapt the Minimax tree to the scenario. */
	private Strategy strategy;

	public MinimaxPlayer(Color color, Strategy strategy) {
		super(color);
		this.strategy = strategy;
		// Each new minimax player perturbs its own weights by 0.25, so two players of the same
		// strategy can score boards differently.
		getWeights().mutate(0.25f);
	}

	public MinimaxPlayer(Player player, Strategy strategy) {
		super(player);
		this.strategy = strategy;
		getWeights().mutate(0.25f);
	}

	@Override
	public final int chooseColumn(Board board) {
		setStartNanos(System.nanoTime());

		/**
		 * The order of players mattters since we're trying to minimize each
		 * other's maximization.
		 */
		ArrayDeque<Integer> turnOrder = new ArrayDeque<Integer>();
		// Builds the rotation starting at the current player, then wraps to those before it; e.g.
		// players A,B,C with B current gives B,C,A.
		boolean reachedCurrentPlayer = false;
		/** Starts with the current player, through the end of the player list. */
		for (Player player : board.getPlayers()) {
			if (player == board.getCurrentPlayer()) {
				reachedCurrentPlayer = true;
			}
			if (reachedCurrentPlayer) {
				turnOrder.addLast(player.getId());
			}
		}
		/** Finish with the players listed before the current player. */
		for (Player player : board.getPlayers()) {
			if (player == board.getCurrentPlayer()) {
				break;
			}
			turnOrder.addLast(player.getId());
		}
		
		/**
		 * With a single player, add an extra id that doesn't match anyone
		 * else's, so there is always an opponent to evaluate.
		 */
		if (turnOrder.size() <= 1) {
			// The sentinel id matches no token, so opponent evaluation has at least one entry and
			// Collections.max never sees an empty list.
			turnOrder.addLast(Integer.MAX_VALUE);
		}
		
		/** Recursively calculate what the best move is. */
		int[][] boardArray = board.toIdMatrix();
		// Ids are used both in the matrix and the turn order, so player ids must be distinct for
		// the search to tell players apart.
		int column = bestColumn(boardArray, board.getSettings().getWinLength(), board.getCurrentPlayer().getId(), turnOrder, board.getPlayerIdsExcluding(this));

		/**
		 * Wait until after the lookahead runs to ensure a minimum time delay
		 * before the board repaints to its final state.
		 */
		enforceMinimumDelay();

		makeMove(board, column);
		return column;
	}

	/**
	 * Scores every playable column with minimax and returns the best one,
	 * preferring the center on ties.
	 * 
	 * @param boardArray
	 *            A 2d board array of player ids.
	 */
	private int bestColumn(int[][] boardArray, int winLength, int playerID, ArrayDeque<Integer> turnOrder, List<Integer> opponentIds) {
		
		/** Retrieve and rotate the player order inwards. */
		List<Branch> branches = childMoves(boardArray, turnOrder.peekFirst(), winLength);
		// The first id moves the root branches; rotating before recursion makes the next id the
		// first to reply.
		turnOrder.addLast(turnOrder.removeFirst());
		List<Double> scores = new ArrayList<Double>(branches.size());

		for (Branch branch : branches) {
			/** 5 is the number of turns to fictionally play out. */
			scores.add(Double.valueOf(minimax(branch, winLength, playerID, turnOrder.clone(), false, 5)));
		}
		
		/** Find the best scored moves and select the one the most centered. */
		Double bestScore = Collections.max(scores);
		// Scores are indexed by branch position, so distances are measured with each branch's column.
		int center = boardArray[0].length / 2;
		// indexOf returns the first exact best, so ties start from the leftmost and only strictly
		// closer columns replace it, keeping left on equal distance.
		int distanceFromCenter = Math.abs(center - branches.get(scores.indexOf(bestScore)).getColumn());
		int scoredIndex = scores.indexOf(bestScore);

		for (int i = 0; i < scores.size(); i++) {
			/** Check to see if two scores is close enough to be equal. */
			if (Math.abs(scores.get(i).doubleValue() - bestScore.doubleValue()) < 0.0001) {
				if (Math.abs(center - branches.get(i).getColumn()) < distanceFromCenter) {
					/** Prefer the center, then the left side. */
					distanceFromCenter = Math.abs(center - branches.get(i).getColumn());
					scoredIndex = i;
				}
			}
		}
		
		/** If a losing score is chosen force the best play. */
		final double losingThreshold = -1E9;
		// Scores below -1E9 come only from a forced loss, since win scores sit near
		// Integer.MIN_VALUE.
		if (bestScore < losingThreshold) {
			int column = Board.findBestMove(boardArray, opponentIds, winLength);
			if (column != -1) {
				return column;
			}
		}
		return branches.get(scoredIndex).getColumn();
	}

	private List<Branch> childMoves(int[][] boardArray, int playerID, int winLength) {
		List<Branch> branches = new ArrayList<Branch>();
		for (int column = 0; column < boardArray[0].length; column++) {
			if (!Board.isColumnFull(boardArray, column)) {
				int[][] board = Board.copyGrid(boardArray);
				GameStatus outcome = Board.applyMove(board, winLength, playerID, column);
				branches.add(new Branch(this, board, column, outcome));
			}
		}
		return branches;
	}

	/**
	 * Recursive minimax algorithm, returns scores.
	 *
	 * @param branch
	 *            The current sub-tree.
	 * @param winLength
	 *            How many placements are required to make a line.
	 * @param playerID
	 *            The id of the player making plays, maximizing their position.
	 * @param turnOrder
	 * @param maximize
	 *            true = maximizing position, false = minimizing.
	 * @param depth
	 *            How deep into the tree left to compute.
	 * @return The score of the branch.
	 */
	private double minimax(Branch branch, int winLength, int playerID, ArrayDeque<Integer> turnOrder, boolean maximize,
			int depth) {
		// Finished games and exhausted depth both fall to the leaf evaluation.
		if (depth > 0 && branch.getOutcome() != GameStatus.won && branch.getOutcome() != GameStatus.draw) {
			int currentPlayerID = turnOrder.peekFirst();

			/** Pass turn (by rotating the turn order inwards). */
			turnOrder.addLast(turnOrder.removeFirst());

			List<Branch> branches = childMoves(branch.getBoard(), currentPlayerID, winLength);
			List<Double> scores = new ArrayList<Double>();
			for (Branch childBranch : branches) {
				// A child is a maximizing node only when the player to move next is the searching
				// player.
				boolean nextIsMax = turnOrder.peekFirst().intValue() == playerID;
				// Cloning keeps sibling branches from seeing each other's rotations.
				scores.add(Double.valueOf(minimax(childBranch, winLength, playerID, turnOrder.clone(), nextIsMax, depth - 1)));
			}
			
			if (maximize) {
				// An empty child list (full board not marked draw) would make max/min throw.
				return Collections.max(scores);
			}
			else {
				return Collections.min(scores);
			}
		}
		else {
			/**
			 * Leaf node or maximum depth reached: end recursion by evaluating
			 * the board for the max/min score.
			 */
			double score = 0;

			/** Assess the status of the endgame. */
			// The player who made the last move is at the back of the turn order, so a win by anyone
			// else is a loss for the searching player.
			boolean lost = turnOrder.peekLast().intValue() != playerID;
			int winScore = (lost) ? Integer.MIN_VALUE : Integer.MAX_VALUE;
			if (branch.getOutcome() == GameStatus.won) {
				/** Adjust by the number of tokens placed, so the timing of the win matters. */
				int[][] board = branch.getBoard();
				int cellsPlaced = 0;
				for (int x = 0; x < board.length; x++) {
					for (int y = 0; y < board[x].length; y++) {
						if (board[x][y] != 0) {
							cellsPlaced++;
						}
					}
				}
				// More tokens mean a later win: added to a loss and subtracted from a win, shifting
				// each extreme toward zero; e.g. 10 tokens turns MIN_VALUE into MIN_VALUE+10.
				score = winScore + ((lost) ? cellsPlaced : -cellsPlaced);
			}
			else if (branch.getOutcome() == GameStatus.draw) {
				score = 0;
			}
			else {
				double currentPlayerHeuristic = Board.evaluateBoard(branch.board, winLength, playerID, this.getWeights());
				
				ArrayList<Double> opponentHeuristics = new ArrayList<Double>();
				for (int opponentID : turnOrder) {
					if (opponentID != playerID) {
						opponentHeuristics.add(Board.evaluateBoard(branch.board, winLength, opponentID, this.getWeights()));
					}
				}
				// Only the strongest opponent counts against this player's heuristic.
				double bestOpponentHeuristic = Collections.max(opponentHeuristics);
				
				score = strategy.evaluate(maximize, currentPlayerHeuristic, bestOpponentHeuristic);

				/** If this is a minimizing node, be negative, otherwise be positive. */
				score = (maximize) ? score : -score;
			}

			/** Tabulate the score, modified by scenario and maximizing. */
			return score;
		}
	}

	@Override
	public final String getTypeName() {
		// Appending the strategy name separates minimax players of different strategies in
		// listings.
		return super.getTypeName() + strategy.name();
	}

}
