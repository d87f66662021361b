/*
 * On each tick, checks whether the ball in slot 1 of BasketballCanvas.balls overlaps the hoop in
 * slot 0. On a hit it stops the ball, sets the hoop state, plays a sound and raises score and
 * bonus.
 */
package unnamed;

final public class HitChecker {
	final public static void tick(BasketballCanvas basketballCanvas) {
		try {
			checkCollision();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}

	}

	final public static void checkCollision() {
		// An inactive ball is never tested.
		if (BasketballCanvas.balls[1].isActive()) {
			int[] hoopBox = BasketballCanvas.balls[0].getHitBox();
			int[] ballBox = BasketballCanvas.balls[1].getHitBox();

			// 判断是否碰撞
			if (overlaps(ballBox, hoopBox)) {
				System.out.println("Удар！！！！！" + BasketballCanvas.balls[1].index
						+ "11111111111111" + BasketballCanvas.balls[0].index);
				BasketballCanvas.balls[1].stop();
				BasketballCanvas.balls[0]
						.setState(1);
				if (MusicPlayer.isSoundEnabled()) {
					MusicPlayer.playEffect(1);
				}
				BasketballCanvas.score++;
				BasketballCanvas.bonus++;
			}

		}
	}

	private static boolean overlaps(int[] box1, int[] box2) {
		if (box1 == null || box2 == null) {
			return false;
		} else {
			// Boxes are {x, y, width, height}. Edges that only touch do not count: x 0 width 10
			// against x 10 fails on 10 < 10.
			return box1[0] < (box2[0] + box2[2]) && box2[0] < (box1[0] + box1[2])
					&& box1[1] < (box2[1] + box2[3]) && box2[1] < (box1[1] + box1[3]);
		}
	}

}
