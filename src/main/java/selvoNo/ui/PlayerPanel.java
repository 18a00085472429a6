package selvoNo.ui;

import gui.Board;
import selvoNo.board.Token;
import selvoNo.player.Player;
import selvoNo.player.PlayerType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * The panel for the interface that allows a player to select a player type
 * and edit that player's properties.
 */
final class PlayerPanel extends JPanel implements ActionListener {
	/**
	 * The player that this panel affects has the ability to edit.
	 */
	private Player player;

	/**
	 * The button for editing the piece color of the player this panel is
	 * attached to.
	 */
	private JButton colorButton;
	
	/**
	 * The combo box from which a new type of player to change
	 * to is selected.
	 */
	JComboBox typeBox;
	
	/**
	 * The button for leaving the game.
	 */
	JButton leaveButton;
	
	/**
	 * The owner of the player panel
	 */
	private OptionsPanel owner;

	/**
	 * Basic constructor for a player panel, it gives a way to select a player
	 * type and edit that player's properties.
	 * @param owner The options panel where the panel lies on which can interact
	 * 					with the game.
	 * @param p	The player that this panel refers to.
	 */
	public PlayerPanel(OptionsPanel owner, Player p){
		super();
		this.owner = owner;
		player = p;
		setLayout(new BorderLayout());
		
		JLabel descriptionLabel = new JLabel(p.getDescription());
		colorButton = new JButton(" ");
		colorButton.setBackground(p.getColor());
		colorButton.setMinimumSize(new Dimension(10, 10));
		colorButton.setFocusable(false);
		colorButton.setToolTipText("Change the player's piece color");
		
		typeBox = new JComboBox();
		typeBox.setToolTipText("Change the type of player. Can only be "
				+ "done while the game is paused");
		for(PlayerType type : PlayerType.values())
			typeBox.addItem(type.getName());
		// Selecting the current type happens before the listener is added, so building the panel
		// does not fire a type change.
		typeBox.setSelectedItem(PlayerType.nameOf(p));
		typeBox.addActionListener(this);
		
		leaveButton = new JButton("Leave game");
		leaveButton.setToolTipText("Leave the game, your pieces will remain though. "
				+ "Can only be done while the game is paused");
		
		Board.addActionListeners(this, colorButton, leaveButton);
		
		add(Board.createPanel(true, descriptionLabel, colorButton),
				BorderLayout.NORTH);
		
		JPanel changeSubPanel = new JPanel(new BorderLayout());
		changeSubPanel.add(Board.createPanel(true, new JLabel("Change type:"), 
				typeBox), BorderLayout.NORTH);
		changeSubPanel.add(Board.createPanel(true, leaveButton),
				BorderLayout.CENTER);
		add(changeSubPanel, BorderLayout.CENTER);
		
		add(new JSeparator(), BorderLayout.SOUTH);
	}
	
	@Override
	public final void actionPerformed(ActionEvent a) {
		if(a.getSource() == colorButton) {
			//show the color pallette to choose the new color of the player's pieces
			Color choice = JColorChooser.showDialog(this, "Choose game piece color", 
										player.getColor());
			//change the color of the player's pieces
			if(choice != null) {
				player.setColor(choice);
				colorButton.setBackground(player.getColor());
				// The board view paints tokens in their owner's color, so it is repainted too.
				getTopLevelAncestor().repaint();
			}
		}
		else if(a.getSource() == leaveButton){
			//leave the game
			boolean result = owner.game.removePlayer(player);
			// A false result means the player was the last one, and the list is refreshed either
			// way.
			if(!result)
				JOptionPane.showMessageDialog(this, 
						"Sorry, you cannot remove the last player of the game!",
						"Oops", JOptionPane.ERROR_MESSAGE);
			// The list is rebuilt so a removed player's panel disappears.
			owner.refreshPlayers();
		}
		//change a player's class
		else if(a.getSource() == typeBox) {
			//check if the new type can play against the other players
			//(the other players don't include this one)
			final int otherPlayersCount = owner.game.getPlayers().size() - 1;
			final String playerTypeName = (String)typeBox.getSelectedItem();
			PlayerType newType = PlayerType.fromName(playerTypeName);
			if(otherPlayersCount <= newType.getMaxPlayers()) {
				// The replacement is built from the old player, then swapped into the game before
				// tokens are reassigned.
				Player newPlayer = newType.createPlayerFrom(player);
				Player oldPlayer = player;
				owner.game.replacePlayer(oldPlayer, newPlayer);
				//hand the old player's pieces over to the new player
				for(Token[] row : owner.game.getGrid())
					for(Token token : row)
						if(token != null && token.getOwner() == oldPlayer)
							token.setOwner(newPlayer);
			}
			else {
				//a player cannot handle playing with this many distinct players
				JLabel message = new JLabel("<html><p>Sorry, a " + playerTypeName + 
						" player cannot handle playing </br>" + 
						"against this many other players that are in the game!</p></html>");
				JOptionPane.showMessageDialog(this, message, "Sorry too many " + 
						"players for a " + playerTypeName + "!", JOptionPane.ERROR_MESSAGE);
				// On rejection the box is put back to the player's current type, which fires this
				// handler again with a type that passes the check.
				typeBox.setSelectedItem(PlayerType.nameOf(player));
			}
			// Refreshing rebuilds every panel, including this one, so the new player's description
			// and type are shown.
			owner.refreshPlayers();
		}
	}
}
