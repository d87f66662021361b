package unnamed;

/**
 * A place for one moving sprite: occupant is -1 while the slot is free (findFreeSlot), the rest
 * is the sprite's state, position and motion.
 */
public class Slot {
	/**
	 * A new slot starts free, so findFreeSlot can hand it out.
	 */
	public int occupant = -1;
	public int slotState;
	public int posX;
	public int posY;
	public int speedX;
	public int speedY;
	public int gravity;
	public int fallSpeed;
}
