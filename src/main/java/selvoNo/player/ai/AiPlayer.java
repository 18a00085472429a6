package selvoNo.player.ai;

import selvoNo.board.Board;
import selvoNo.player.Player;

import java.awt.Color;

/** Base class for computer players; records the start of each move and enforces a minimum delay. */
public abstract class AiPlayer extends Player {
	
	/** Nanoseconds. */
	private long startNanos = 0;
	
	public AiPlayer(Color color) {
		super(color);
	}
	
	public AiPlayer(Player player) {
		super(player);
	}
	
	/** Sets the start time (in nanoseconds) for computating the Ai's move choice. */
	public final void setStartNanos(long nanos) {
		this.startNanos = nanos;
	}
	
	/** Sleeps until at least half a second has passed since the start time. */
	protected final void enforceMinimumDelay() {
		// If setStartNanos was never called the start is 0, so elapsed time is huge and no sleep
		// happens.
		long endNanos = System.nanoTime();

		final long minTime = 500000000L;
		final long elapsedTime = endNanos - this.startNanos;
		if (minTime > elapsedTime) {
			try {
				// Converts the remaining nanoseconds to milliseconds, truncating; e.g. 200 ms
				// elapsed gives a 300 ms sleep.
				Thread.sleep((minTime - elapsedTime) / 1000000L);
			}
			catch (InterruptedException ex) {
				// An interrupt only cuts the delay short; the move still goes ahead.
				ex.printStackTrace();
			}
		}
	}
	
	public abstract int chooseColumn(Board board);

}
