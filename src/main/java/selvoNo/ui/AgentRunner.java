package selvoNo.ui;

import selvoNo.player.ai.AiPlayer;

/**
 * This class is used to run a thread which contains the agent's exectuion
 * to choose a move.
 */
final class AgentRunner implements Runnable {
	/**
	 * The owner of this AgentRunner;
	 */
	private OptionsPanel owner;

	/**
	 * The basic constructor, it sets the {@link AgentRunner#owner} of this
	 * AgentRunner.
	 * @param optionsPanel  The options panel that called this AgentRunner.
	 */
	AgentRunner(OptionsPanel optionsPanel) {
		// The owner's shared game reference is read at run time, not captured here, so the runner
		// sees whatever board the panel holds when the thread starts.
		owner = optionsPanel;
	}

	/**
	 * Overridden run method that commands the agent of the current player's
	 * turn to choose a move to make.
	 */
	@Override
	public final void run() {
		((AiPlayer)owner.game.getCurrentPlayer()).chooseColumn(owner.game);
	}

}
