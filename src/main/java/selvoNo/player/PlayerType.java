package selvoNo.player;

import selvoNo.board.Token;
import selvoNo.player.ai.GreedyPlayer;
import selvoNo.player.ai.MinimaxPlayer;
import selvoNo.player.ai.RandomPlayer;
import selvoNo.player.ai.Strategy;
import selvoNo.player.human.HumanPlayer;

import java.awt.Color;

/**
 * The types of player that can take part in a game. Each type keeps one player of its own that is on no board,
 * used to tell the types apart and to ask agents for suggestions.
 */
public enum PlayerType {
	/**
	 * Each constant overrides both makers. The enum constructor calls newPlayer, so newPlayer must
	 * not rely on getPlayerClass.
	 */
	user("User") {
		@Override
		Player newPlayer(Color color) {
			return new HumanPlayer(color);
		}

		@Override
		public Player createPlayerFrom(Player player) {
			return new HumanPlayer(player);
		}
	},
	random_agent("Random Agent") {
		@Override
		Player newPlayer(Color color) {
			return new RandomPlayer(color);
		}

		@Override
		public Player createPlayerFrom(Player player) {
			return new RandomPlayer(player);
		}
	},
	greedy_agent("Greedy Agent") {
		@Override
		Player newPlayer(Color color) {
			return new GreedyPlayer(color);
		}

		@Override
		public Player createPlayerFrom(Player player) {
			return new GreedyPlayer(player);
		}
	},
	minimax_agent("Minimax Agent") {
		@Override
		Player newPlayer(Color color) {
			return new MinimaxPlayer(color, Strategy.balanced);
		}

		@Override
		public Player createPlayerFrom(Player player) {
			return new MinimaxPlayer(player, Strategy.balanced);
		}
	};

	/**
	 * The name shown for this type.
	 */
	private final String name;

	/**
	 * A player of this type that is on no board.
	 */
	private final Player playerClass;

	PlayerType(String name) {
		this.name = name;
		// Unlike createPlayer, this does not call Player.incrementCount first, and the player is
		// always black.
		this.playerClass = newPlayer(Token.blackColor);
	}

	/**
	 * Makes a new player of this type.
	 * 
	 * @param color
	 *            the color of the player's tokens
	 * @return the new player
	 */
	abstract Player newPlayer(Color color);

	/**
	 * @return the name shown for this type
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return the player of this type that is on no board
	 */
	public final Player getPlayerClass() {
		return playerClass;
	}

	/**
	 * Makes a new player of this type with an id of its own.
	 * 
	 * @return the new player
	 */
	public final Player createPlayer() {
		// The count goes up before the player is made. newPlayer alone does not raise it.
		Player.incrementCount();
		// Every player made here starts black, whatever its type.
		return newPlayer(Token.blackColor);
	}

	/**
	 * Makes a new player of this type that takes the color and id of the given player.
	 * 
	 * @param player
	 *            the player to copy
	 * @return the new player
	 */
	public abstract Player createPlayerFrom(Player player);

	/**
	 * @return the most other players a player of this type can play against
	 */
	public final int getMaxPlayers() {
		// No type limits the number of opponents.
		return Integer.MAX_VALUE;
	}

	/**
	 * Finds the type with the given name.
	 * 
	 * @param name
	 *            the name shown for the type
	 * @return the type, or null if no type has that name
	 */
	public static PlayerType fromName(String name) {
		// Names are matched exactly, case included. A null name matches no type.
		for (PlayerType type : values())
			if (type.name.equals(name))
				return type;
		return null;
	}

	/**
	 * Gets the name of the type of the given player, matched by its type name.
	 * 
	 * @param player
	 *            the player
	 * @return the name of the player's type, or null if no type matches
	 */
	public static String nameOf(Player player) {
		// Types are told apart by the type name of each type's own player. A copy made by
		// createPlayerFrom therefore matches the same type as a new player. A null player throws a
		// NullPointerException.
		for (PlayerType type : values())
			if (type.playerClass.getTypeName().equals(player.getTypeName()))
				return type.name;
		return null;
	}
}
