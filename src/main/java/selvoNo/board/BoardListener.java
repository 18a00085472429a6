package selvoNo.board;

import selvoNo.player.Player;

/**
 * This interface is used to listen to what happens on a board. Useful for example to repaint it when a move happens
 * 
 */
public interface BoardListener {

	/**
	 * Fires after the last placed token filled the board without a win.
	 */
	void onDraw();

	/**
	 * Receives the player whose token completed the line.
	 */
	void onWin(Player player);

	void onTokenPlaced();

	void onBoardChanged();
}
