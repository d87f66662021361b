/*
 * Moving sprite plus a static loader for its shared tables and images. loadGoodsData reads three
 * nested short tables and one int table from a resource stream, in that order. loadStage records
 * progress, so the error message shows which section failed. loadImages runs that loader, then
 * loads each empty slot of images from /goods/<index>.png. With one slot, that means only
 * /goods/0.png.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class GoodsSprite extends Slot {
	private static short [][][] layerOne = null;
	private static short [][][] layerTwo = null;
	private static short [][][] layerThree = null;
	private static int [][] indexes = null;
	public int state=-2;
	public int timer;
	public int drift;

	public GoodsSprite() {
		slotState = -1;
	}

	public final void setVelocity(int speedX , int gravity , int speedY) {
		this.speedX = speedX;
		this.gravity = gravity;
		this.speedY = speedY;
	}

	/**
	 * fallSpeed gains gravity every step. Each axis moves only when the BasketballCanvas check
	 * allows the move.
	 */
	public final void step() {
		this.fallSpeed += this.gravity;
		if (BasketballCanvas.isInBounds(posX,speedX)) {
			this.posX += speedX;
		}
		int newY = posY + speedY;
		if(BasketballCanvas.isInCourt(newY)){
			this.posY += speedY;
		}
	}

	/**
	 * Motion runs only while slotState differs from state. Each update adds drift to gravity, and
	 * once fallSpeed reaches 0 all motion is zeroed. With fallSpeed -3, gravity 1 and drift 0, the
	 * third update stops it. timer counts down and never goes below 0.
	 */
	public final void update() {
		if(slotState!=state){
			step();
			setVelocity(speedX,gravity+drift, speedY);
			if (fallSpeed >= 0) {
				fallSpeed = 0;
				speedX = 0;
				speedY = 0;
			}
		}
		timer--;
		if (timer <= 0) {
			timer = 0;
		}
	}

	/**
	 * Inactive only in the -1 state that the constructor sets.
	 */
	public final boolean isActive() {
		if (slotState != -1) {
			return true;
		}
		return false;
	}

	public static final void loadImages() throws Exception {
		loadGoodsData();
		System.out.println("goodData success");
		for (int i = 0; i < images.length; i++) {
			if (images[i] == null)
				images[i] = UiUtil.loadImage("/goods/" + i + ".png");
		}
	}
	
	public static Image[] images = new Image[1];
	public static int loadStage = 0;

	public static final void loadGoodsData() {
		try {
			// Each short table is a count, then per entry a row count, then per row a length
			// followed by that many shorts. The int table is a count, then per row a length and
			// ints. Any exception is printed and swallowed, which leaves the later tables null.
			DataInputStream is = new DataInputStream(Runtime.getRuntime().getClass().getResourceAsStream("/res/data/good"));
			loadStage = 4;
			int len = is.readInt();
			layerOne = new short[len][][];
			for (int x = 0; x < layerOne.length; x++) {
				layerOne[x] = new short[is.readInt()][];
				for (int y = 0; y < layerOne[x].length; y++) {
					layerOne[x][y] = new short[is.readInt()];
					for (int z = 0; z < layerOne[x][y].length; z++) {
						layerOne[x][y][z] = is.readShort();
					}
				}
			}
			// A stage value of 4 in the error means the failure came in the first table.
			loadStage = 1;
			len = is.readInt();
			layerTwo = new short[len][][];
			for (int x = 0; x < layerTwo.length; x++) {
				layerTwo[x] = new short[is.readInt()][];
				for (int y = 0; y < layerTwo[x].length; y++) {
					layerTwo[x][y] = new short[is.readInt()];
					for (int z = 0; z < layerTwo[x][y].length; z++) {
						layerTwo[x][y][z] = is.readShort();
					}
				}
			}
			loadStage = 2;
			len = is.readInt();
			layerThree = new short[len][][];
			for (int x = 0; x < layerThree.length; x++) {
				layerThree[x] = new short[is.readInt()][];
				for (int y = 0; y < layerThree[x].length; y++) {
					layerThree[x][y] = new short[is.readInt()];
					for (int z = 0; z < layerThree[x][y].length; z++) {
						layerThree[x][y][z] = is.readShort();
					}
				}
			}
			loadStage = 3;
			len = is.readInt();
			indexes = new int[len][];
			for (int x = 0; x < indexes.length; x++) {
				indexes[x] = new int[is.readInt()];
				for (int y = 0; y < indexes[x].length; y++) {
					indexes[x][y] = is.readInt();
				}
			}
			is.close();
		} catch (Exception e) {
			System.out.println("load_Goods_Data_error"+e+" , debug = "+loadStage);
		}

	}
}
