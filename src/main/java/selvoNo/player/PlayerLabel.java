package selvoNo.player;

/**
 * Gives players the label shown in their descriptions.
 */
public final class PlayerLabel {

	/**
	 * A player's label is the name of its type, such as "User" or "Minimax Agent".
	 * 
	 * @param player
	 *            the player
	 * @return the label of the player
	 */
	public static String forPlayer(Player player) {
		// Returns null when no player type has the same type name as this player.
		return PlayerType.nameOf(player);
	}
}
