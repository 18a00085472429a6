package selvoNo.board;

import java.util.Random;

/**
 * The weights used by the heuristic to evaluate the board
 * 
 *
 */
public final class HeuristicWeights {
	
	private float horizontal;
	private float vertical;
	private float diagonal;
	private float antiDiagonal;
	
	/**
	 * These are the starting weights. Horizontal runs count for less than the other directions.
	 */
	public HeuristicWeights() {
		horizontal = 1.5f;
		vertical = 2f;
		diagonal = 2f;
		antiDiagonal = 2f;
	}

	/**
	 * Mutates the weights by a random deviation of up to a quarter of each weight
	 * @param error not used
	 */
	public final void mutate(float error) {
		// the deviation corresponds to a quarter of each weight
		float hDev = horizontal * 0.25f;
		float vDev = vertical * 0.25f;
		float dDev = diagonal * 0.25f;
		float aDev = antiDiagonal * 0.25f;
		/* The problem now is to render the weights as a random deviation in positive or
		 * negative of the corresponding deviations */
		Random r = new Random();
		
		// Each weight moves by a random amount of up to 25 percent, either up or down. For
		// example, 2 lands in the range 1.5 to 2.5. Repeated calls compound the change.
		horizontal = horizontal + (r.nextBoolean() ? 1 : -1) * hDev * r.nextFloat();
		vertical   = vertical   + (r.nextBoolean() ? 1 : -1) * vDev * r.nextFloat();
		diagonal   = diagonal   + (r.nextBoolean() ? 1 : -1) * dDev * r.nextFloat();
		antiDiagonal = antiDiagonal + (r.nextBoolean() ? 1 : -1) * aDev * r.nextFloat();
	}
	
	/**
	 * These values are the multipliers that evaluateBoard applies to runs in each direction.
	 */
	public final float getHorizontal() {
		return horizontal;
	}

	public final float getVertical() {
		return vertical;
	}

	public final float getDiagonal() {
		return diagonal;
	}

	public final float getAntiDiagonal() {
		return antiDiagonal;
	}
}
