/*
 * Concrete Player that adds no behavior beyond the two inherited constructors.
 */
package selvoNo.player.human;

import selvoNo.player.Player;

import java.awt.Color;

public final class HumanPlayer extends Player {
	
	public HumanPlayer(Color color) {
		super(color);
	}
	
	public HumanPlayer(Player player) {
		super(player);
	}

}
