package selvoNo.ui;

import selvoNo.board.Board;
import selvoNo.board.GameMode;
import selvoNo.board.GameStatus;
import selvoNo.player.Player;
import selvoNo.player.PlayerType;
import selvoNo.player.ai.AiPlayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * The options panel in the user interface for utilities that aid the player
 * in some way.
 *
 * Some of the options here include asking some agent for a move, pausing agents,
 * adding players, and removing players.
 */
public final class OptionsPanel extends JPanel implements ActionListener {
	/**
	 * A list of listeners.
	 */
	private List<QuitListener> listeners;

	/**
	 * The label for the mode, whether it is in build mode or play mode.
	 */
	private JLabel modeLabel;

	/**
	 * The button for asking some agent for a move based on the current
	 * state of the game board.
	 */
	private JButton askMoveButton;

	/**
	 * The panel holding all of the player info panels.
	 */
	private JPanel playerListPanel;
	
	/**
	 * The button for quitting.
	 */
	private JButton quitButton;

	/**
	 * The button for pausing agents.
	 */
	private JButton pauseButton;

	/**
	 * The button for un-pausing agents.
	 */
	private JButton unpauseButton;

	/**
	 * The button for switching to build mode.
	 */
	private JButton switchToBuildButton;

	/**
	 * The button for switching to play mode.
	 */
	private JButton switchToPlayButton;
	
	/**
	 * The button for collapsing all of the pieces due to gravity.
	 */
	private JButton collapseButton;

	/**
	 * The panel for containing the mode buttons.
	 */
	private JPanel modeButtonPanel;

	/**
	 * The panel for containing the agent buttons.
	 */
	private JPanel agentButtonPanel;
	
	/**
	 * The add player button.
	 */
	private JButton addPlayerButton;

	/**
	 * The top panel holding the mode label and the option buttons.
	 */
	private JPanel topPanel;

	/**
	 * The reference copy of the game to do things with.
	 */
	Board game;
	
	/**
	 * The scrollpane containing all info for each player so all players'
	 * respective info will always be on the screen.
	 */
	private JScrollPane playersScroll;

	/**
	 * Basic constructor for an options panel ui component.
	 * @param g The reference version of the game.
	 */
	public OptionsPanel(Board g) {
		super();
		this.game = g;
		listeners = new ArrayList<QuitListener>();
		
		setLayout(new BorderLayout());
		topPanel = new JPanel(new GridLayout(6, 1));
		add(topPanel, BorderLayout.NORTH);
		
		if(g.getSettings().getMode() == GameMode.BUILD_BOARD_MODE)
			modeLabel = new JLabel("Options (Build Mode)",JLabel.CENTER);
		else
			modeLabel = new JLabel("Options (Play Mode)",JLabel.CENTER);

		askMoveButton = new JButton("Ask for move");
		askMoveButton.setToolTipText("Press this button to recieve a suggestion on "
				+ "where to move");
		
		pauseButton = new JButton("Pause agents");
		pauseButton.setToolTipText("Pressing this stops the agents from taking "
				+ "their turn");
		
		unpauseButton = new JButton("Unpause agents");
		unpauseButton.setToolTipText("Pressing this lets the agents take their"
				+ " turns");
		
		agentButtonPanel = new JPanel(new GridLayout(1, 1));
		agentButtonPanel.add(unpauseButton);
		
		addPlayerButton = new JButton("Add player");
		addPlayerButton.setToolTipText("Add another player to the game (game must be paused)");
		
		switchToBuildButton = new JButton("Switch to build mode");
		switchToBuildButton.setToolTipText("Go to build mode, you can come back after too");

		switchToPlayButton = new JButton("Switch to play mode");
		switchToPlayButton.setToolTipText("Go back and play the game");
		
		collapseButton = new JButton("Collapse pieces");
		collapseButton.setToolTipText("Collapse all the pieces downwards");
		
		modeButtonPanel = new JPanel(new GridLayout(1, 1));
		if(g.getSettings().getMode() == GameMode.BUILD_BOARD_MODE) {
			//if we are in build mode, show the play mode button
			collapseButton.setEnabled(true);
			modeButtonPanel.add(switchToPlayButton);
		}
		else {
			//if we aren't in build mode, show the build mode button
			collapseButton.setEnabled(false);
			modeButtonPanel.add(switchToBuildButton);
		}
		
		//put all of the buttons in the top panel to display at the same time
		topPanel.add(modeLabel);
		topPanel.add(askMoveButton);
		topPanel.add(modeButtonPanel);
		topPanel.add(collapseButton);
		topPanel.add(addPlayerButton);
		topPanel.add(agentButtonPanel);
		
		//instantiate the player list panel scroll
		playersScroll = new JScrollPane();
		add(playersScroll, BorderLayout.CENTER);
		refreshPlayers();
		
		//create the lower (bottom) panel for the quit button
		JPanel bottomPanel = new JPanel(new GridLayout(1, 1));
		add(bottomPanel, BorderLayout.SOUTH);
		
		//create the quit button and put it in bottom panel
		quitButton = new JButton("Quit back to the main menu");
		bottomPanel.add(quitButton);
		
		//add listeners to all of the buttons
		gui.Board.addActionListeners(this, askMoveButton,
				quitButton, 
				pauseButton,
				unpauseButton,
				addPlayerButton, 
				switchToBuildButton, 
				switchToPlayButton,
				collapseButton
		);

		//set the options panel's border to an etched one
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
	}
	
	/**
	 * This reloads all of the displayed player info.
	 */
	final void refreshPlayers() {
		// The scroll position is saved before the viewport contents are replaced so the list does
		// not jump back to the top on every refresh.
		Point originalScrollPosition = playersScroll.getViewport().getViewPosition();
		playersScroll.setVisible(false);
		// One grid row per player; an empty player list gives a zero-row grid, which lays out by
		// columns instead.
		playerListPanel = new JPanel(new GridLayout(game.getPlayers().size(), 1));
		playersScroll.setViewportView(playerListPanel);
		//add all of the players' player panels
		for(Player p: game.getPlayers())
			playerListPanel.add(new PlayerPanel(this, p));
		playersScroll.getViewport().setViewPosition(originalScrollPosition);
		playersScroll.setVisible(true);
		playersScroll.repaint();
		playersScroll.validate();
	}
	
	/**
	 * Makes a listener aware of this options panel.
	 * @param q	The listener.
	 */
	public final void addListener(QuitListener q) {
		listeners.add(q);
	}
	
	/**
	 * Updates whether the player panels are enabled if the game is over/paused.
	 */
	private void updateEnabled() {
		// Player editing is only allowed while the game is marked over, which is also how pausing
		// is represented.
		boolean enable = game.isOver();
		addPlayerButton.setEnabled(enable);
		switchToBuildButton.setEnabled(enable);
		for(Component c : playerListPanel.getComponents())
			if(c instanceof PlayerPanel) {
				((PlayerPanel)c).typeBox.setEnabled(enable);
				((PlayerPanel)c).leaveButton.setEnabled(enable);
			}
	}
	
	private void pauseAgents() {
		//pause agents
		setVisible(false);
		agentButtonPanel.remove(pauseButton);
		agentButtonPanel.add(unpauseButton);
		switchToBuildButton.setEnabled(true);
		setVisible(true);
		validate();
		// Pausing is done by marking the game over; updateEnabled below reads that flag, so it
		// must run after this.
		game.setOver(true);
		updateEnabled();
	}

	/**
	 * Called when any button in the options panel is pushed.
	 */
	@Override
	public final void actionPerformed(ActionEvent a) {
		if(a.getSource() == quitButton) {
			//exit the game
			pauseAgents();//pressing the quit button will automatically pause the agents
			for(QuitListener q : listeners)
				q.onQuit();
		}
		//if an agent was asked for a move
		else if(a.getSource() == askMoveButton) {
			JComboBox box = new JComboBox();
			for(PlayerType p : PlayerType.values())
				//put all agent player types into the combo box
				if(p.getPlayerClass() instanceof AiPlayer)
					box.addItem(p.getName());
			// With no preselection, an index of -1 after the dialog means the user closed it
			// without choosing.
			box.setSelectedIndex(-1);
			//ask the player to pick one and its input, after the message 
			//dialog closes, it will check if the user picked an action or not 
			JOptionPane.showMessageDialog(this, box, "Pick an agent to ask",
					JOptionPane.QUESTION_MESSAGE);
			if(box.getSelectedIndex() != -1) {
				// Suggestions are only asked for while the game is still being played; the shown
				// column is 1-based, so a result of 0 is shown as column 1.
				if(game.getStatus() == GameStatus.playing) {
					AiPlayer ai = (AiPlayer)PlayerType.fromName(
							box.getSelectedItem().toString()
					).getPlayerClass();
					//ask it for a move
					JOptionPane.showMessageDialog(this, "You should move to column: " +
							(ai.chooseColumn(game)+1),
							"From: "+ai.getLabel(),
							JOptionPane.INFORMATION_MESSAGE);
				}
				else
					JOptionPane.showMessageDialog(this, "Sorry, game is done, no "
							+ "move to suggest.", "Nope, sorry", 
							JOptionPane.INFORMATION_MESSAGE);
			}
		}
		//if the pause agents button was pressed, disable agents
		else if(a.getSource() == pauseButton){
			pauseAgents();
		}
		//if the resume agents button was pressed, re-enable agents
		else if(a.getSource() == unpauseButton){
			// The panel is hidden while buttons are swapped and validated afterwards so the new
			// layout is drawn in one step.
			setVisible(false);
			agentButtonPanel.remove(unpauseButton);
			agentButtonPanel.add(pauseButton);
			switchToBuildButton.setEnabled(false);
			setVisible(true);
			validate();
			// Unpausing only clears the over flag for a game still in play, so a finished game
			// stays finished.
			if(game.getStatus() == GameStatus.playing) {
				game.setOver(false);
				//if the current player is an AI, they can play automatically
				if(game.getCurrentPlayer() instanceof AiPlayer && !game.isOver())
					new Thread(new AgentRunner(this)).start();
			}
			updateEnabled();
		}
		//switch over to build mode
		else if(a.getSource() == switchToBuildButton) {
			game.getSettings().setMode(GameMode.BUILD_BOARD_MODE);
			setVisible(false);
			modeLabel.setText("Options (Build Mode)");
			collapseButton.setEnabled(true);
			modeButtonPanel.remove(switchToBuildButton);
			modeButtonPanel.add(switchToPlayButton);
			setVisible(true);
			validate();
		}
		//switch over to play mode
		else if(a.getSource() == switchToPlayButton) {
			// Leaving build mode always switches to user-versus-agent mode, and gravity is applied
			// first so pieces placed freely in build mode settle before play resumes.
			game.getSettings().setMode(GameMode.USER_VS_AGENT);
			game.applyGravity();
			setVisible(false);
			modeLabel.setText("Options (Play Mode)");
			collapseButton.setEnabled(false);
			modeButtonPanel.remove(switchToPlayButton);
			modeButtonPanel.add(switchToBuildButton);
			setVisible(true);
			validate();
		}
		else if(a.getSource() == collapseButton)
			game.applyGravity();
		//add a player to the game
		else if(a.getSource() == addPlayerButton) {
			//check if the other players will allow another player
			boolean validNew = true;
			String reason = null;
			// This equals the current player count, so the check tests whether every existing
			// player's type can play alongside one more opponent.
			int newCount = game.getPlayers().size()-1 + 1;
			for(Player p : game.getPlayers()) {
				// The first player whose type limit is exceeded stops the loop, and only that type
				// is named in the error message.
				if(newCount > PlayerType.fromName(PlayerType.nameOf(p)).getMaxPlayers()) {
					validNew = false;//a player cannot handle playing with this many opponents
					reason = PlayerType.nameOf(p);
					break;
				}
			}
			if(validNew) {
				//ask the player to pick a type of player to add
				JComboBox box = new JComboBox();
				for(PlayerType p : PlayerType.values())
					box.addItem(p.getName());
				box.setSelectedIndex(-1);
				//ask the player to pick one and its input, after the message 
				//dialog closes, it will check if the user picked a type or not 
				JOptionPane.showMessageDialog(this, box, "Pick a player type to add",
						JOptionPane.QUESTION_MESSAGE);
				if(box.getSelectedIndex() != -1) {
					//add that type of player
					Player newPlayer = PlayerType.fromName(box.getSelectedItem().toString())
							.createPlayer();
					Random rand = new Random();
					//pick a random color for the new player
					newPlayer.setColor(new Color(rand.nextInt(256), rand.nextInt(256),
							rand.nextInt(256)));
					// Each channel is drawn from 0 to 255, so the color is uniform over all RGB
					// values and may match an existing player.
					game.getPlayers().add(newPlayer);
					refreshPlayers();
				}
			}
			else {
				//another player's type cannot handle playing with this many distinct players
				JLabel message = new JLabel("<html><p>Sorry, there's currently a player (" + reason
						+ ")</br> who can't play against this many more players!</p></html>");
				JOptionPane.showMessageDialog(this, message, "Sorry, a " + reason + 
						" can't handle this amount of players!", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
