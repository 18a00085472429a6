package selvoNo.board;

import selvoNo.player.Player;
import selvoNo.player.PlayerType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Our board. Holds a matrix with Token and an ArrayList with the players. Has constructors, changers
 * and getters. Also keeps track of the next player. Can tell whether the board is full or not.
 * 
 *
 */
public final class Board {
	/**
	 * True if the game is finished
	 */
	private boolean over;

	/**
	 * The column where the last token was placed.
	 */
	private int lastColumn;

	/**
	 * The status of the game: won, draw or still playing
	 */
	private GameStatus status;

	/**
	 * The players on this board
	 */
	private ArrayList<Player> players;

	/**
	 * Our board
	 */
	private Token[][] grid;

	/**
	 * Array containing how full every column is
	 */
	private int[] columnHeights;

	/**
	 * Colors of our board.
	 */
	private Color darkColor, grayColor;

	/**
	 * The player that will play the next turn (for example, after one player plays, the other player will become
	 * the current player.
	 */
	private Player currentPlayer;

	/**
	 * The settings used to create the board
	 */
	private gui.Board settings;

	/**
	 * The listeners listening to this board
	 */
	private List<BoardListener> listeners;

	/**
	 * Creates a board from the given settings
	 * 
	 * @param settings
	 *            the settings used to create this board
	 */
	public Board(gui.Board settings) {
		// Players are added according to the mode, and index 0 moves first. A mode that falls to
		// default adds no players, so the get(0) below would throw.
		players = new ArrayList<Player>();
		grid = new Token[settings.getRows()][settings.getColumns()];
		columnHeights = new int[settings.getColumns()];
		darkColor = Color.DARK_GRAY;
		grayColor = Color.GRAY;
		this.settings = settings;
		// A new board starts as over. Play only begins once a caller uses setOver(false).
		this.over = true; // For now the board is over
		this.lastColumn = -1;
		switch (this.settings.getMode()) {

			case USER_VS_USER :
				players.add(PlayerType.user.createPlayer());
				players.add(PlayerType.user.createPlayer());
				players.get(0).setColor(Token.blueColor);
				players.get(1).setColor(Token.redColor);
				break;
			case BUILD_BOARD_MODE:
				players.add(PlayerType.user.createPlayer());
				players.add(PlayerType.user.createPlayer());
				players.get(0).setColor(Token.blueColor);
				players.get(1).setColor(Token.redColor);
				break;
			case USER_VS_AGENT :
				players.add(PlayerType.user.createPlayer());
				players.add(PlayerType.minimax_agent.createPlayer());
				players.get(0).setColor(Token.blueColor);
				players.get(1).setColor(Token.redColor);
				break;
			case AGENT_VS_USER :
				players.add(PlayerType.minimax_agent.createPlayer());
				players.add(PlayerType.user.createPlayer());
				players.get(0).setColor(Token.redColor);
				players.get(1).setColor(Token.blueColor);
				break;
			case AGENT_VS_AGENT :
				players.add(PlayerType.minimax_agent.createPlayer());
				players.add(PlayerType.minimax_agent.createPlayer());
				players.get(0).setColor(Token.blueColor);
				players.get(1).setColor(Token.redColor);
				break;
			default :
		}
		// In AGENT_VS_USER the agent is index 0, so it moves first and plays red.
		currentPlayer = players.get(0); // the first player in the list has the first move
		listeners = new ArrayList<BoardListener>();
		status = GameStatus.playing;
	}

	/**
	 * Passes the turn to the next player.
	 */
	public final void nextPlayer() {
		// Turns rotate by list position, found with indexOf. After the last player, play wraps
		// back to index 0.
		if (players.indexOf(currentPlayer) == players.size() - 1) // If it was the last one, the first one plays
			currentPlayer = players.get(0);
		else
			currentPlayer = players.get(players.indexOf(currentPlayer) + 1); // If it wasn't the last one, the
																						// next player plays
	}

	/**
	 * Gets th evaluation of the game for the player.
	 * 
	 * @param p
	 *            the player
	 * @return the evaluation
	 */
	public final double evaluate(Player p) {
		return evaluateBoard(toIdMatrix(), settings.getWinLength(), p.getId(), p.getWeights());
	}

	/**
	 * Removes the player from the board and passes the turn to the next player.
	 * 
	 * @param player
	 *            the player to be removed from the board
	 */
	public final boolean removePlayer(Player player) {
		// Refuses when there are fewer than two players, and leaves the list unchanged.
		if (players.size() < 2) // need at least two players for anything
			return false;
		// The turn passes before the removal, so indexOf can still find the removed player's
		// position.
		if (currentPlayer == player)
			nextPlayer(); // pass the turn to the next player if it was the turn of the one removed
		players.remove(player);
		return true;
	}

	public final void replacePlayer(Player old, Player newPlayer) {
		// The new player takes the old one's slot and keeps the turn order. The remove call then
		// only drops a further occurrence of old, if there is one.
		players.set(players.indexOf(old), newPlayer);
		players.remove(old);
		if (old == currentPlayer)
			currentPlayer = newPlayer;
	}

	/**
	 * Drops the Player on the column. The token gets placed on the bottom of the board if it's the empty. When a
	 * token gets dropped on a column, the height of that column increases, so next time a token can be placed on
	 * it on a higher position.
	 * 
	 * @param column
	 *            the column
	 */
	public final void dropToken(Player player, int column) {
		// The postfix increment places the token at the current height, then raises it. For
		// example, a height of 2 puts the token on row 2 and leaves the height at 3.
		placeToken(player, column, columnHeights[column]++);
	}

	/**
	 * Places a token relative to the given player on the given column on the given row. It then notifies the
	 * listener, if any is present.
	 * 
	 * @param player
	 *            the player, holding a color and an id
	 * @param column
	 *            the column on which the token will be placed
	 * @param row
	 *            the row on which the token will be placed
	 */
	public final void placeToken(Player player, int column, int row) {
		// The grid is indexed [row][column]. Listeners hear onTokenPlaced before the win check, so
		// they can repaint the token before onWin or onDraw fires.
		grid[row][column] = new Token(player);
		// Notifies all the listeners
		for (BoardListener listener : listeners)
			listener.onTokenPlaced();
		// The check only looks at lines through the newly placed cell.
		if (checkWin(toIdMatrix(), settings.getWinLength(), player.getId(), row, column)) { // if the last token won the game
			status = GameStatus.won;
			over = true; // the game's over
			for (BoardListener listener : listeners)
				listener.onWin(player);
		} else {
			// The board counts as a draw only when every stored column height has reached
			// grid.length.
			boolean draw = true;
			for (int height : columnHeights)
				if (height < grid.length) {
					draw = false;
					break;
				}
			if (draw) { // If the board is full and no one won yet
				status = GameStatus.draw;
				over = true; // The game's over in any case
				for (BoardListener listener : listeners)
					listener.onDraw();
			}
		}
		// This is set after all callbacks. During onWin or onDraw, getLastColumn still returns the
		// previous column.
		lastColumn = column;
	}

	/**
	 * This method applies the gravity to the board. Tokens automatically fall to the bottom. When this method is
	 * called, if there are some blank spaces left at the bottom, the tokens above them fall to the bottom.
	 * Basically it re-builds the board, setting the grid like it originally is.
	 */
	public final void applyGravity() {
		// Iterate columns
		for (int column = 0; column < grid[0].length; column++) {
			/*
			 * We'll need to keep track of how many "null" tokens we have encountered while going up, and where
			 * they were to swap them out with filled ones as we find them, so the "null" ones will be pushed
			 * all the way to the top.
			 */
			ArrayList<Integer> nullIndexes = new ArrayList<Integer>();
			// Row 0 is the bottom. nullIndexes stays in ascending order, so entry 0 is always the
			// lowest gap. For example, the column [A, null, B] becomes [A, B, null].
			for (int i = 0; i < grid.length; i++)
				// Iterate rows from the bottom to the top
				if (grid[i][column] == null)
					nullIndexes.add(i);
				// remember this row
				else if (!nullIndexes.isEmpty()) {
					// Move the token down into the lowest empty space
					grid[nullIndexes.get(0)][column] = grid[i][column];
					nullIndexes.remove(0); // getting rid of the space that's now filled

					/*
					 * now at the current row, there is a "null" again, so let's keep track of it as well, while
					 * going up
					 */
					grid[i][column] = null;
					nullIndexes.add(i);
				}
		}
		// Heights are rebuilt because tokens moved. Listeners are notified only once the heights
		// match the grid again.
		recountColumnHeights();
		// Notifies the listeners
		for (BoardListener listener : listeners) {
			listener.onBoardChanged();
		}
	}

	/**
	 * Gets the height of the specified column.
	 * 
	 * @param column
	 *            the column
	 * @return the height of the column
	 */
	private int getColumnHeight(int column) {
		return columnHeights[column];
	}

	/**
	 * Returns true if the given column is filled entirely.
	 * 
	 * @param column
	 *            the column
	 * @return true if the given column is filled entirely, false otherwise
	 */
	public final boolean isColumnFull(int column) {
		// A column is full once its height reaches the number of rows.
		return getColumnHeight(column) >= grid.length;
	}

	/**
	 * Sets the height of the specified column.
	 * 
	 * @param column
	 *            the column
	 * @param height
	 *            the new height
	 */
	private void setColumnHeight(int column, int height) {
		columnHeights[column] = height;
	}

	/**
	 * Recounts how full the columns are.
	 */
	private void recountColumnHeights() {
		// The count includes every non-null cell. It equals the height only when the column has no
		// gaps, as it does after gravity.
		for (int column = 0; column < grid[0].length; column++) {
			int height = 0; // by default the height is 0
			for (int row = 0; row < grid.length; row++)
				if (grid[row][column] != null)
					height++;
			setColumnHeight(column, height); // save the height in the correct column
		}
	}

	/**
	 * Getter for the players.
	 * 
	 * @return the players
	 */
	public final ArrayList<Player> getPlayers() {
		// This returns the live list, so changes made by callers alter the board's players.
		return players;
	}

	/**
	 * Getter for the board grid.
	 * 
	 * @return the board
	 */
	public final Token[][] getGrid() {
		// This returns the live array, so writes bypass heights, listeners and status.
		return grid;
	}

	/**
	 * Getter for the dark color.
	 * 
	 * @return the darkColor
	 */
	public final Color getDarkColor() {
		return darkColor;
	}

	/**
	 * Getter for the gray color
	 * 
	 * @return the grayColor
	 */
	public final Color getGrayColor() {
		return grayColor;
	}

	/**
	 * Getter for the settings of the board
	 * 
	 * @return the settings
	 */
	public final gui.Board getSettings() {
		return settings;
	}

	/**
	 * @return the current player (the one who will play the next move)
	 */
	public final Player getCurrentPlayer() {
		return currentPlayer;
	}

	/**
	 * Sets a new state for the board
	 * 
	 * @param over
	 */
	public final void setOver(boolean over) {
		this.over = over;
	}

	/**
	 * Returns true if the game on this board is over
	 * 
	 * @return true if the game on this board is over
	 */
	public final boolean isOver() {
		return over;
	}

	/**
	 * Returns the status of the game on this board
	 * 
	 * @return
	 */
	public final GameStatus getStatus() {
		return status;
	}

	/**
	 * @return the column where the last token was placed
	 */
	public final int getLastColumn() {
		return lastColumn;
	}

	/**
	 * Adds a listener to this board
	 * 
	 * @param listener
	 */
	public final void addListener(BoardListener listener) {
		listeners.add(listener);
	}

	/**
	 * Turns a Token matrix into a matrix of player's IDs. Useful for the AI we used, as it keeps track of the
	 * board in this format.
	 * 
	 * @return
	 */
	public final int[][] toIdMatrix() {
		// 0 marks an empty cell, so a player with id 0 cannot be told apart from empty space.
		int[][] bm = new int[grid.length][grid[0].length];
		for (int i = 0; i < bm.length; i++)
			for (int j = 0; j < bm[i].length; j++)
				if (grid[i][j] == null)
					bm[i][j] = 0;
				else
					bm[i][j] = grid[i][j].getOwner().getId();
		return bm;
	}

	/**
	 * Applies a move to the board
	 * 
	 * @param bm
	 *            the board to be modified
	 * @param winLength
	 *            the length of a line needed to win
	 * @param playerId
	 *            the id of the player who makes the move
	 * @param column
	 *            the column in which the token will be placed
	 * @return whether the move yields an outcome, a win or a draw or if the game is going on
	 */
	public static GameStatus applyMove(int[][] bm, int winLength, int playerId, int column) {
		// The new row equals the token count. This assumes the column has no gaps and is not full,
		// otherwise the index goes out of bounds.
		int row = countTokensInColumn(bm, column); // get the row on which to place the token
		bm[row][column] = playerId; // applies the move
		if (checkWin(bm, winLength, playerId, row, column))
			return GameStatus.won;
		// The position is a draw only if no winning line was found and every column is full.
		boolean draw = true;
		for (int col = 0; col < bm[0].length; col++)
			if (countTokensInColumn(bm, col) < bm.length) {
				draw = false;
				break;
			}
		if (draw)
			return GameStatus.draw;
		return GameStatus.playing;
	}

	/**
	 * Translates length to a score
	 * 
	 * @param length
	 *            the current length of chained sequence
	 * @return
	 */
	private static int runScore(int length) {
		// Runs of length 0 or 1 score nothing, and longer runs score their square, so a run of 3
		// gives 9.
		if (length <= 1)
			return 0;
		return length * length;
	}

	/**
	 * This method evaluates the board. Loops over the board in every direction trying to get the number of
	 * tokens that the specified player has in a row. It's the brain of the AI.
	 * 
	 * @param bm
	 *            the board
	 * @param winLength
	 *            the number of tokens needed in a row to win the game
	 * @param playerId
	 *            the ID of the player being watched
	 * @param weights
	 *            the weights applied to the runs in each direction
	 * @return the score
	 */
	public static double evaluateBoard(int[][] bm, final int winLength, int playerId, HeuristicWeights weights) {
		double score = 0; // the score variable
		// count is shared by all four scans. It is reset after every line so runs never carry over
		// from one line to the next.
		int count = 0; // local variable used to count how many number are in a row

		/*
		 * Horizontal check: increment the score for the given playerId
		 */
		for (int i = 0; i < bm.length; i++) {
			for (int j = 0; j < bm[0].length; j++) {
				// If the given token belongs to the player, increment count
				if (bm[i][j] == playerId)
					count++;
				else { // If it's a free cell or belongs to the opponent, increase score
					// The run that just ended is scored with the horizontal weight.
					score += runScore(count) * weights.getHorizontal();
					count = 0; // Stat counting again
				}
				// A run of the full win length ends the evaluation at once with the maximum score.
				if (count == winLength)
					return Double.MAX_VALUE; // Jumps right back if it's gonna win
			}

			// A run that reaches the end of a row is scored at 0.5, not the horizontal weight.
			// Vertical runs at the end get 1, and diagonal runs get 2.
			if (count > 0)
				score += runScore(count) * 0.5; // A run reaching the end of the row only gives a partial score

			count = 0; // Starts counting again
		}

		/*
		 * Vertical check
		 */
		for (int j = 0; j < bm[0].length; j++) {
			for (int i = 0; i < bm.length; i++) {
				if (bm[i][j] == playerId)
					count++;
				else {
					score += runScore(count) * weights.getVertical();
					count = 0;
				}
				if (count == winLength)
					return Double.MAX_VALUE;
			}
			if (count > 0)
				score += runScore(count);
			count = 0;
		}

		/*
		 * Diagonal checks. First it augments the board's matrix, shifting each row so that the diagonals become
		 * columns, then proceeds on the same basis of the above checks for the right incidence
		 */
		int[][] augmentMatrix = new int[bm.length][bm[0].length + bm.length - 1];
		for (int i = 0, shift = bm.length - 1; i < bm.length; i++, shift--) {
			for (int j = 0; j < bm[i].length; j++) {
				augmentMatrix[i][j + shift] = bm[i][j];
			}
		}

		for (int j = 0; j < augmentMatrix[0].length; j++) {
			for (int i = 0; i < augmentMatrix.length; i++) {
				if (augmentMatrix[i][j] == playerId)
					count++;
				else {
					score += runScore(count) * weights.getDiagonal();
					count = 0;
				}
				if (count == winLength)
					return Double.MAX_VALUE;
			}
			if (count > 0)
				score += runScore(count) * 2.0;
			count = 0;
		}

		// Left Diagonal (negative)
		augmentMatrix = new int[bm.length][bm[0].length + bm.length - 1];
		// The shift grows with the row here, which lines up the opposite diagonals as columns.
		for (int i = 0, shift = 0; i < bm.length; i++, shift++) {
			for (int j = 0; j < bm[i].length; j++) {
				augmentMatrix[i][j + shift] = bm[i][j];
			}
		}

		for (int j = 0; j < augmentMatrix[0].length; j++) {
			for (int i = 0; i < augmentMatrix.length; i++) {
				if (augmentMatrix[i][j] == playerId)
					count++;
				else {
					score += runScore(count) * weights.getAntiDiagonal();
					count = 0;
				}
				if (count == winLength)
					return Double.MAX_VALUE;
			}
			if (count > 0)
				score += runScore(count) * 2.0;
			count = 0;
		}
		// The fractional part is truncated. A winning board never reaches this line, because it
		// returns Double.MAX_VALUE earlier.
		return (int) score;
	}

	/**
	 * Checks whether the given player has the given length to win in any direction, starting from a specific cell
	 * on the board. The cell should be the last placed token
	 * 
	 * @param bm
	 *            the board
	 * @param winLength
	 *            the number of chained tokens needed to win
	 * @param playerId
	 *            the player id
	 * @param row
	 *            the row
	 * @param col
	 *            the column
	 * @return true if the given player just won
	 */
	private static boolean checkWin(int[][] bm, int winLength, int playerId, int row, int col) {
		int count = 0;
		// Only cells within winLength - 1 of the new token are scanned, clipped to the board
		// edges.
		for (int j = Math.max(0, col - (winLength - 1)); j <= Math.min(bm[0].length - 1, col + (winLength - 1)); j++) {
			// The non-zero test means a player id of 0 can never win.
			if (bm[row][j] != 0&& bm[row][j] == playerId)
				count++;
			else
				count = 0;
			if (count == winLength)
				return true;
		}
		count = 0;
		for (int i = Math.max(0, row - (winLength - 1)); i <= Math.min(bm.length - 1, row + (winLength - 1)); i++) {
			if (bm[i][col] != 0 && bm[i][col] == playerId)
				count++;
			else
				count = 0;
			if (count == winLength)
				return true;
		}

		count = 0;
		// The diagonal start can be off the board. Negative indices are skipped rather than
		// clipped.
		for (int i = row - (winLength - 1), j = col - (winLength - 1); i <= Math.min(bm.length - 1, row
				+ (winLength - 1)) && j <= Math.min(bm[0].length - 1, col + (winLength - 1)); i++, j++) {
			if (i < 0 || j < 0)
				continue;
			if (bm[i][j] != 0 && bm[i][j] == playerId)
				count++;
			else
				count = 0;
			if (count == winLength)
				return true;
		}

		count = 0;
		// This walks the anti-diagonal from below-left up to above-right. Rows past the top are
		// skipped.
		for (int i = row + (winLength - 1), j = col - (winLength - 1); i >= Math.max(0, row - (winLength - 1))
				&& j <= Math.min(bm[0].length - 1, col + (winLength - 1)); i--, j++) {
			if (i >= bm.length || j < 0)
				continue;
			if (bm[i][j] != 0 && bm[i][j] == playerId)
				count++;
			else
				count = 0;
			if (count == winLength)
				return true;
		}

		return false;
	}

	/**
	 * Counts how many tokens are already placed on the specified column of the matrix.
	 * 
	 * @param bm
	 *            the board
	 * @param column
	 *            the column to count
	 * @return the number of tokens on that column, from 0 to the highest row
	 */
	private static int countTokensInColumn(int[][] bm, int column) {
		int count = 0;
		for (int i = 0; i < bm.length; i++) // Check from the bottom to the top
			if (bm[i][column] != 0)
				count++;
		return count;
	}

	/**
	 * Tells whether the current column is full or not.
	 * 
	 * @param column
	 *            the column to be checked
	 * @return a boolean expressing whether the current column is full or not.
	 */
	public static boolean isColumnFull(int[][] bm, int column) {
		// A column is full once its count reaches the row count.
		return countTokensInColumn(bm, column) >= bm.length;
	}

	/**
	 * Lists all the columns in which the add action is atthis moment possible.
	 * 
	 * @return list containing the index of all the columns that are atthis moment not full
	 */
	private static List<Integer> listPlayableColumns(int[][] bm) {
		List<Integer> playable = new ArrayList<Integer>();
		for (int j = 0; j < bm[0].length; j++)
			if (!isColumnFull(bm, j))
				playable.add(j);
		return playable;
	}

	/**
	 * Lists all the columns in which the add action is atthis moment possible.
	 * 
	 * @return list containing the index of all the columns that are atthis moment not full
	 */
	public final List<Integer> getAvailableColumns() {
		return listPlayableColumns(toIdMatrix());
	}

	/**
	 * Basic util function, copies a Matrix into a new one
	 * 
	 * @param original
	 *            matrix to be copied
	 * @return
	 */
	public static int[][] copyGrid(int[][] original) {
		int[][] copy = new int[original.length][original[0].length];
		for (int row = 0; row < copy.length; row++)
			for (int column = 0; column < copy[row].length; column++)
				copy[row][column] = original[row][column];
		return copy;
	}

	/**
	 * Searches for a column in which one of the other players would win with their next move.
	 * 
	 * @param player
	 *            the player whose opponents are checked
	 * @return the column of the winning move, or -1 if no such moves could be found.
	 */
	public final int findBestMoveFor(Player player) {
		// This searches the other players' ids for a column where they would win next move, which
		// makes it a column to block.
		return findBestMove(toIdMatrix(), getPlayerIdsExcluding(player), settings.getWinLength());
	}

	/**
	 * Tries every playable move for each of the given player ids and searches for a move that wins the game.
	 * 
	 * @param bm
	 *            the board
	 * @param listToCheckWin
	 *            the ids of the players for which to check if there's any winning move
	 * @param winLength
	 *            the length of a line required to win the game
	 * @return the column of the winning move, or -1 if no such moves could be found.
	 */
	public static int findBestMove(int[][] bm, List<Integer> listToCheckWin, int winLength) {
		// Getting all losing moves first
		for (int column : listPlayableColumns(bm)) {
			for (int enemy : listToCheckWin) {
				int[][] grid = copyGrid(bm);
				// The landing row is read from the unmodified board before the move is applied to
				// the copy.
				int row = countTokensInColumn(bm, column);
				// The move is applied to a fresh copy for each id, so trial moves never touch bm.
				applyMove(grid, winLength, enemy, column);
				if (checkWin(grid, winLength, enemy, row, column))
					return column;
			}
		}
		return -1;
	}

	/******************** ALTERNATIVE MOVE FINDER************************************/

	public final int findWinningColumn(Player player) {
		int[][] bm = toIdMatrix();
		int id = player.getId();
		int winLength = settings.getWinLength();
		// Looking for a winning move of the player
		for (int column : listPlayableColumns(bm)) {
			// A fresh copy is made for each column, so one trial move never affects the next.
			int[][] grid = copyGrid(bm); // avoid working directly on the actual grid
			int row = countTokensInColumn(bm, column); // take note of the row to easily check every win move
			applyMove(grid, winLength, id, column); // apply the move for the player
			if (checkWin(grid, winLength, id, row, column)) // if the move wins the game
				return column;
		}
		return -1;
	}

	/**
	 * Gets the IDs of the players on the board, excluding the specified player(s). Players are compared by their
	 * description.
	 * 
	 * @param players
	 *            the players to be excluded
	 * @return the IDs of the remaining players
	 */
	public final List<Integer> getPlayerIdsExcluding(Player... players) {
		// Players are matched by description. Every board player whose description equals an
		// excluded one is also left out.
		List<Integer> ids = new ArrayList<Integer>();
		// Use sets to make fast operations (the ArrayList way would be much slower)
		Set<String> descriptions = new HashSet<String>();
		for (Player player : players)
			descriptions.add(player.getDescription());
		for (Player player : this.players)
			if (!descriptions.contains(player.getDescription()))
				ids.add(player.getId());
		return ids;
	}
}
