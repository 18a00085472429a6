package selvoNo.board;

import selvoNo.player.Player;

import java.awt.Color;

/**
 * This class represents a token on the board. Doesn't know their position, just the colors they have.
 * 
 */
public final class Token {
	/**
	 * Blue color
	 */
	public static final Color blueColor = new Color(57, 111, 220);

	/**
	 * Red color
	 */
	public static final Color redColor = new Color(255, 20, 20);

	/**
	 * Black color
	 */
	public static final Color blackColor = Color.BLACK;

	/**
	 * Its owner
	 */
	private Player owner;

	/**
	 * Its color
	 */
	private Color color;

	/**
	 * Creates a token and set its owner.
	 * 
	 * @param owner
	 */
	public Token(Player owner) {
		this.owner = owner;
		// The stored color is always black. Callers that need the player's color should use
		// getOwnerColor.
		this.color = blackColor;
	}

	/**
	 * Setter for the owner
	 * 
	 * @param owner
	 *            the owner to set
	 */
	public final void setOwner(Player owner) {
		// Changing the owner changes the color the token reports through getOwnerColor, and the id
		// used by toIdMatrix.
		this.owner = owner;
	}

	/**
	 * Getter for the owner
	 * 
	 * @return the owner of the token
	 */
	public final Player getOwner() {
		return owner;
	}

	/**
	 * Getter for the color
	 * 
	 * @return the color
	 */
	public final Color getColor() {
		return color;
	}

	/**
	 * Gets the color of its owner
	 * 
	 * @return
	 */
	public final Color getOwnerColor() {
		// The color is read from the owner on each call, so it follows any later change to the
		// player's color.
		return owner.getColor();
	}
}
