package selvoNo.ui;

/**
 * Listener that is told when the player quits the game back to the main menu.
 */
public interface QuitListener {
	/**
	 * Called on the event thread after the options panel has already paused the agents.
	 */
	void onQuit();
}
