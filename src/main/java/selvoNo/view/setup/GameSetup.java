package selvoNo.view.setup;

import selvoNo.board.Board;
import selvoNo.board.GameMode;
import selvoNo.player.Player;
import selvoNo.ui.BoardPanel;
import selvoNo.ui.OptionsPanel;
import selvoNo.ui.QuitListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * The main menu: asks for the size of the board and the game mode, and starts a game on the same panel. Quitting
 * that game brings the menu back.
 */
public final class GameSetup implements QuitListener {
	/**
	 * The panel holding either the setup form or the game screen.
	 */
	private JPanel panel;

	/**
	 * The setup form.
	 */
	private JPanel form;

	/**
	 * The number of columns of the new board.
	 */
	private JSpinner columnsSpinner;

	/**
	 * The number of rows of the new board.
	 */
	private JSpinner rowsSpinner;

	/**
	 * The mode of the new game.
	 */
	private JComboBox modeBox;

	/**
	 * Creates the panel showing the setup form.
	 * 
	 * @return the panel
	 */
	public JPanel createPanel() {
		// The spinners have no minimum or maximum, so zero or negative sizes reach gui.Board,
		// which refuses them in startGame. The defaults are 7 columns and 6 rows.
		columnsSpinner = new JSpinner(new SpinnerNumberModel(Integer.valueOf(7), null, null, Integer.valueOf(1)));
		rowsSpinner = new JSpinner(new SpinnerNumberModel(Integer.valueOf(6), null, null, Integer.valueOf(1)));
		modeBox = new JComboBox(GameMode.values());
		JButton startButton = new JButton("Start game");
		startButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent a) {
				startGame();
			}
		});

		// The grid has one row for each line of the form: columns, rows, mode and the button.
		form = new JPanel(new GridLayout(4, 1));
		form.add(gui.Board.createPanel(false, new JLabel("Columns:"), columnsSpinner));
		form.add(gui.Board.createPanel(false, new JLabel("Rows:"), rowsSpinner));
		form.add(gui.Board.createPanel(false, new JLabel("Mode:"), modeBox));
		form.add(gui.Board.createPanel(false, startButton));

		panel = new JPanel(new BorderLayout());
		panel.add(form, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Starts a game with the chosen settings, or shows why the settings are refused.
	 */
	private void startGame() {
		gui.Board settings;
		try {
			// The casts hold because both spinner models were built from Integer values.
			settings = new gui.Board(((Integer) columnsSpinner.getValue()).intValue(),
					((Integer) rowsSpinner.getValue()).intValue(), (GameMode) modeBox.getSelectedItem());
		} catch (IllegalStateException e) {
			JOptionPane.showMessageDialog(panel, e.getMessage(), "Cannot start the game", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The count is reset before the board makes its players, so each new game numbers its
		// players from 1.
		Player.resetCount();
		Board game = new Board(settings);
		OptionsPanel options = new OptionsPanel(game);
		// Quitting the game comes back through onQuit.
		options.addListener(this);

		JPanel gameScreen = new JPanel(new BorderLayout());
		gameScreen.add(new BoardPanel(game), BorderLayout.CENTER);
		gameScreen.add(options, BorderLayout.EAST);
		show(gameScreen);
	}

	/**
	 * Shows the setup form again.
	 */
	@Override
	public void onQuit() {
		// The same form is shown again, so the spinners and mode keep the values last chosen.
		show(form);
	}

	/**
	 * Replaces the content of the panel and packs its window again.
	 * 
	 * @param content
	 *            the new content
	 */
	private void show(JComponent content) {
		panel.removeAll();
		panel.add(content, BorderLayout.CENTER);
		panel.revalidate();
		panel.repaint();
		// The panel must already be in a window; otherwise getWindowAncestor returns null and pack
		// fails.
		SwingUtilities.getWindowAncestor(panel).pack();
	}
}
