package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the animated figures on the court: the animation tables, the position (x, depth y,
 * height z of the feet on screen) and the running timeline, drawn from GoodsSprite.images[0].
 */
public class Actor {
	/** Per actor kind: its first and last frame record in FRAMES. */
	public static short[] frameIds = {0, 4};
	/** Per actor kind: its timelines, each a list of frame records counted from its first one. */
	public static short[][][] frameTable = {{
		{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4}, // after the throw, watching the ball
		{0},                                     // ready, ball in hands
		{1, 1, 2}                                // throw; the ball leaves on record 2
	}};
	/** Per actor kind: the timeline of each action. */
	public static int[][] actionTable = {{0, 1, 2}};
	/** Frame records: x, y, width, height in the sprite sheet, x move, event mark. */
	private static final short[][] FRAMES = {
		{38, 0, 20, 40, 0, 0}, {58, 0, 20, 40, 0, 0}, {78, 0, 20, 40, 0, 1}, {98, 0, 20, 40, 0, 0}, {98, 0, 20, 40, 0, 1}
	};
	/**
	 * counter indexes timeline. baseZ is the screen row the feet stand on, and baseY lifts the
	 * figure above that row.
	 */
	public int index, baseX, baseY, baseZ, startFrame, endFrame, initialAction, currentAction, currentSpeedZ, initialSpeedZ, score, elapsed, dir, counter, pendingAction, limit, mode;
	/** finished: the timeline has run out; movePending: a new frame is shown and its move not yet made. */
	public boolean finished, movePending;
	/** The running timeline and the record of the frame last stepped to. */
	public short[] timeline, currentFrame;

	public final void setAction(int action) {
		currentAction = action;
	}

	public final void setSpeedZ(int speedZ) {
		currentSpeedZ = speedZ;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void moveByX(int dx) {
		baseX += dx;
	}

	/** Steps to the next frame of the timeline, or marks it finished at its end. */
	public final void advanceFrame() {
		// At the end, counter stays on the last record, so getBounds and paint keep showing that
		// frame.
		if (counter < timeline.length - 1) {
			// Pre-increment: startAction leaves counter at 0, so the first call after it shows
			// record 1 of the timeline.
			currentFrame = FRAMES[startFrame + timeline[++counter]];
			movePending = true;
		} else {
			finished = true;
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	/** True once when the frame stepped to carries an event mark. */
	public final boolean consumeFlag() {
		// This is also false once a mark has been taken, because currentFrame is then null until
		// the next step.
		if (currentFrame == null || currentFrame[5] == 0) {
			return false;
		}
		// Clearing currentFrame makes each mark fire only once. The next advanceFrame sets it
		// again.
		currentFrame = null;
		return true;
	}

	/** {x, y, width, height} of the current frame on screen, standing on baseZ. */
	public final int[] getBounds() {
		short[] f = FRAMES[startFrame + timeline[counter]];
		// Example: baseX 100, baseZ 200, baseY 0 and a 20 by 40 frame give {90, 160, 20, 40},
		// centred on x with the feet on row 200.
		return new int[] {baseX - f[2] / 2, baseZ - baseY - f[3], f[2], f[3]};
	}

	public final void paint(Graphics g) {
		short[] f = FRAMES[startFrame + timeline[counter]];
		int[] b = getBounds();
		DrawUtil.drawRegion(g, f[0], f[1], b[2], b[3], b[0], b[1], 0, GoodsSprite.images[0]);
	}
}
