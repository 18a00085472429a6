/*
 * Lists the game modes, each holding a fixed label that toString returns instead of the constant's
 * name.
 */
package selvoNo.board;

public enum GameMode {

	USER_VS_USER("User vs User"), USER_VS_AGENT("User vs Agent"), AGENT_VS_USER("Agent vs User"), AGENT_VS_AGENT(
			"Agent vs Agent"), BUILD_BOARD_MODE("Build a Board");

	/**
	 * The description shown for this mode.
	 */
	private final String description;

	GameMode(String description) {
		this.description = description;
	}

	/**
	 * Printing a mode shows its label, so AGENT_VS_USER appears as "Agent vs User".
	 */
	@Override
	public String toString() {
		return description;
	}

}
