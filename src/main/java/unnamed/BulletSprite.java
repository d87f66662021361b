package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A ball (index 0) or the hoop (index 1) in BasketballCanvas.balls, drawn from the sprite sheet
 * GoodsSprite.images[0]. Positions and speeds are in quarter pixels.
 */
public final class BulletSprite extends Slot {
	/** True while the thrower is in its throw, which holds the power bar still. */
	public static boolean throwing;
	/** 0 ball, 1 hoop. */
	public int index;
	/** Slot in BasketballCanvas.balls. */
	public int id;
	public int depth;

	/** Places the sprite at x, z on screen (y is its drawing depth), moving at the given speeds. */
	public final void reset(int id, int index, int speedX, int x, int y, int z, int dir, int speedY, int gravity) {
		this.id = id;
		this.index = index;
		occupant = index;
		slotState = 0;
		this.speedX = speedX;
		this.speedY = speedY;
		this.gravity = gravity;
		// Quarter pixels: x 100 is stored as 400, so speeds below one pixel per frame still add
		// up.
		posX = x << 2;
		posY = z << 2;
		depth = y;
	}

	/** Throws a ball in direction dir with the strength of the power bar (shotPower). */
	public final void spawn(int id, int index, int speedX, int x, int y, int z, int dir, int speedY, int gravity) {
		int power = BasketballCanvas.shotPower;
		// Example: power 8 with dir 1 adds 6 to speedX and takes 12 from speedY, so the ball
		// leaves rising.
		reset(id, index, speedX + dir * power * 3 / 4, x, y, z, dir, speedY - power * 3 / 2, gravity);
	}

	public final boolean isActive() {
		return occupant != -1;
	}

	/**
	 * A ball flies under gravity; one that reaches the thrower's floor or leaves the screen on the
	 * right has missed and costs a life. A hoop that was hit (state 1 and up) shows its net for 10 frames.
	 */
	public final void update() {
		if (index == 1) {
			// A hit sets state 1. It counts up each frame and drops back to 0 after it passes 10.
			if (slotState > 0 && ++slotState > 10) {
				slotState = 0;
			}
			return;
		}
		// Speed is updated before position, so gravity already acts on the first step.
		speedY += gravity;
		posX += speedX;
		posY += speedY;
		// >> 2 turns quarter pixels back into pixels for the floor and right-edge tests.
		if ((posY >> 2) > BasketballCanvas.player.baseZ || (posX >> 2) > 240 + BasketballCanvas.ballSize) {
			BasketballCanvas.lives--;
			stop();
		}
	}

	public final void paint(Graphics g) {
		int[] box = getHitBox();
		// The hoop's image starts at x 14. A hit hoop reads the row 6 pixels lower to show the
		// net.
		DrawUtil.drawRegion(g, index == 1 ? 14 : 0, index == 1 && slotState > 0 ? 6 : 0, box[2], box[3], box[0], box[1], 0, GoodsSprite.images[0]);
	}

	/** {x, y, width, height} on screen: the ball is ballSize square, the hoop's rim 24 by 6. */
	public final int[] getHitBox() {
		int w = index == 1 ? 24 : BasketballCanvas.ballSize;
		int h = index == 1 ? 6 : w;
		// The box is centred on the position, e.g. a 24 by 6 rim at x 100, y 50 starts at (88,
		// 47).
		return new int[] {(posX >> 2) - w / 2, (posY >> 2) - h / 2, w, h};
	}

	/** Takes the ball off the court and frees its slot. */
	public final void stop() {
		occupant = -1;
	}

	public final void setState(int state) {
		slotState = state;
	}
}
