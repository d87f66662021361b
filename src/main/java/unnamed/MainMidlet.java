/*
 * Sets GameCenterCanvas's static fields, installs a new GameCenterCanvas as the GameCanvas scene
 * and starts the frame-loop thread; the MyMidlet constructor has already built canvas.
 */
package unnamed;

import eb.MyMidlet;

public class MainMidlet extends MyMidlet {

    private GameCenterCanvas centerCanvas;

    public MainMidlet() {
        GameCenterCanvas.debugMode = false;
        GameCenterCanvas.launchedByMidlet = true;
        this.centerCanvas = new GameCenterCanvas();
        GameCanvas.setScene(this.centerCanvas);
        GameCenterCanvas.midlet = this;
        GameCenterCanvas.canvas = this.canvas;
        GameCenterCanvas.active = true;
        new Thread(this.canvas).start();
    }
}
