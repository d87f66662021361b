package unnamed;

/**
 * Scene state of the community canvas: a new nextPageState is handed to navigate, otherwise the
 * current scene runs update once per frame.
 */
public abstract class Controller {
	public int pageState = -1;
	public int nextPageState = -1;
	/** Frames spent in the current pageState; 0 on the first update after a switch. */
	public int stateFrames;
	public int screenState = -1;

	public abstract void navigate(int id);

	public abstract void update();

	public void updateAnimation() {
		if (nextPageState == -1) {
			update();
			stateFrames++;
			return;
		}
		// Copied into a final local so the thread below keeps this id even if nextPageState
		// changes.
		final int id = nextPageState;
		// Cleared before navigate runs, so a state that navigate sets is picked up on the next
		// frame.
		nextPageState = -1;
		pageState = id;
		stateFrames = 0;
		// Every new page starts with screenState 0.
		screenState = 0;
		// 99 and 100 wait for the frame counter to move, so they must not block the frame thread.
		if (id == 99 || id == 100) {
			new Thread() {
				public void run() {
					navigate(id);
				}
			}.start();
		} else {
			navigate(id);
		}
	}
}
