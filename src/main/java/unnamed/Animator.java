package unnamed;

/** Scroll stepping for text panels. */
public final class Animator {
	/**
	 * Moves value by delta * speed and keeps it between the top limit and (bottom limit - view):
	 * a negative delta stops at limit, a positive one at limit - view (never above 0).
	 */
	public static final int step(int limit, int value, int delta, int view, int speed) {
		value += delta * speed;
		if (delta < 0) {
			return value < limit ? limit : value;
		}
		// With limit 300 and view 200, scrolling down stops at 100. A view taller than limit stops
		// at 0.
		int max = Math.max(0, limit - view);
		return value > max ? max : value;
	}
}
