package selvoNo.ui;

import selvoNo.board.Board;
import selvoNo.board.BoardListener;
import selvoNo.board.GameMode;
import selvoNo.board.Token;
import selvoNo.player.Player;
import selvoNo.player.ai.AiPlayer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The view of the board. Paints the tokens with row 0 at the bottom and turns clicks into moves of the current
 * player.
 */
public final class BoardPanel extends JPanel implements BoardListener {
	/**
	 * The size of a cell when the panel is first laid out.
	 */
	private static final int CELL_SIZE = 60;

	/**
	 * The game shown by this panel.
	 */
	private final Board game;

	/**
	 * Creates the view of a game and listens to its board.
	 * 
	 * @param g
	 *            the game to show
	 */
	public BoardPanel(Board g) {
		super();
		this.game = g;
		game.addListener(this);
		// The preferred size is the board at 60 pixels a cell. For example, 7 columns by 6 rows
		// give 420 by 360.
		setPreferredSize(new Dimension(game.getSettings().getColumns() * CELL_SIZE,
				game.getSettings().getRows() * CELL_SIZE));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int cell = getCellSize();
				int column = e.getX() / cell;
				// Y grows downward but row 0 is at the bottom. With 6 rows and 60-pixel cells, y =
				// 10 gives row 5.
				int row = game.getSettings().getRows() - 1 - e.getY() / cell;
				// A click right of the board or below it, in space the panel has beyond the
				// board's shape, gives no move.
				if (column < game.getSettings().getColumns() && row >= 0)
					clickCell(row, column);
			}
		});
	}

	/**
	 * @return the size of a cell that lets the whole board fit in the panel
	 */
	private int getCellSize() {
		// The cell is at least 1 pixel, so the divisions in the click handler never divide by zero
		// when the panel is smaller than the board.
		return Math.max(1, Math.min(getWidth() / game.getSettings().getColumns(),
				getHeight() / game.getSettings().getRows()));
	}

	/**
	 * Plays the current player's token on the clicked cell. In build mode the token goes on that very cell;
	 * otherwise it drops in the cell's column, if the game is going on, the current player is a user and the
	 * column is not full.
	 * 
	 * @param row
	 *            the clicked row
	 * @param column
	 *            the clicked column
	 */
	private void clickCell(int row, final int column) {
		final Player player = game.getCurrentPlayer();
		// In build mode this method does not check whether the game is over or the current player
		// is an agent.
		if (game.getSettings().getMode() == GameMode.BUILD_BOARD_MODE)
			player.makeMove(game, row, column);
		else if (!game.isOver() && !(player instanceof AiPlayer) && !game.isColumnFull(column))
			// The agents' replies chain inside makeMove, so it runs on a thread of its own
			new Thread(new Runnable() {
				@Override
				public void run() {
					player.makeMove(game, column);
				}
			}).start();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int cell = getCellSize();
		int rows = game.getSettings().getRows();
		int columns = game.getSettings().getColumns();
		g.setColor(game.getDarkColor());
		// Only the board's area is filled. Any space the panel has beyond it keeps the panel's own
		// background.
		g.fillRect(0, 0, columns * cell, rows * cell);
		Token[][] grid = game.getGrid();
		for (int row = 0; row < rows; row++)
			for (int column = 0; column < columns; column++) {
				Token token = grid[row][column];
				g.setColor(token == null ? game.getGrayColor() : token.getOwnerColor());
				// Each token keeps a 2-pixel margin on every side. With 60-pixel cells, the oval
				// is 56 wide at column * 60 + 2. Rows are flipped as in the click handler.
				g.fillOval(column * cell + 2, (rows - 1 - row) * cell + 2, cell - 4, cell - 4);
			}
	}

	/**
	 * Shows a message in a dialog on the event thread.
	 * 
	 * @param message
	 *            the message to show
	 */
	private void showMessage(final String message) {
		// onWin and onDraw can come from the thread that clickCell starts, so the dialog is queued
		// on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(BoardPanel.this, message, "Game over",
						JOptionPane.INFORMATION_MESSAGE);
			}
		});
	}

	@Override
	public void onDraw() {
		showMessage("It's a draw");
	}

	@Override
	public void onWin(Player player) {
		showMessage(player.getDescription() + " wins");
	}

	@Override
	public void onTokenPlaced() {
		repaint();
	}

	@Override
	public void onBoardChanged() {
		repaint();
	}
}
