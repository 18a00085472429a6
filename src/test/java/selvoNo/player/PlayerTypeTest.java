/*
 * Checks that after resetCount the players of a new game get ids from 1, and that their
 * descriptions join the type name and the id. For every PlayerType, it checks that fromName and
 * nameOf find the type again and that createPlayerFrom keeps the original's id and color.
 */
package selvoNo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;

import org.junit.Test;

import selvoNo.board.Board;
import selvoNo.board.GameMode;

/**
 * The player types: ids, names and copies.
 */
public class PlayerTypeTest {

	@Test
	public void playersOfAGameGetTheirOwnIdsFromOne() {
		Player.resetCount();
		Board board = new Board(new gui.Board(7, 6, GameMode.USER_VS_AGENT));
		assertEquals(1, board.getPlayers().get(0).getId());
		assertEquals(2, board.getPlayers().get(1).getId());
		assertEquals("User1", board.getPlayers().get(0).getDescription());
		// In user against agent mode, the second player is a Minimax Agent.
		assertEquals("Minimax Agent2", board.getPlayers().get(1).getDescription());
	}

	@Test
	public void everyTypeIsFoundByNameAndCopiesKeepIdAndColor() {
		Player.resetCount();
		Player original = PlayerType.user.createPlayer();
		// Orange is set so that the color of each copy can be seen to come from the original.
		original.setColor(Color.ORANGE);
		for (PlayerType type : PlayerType.values()) {
			assertSame(type, PlayerType.fromName(type.getName()));
			assertEquals(type.getName(), PlayerType.nameOf(type.createPlayer()));

			Player copy = type.createPlayerFrom(original);
			assertEquals(type.getName(), PlayerType.nameOf(copy));
			// Each createPlayer call in the loop raises the count, yet every copy must keep the
			// original's id.
			assertEquals(original.getId(), copy.getId());
			assertEquals(Color.ORANGE, copy.getColor());
		}
	}
}
