/*
 * Program entry point that opens the board frame around a new game setup panel, using the red and
 * blue token colors plus one custom color.
 */
package selvoNo.control;

import gui.Board;
import selvoNo.board.Token;
import selvoNo.view.setup.GameSetup;

import java.awt.Color;

public class FrameLauncher {

	public static void main(String[] args) {
		Board.createFrame("Four in a Row | tokenworks.example | v1.1", new GameSetup().createPanel(), true, 800, 500, true, Token.redColor,
				Token.blueColor, new Color(0xC0C0D2));
	}

}
