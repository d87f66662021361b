package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * BasketballPlayer keeps its current action in currentAction, so update, advance and startAction all
 * switch on it.
 */
public final class BasketballPlayer extends Actor {
  public boolean active=true;

  public int delay=0;

  /**
   * Places the player of kind index at x, y, z and starts it in action 1, ready with the ball.
   */
  public final void reset(int index, int x, int y,int z, int x2, int action) {
      this.index=index;
      baseX=x;
      baseY=y;
      this.baseZ=z;
      // frameIds holds two entries per index, a start and an end frame, so index 3 reads slots 6
      // and 7.
      this.startFrame=Actor.frameIds[index<<1];
      this.endFrame=Actor.frameIds[(index<<1)+1];
      
      this.initialAction=action;
      // setAction stores the given action first, and startAction(1) below immediately overrides
      // it.
      this.setAction(this.initialAction);
      this.setSpeedZ(this.initialSpeedZ);

      this.setScore(this.score);
      // Starting action 1 sets active to false, and the later assignment turns it back on.
      this.startAction(1);

      // dir 1 gives thrown balls a rightward speed in BulletSprite.spawn.
      this.elapsed=0;

      this.dir=1;
      this.active=true;
      
  }

  public final void update() {
    // Action 0 does nothing, and only action 1 polls for the fire key.
    switch (this.currentAction) {
    case 1:
      checkFireInput();
      break;
    case 0:
      return;
    default:
      break;
    }
  }



  private void checkFireInput() {
    // Key code 16 is consumed, so one press starts action 2 only once.
    if (BasketballCanvas.consumeKey(16)) {
      startAction(2);
    }
  }

          
          
  /**
   * Restarts the given action's timeline from record 0: 0 watches the ball, 1 is ready, 2 throws.
   */
  public final void startAction(int action){
    finished=false;
    this.counter=0;
    // currentAction must be set before the table lookup, because actionTable is indexed by the new action.
    this.currentAction = action;
    setFrames(Actor.frameTable[index],Actor.actionTable[index][this.currentAction]);
    switch (action){
      case 0:
	  this.active=true;
	  break;
      case 1:
	  this.active=false;
	  // currentAction was just set to action 1 here, so this test never passes and no sound plays.
	  if(MusicPlayer.isSoundEnabled()&&this.currentAction==2){
		  MusicPlayer.playEffect(0);
	  }
          break;
          
      case 2:
	  break;
       default:
	   System.out.println("No such Action!!   :"+action);
    }
  }
  public final void setFrames(short[][] frames, int frameIndex) {
    if (frameIndex >= 0) {
      // A negative frameIndex leaves the previous timeline in place.
      this.timeline = frames[frameIndex];
    }

  }

    /**
     * Per frame: first the move of a newly shown frame, then the action logic.
     */
    public final void step() {

    if (movePending) {
      // The pending state is applied once per flag, before advance runs the action logic.
      this.applyState();
      movePending=false;
      }
    this.advance();

  }
    public final void advance() {
	// delay counts down by one per step and stops at 0.
	if(delay>0){
	    delay--;
	}
      switch (this.currentAction) {
      case 0:
          // consumeFlag ends action 0, and play goes to action 1 with throwing cleared.
          if(this.consumeFlag()){
	     BulletSprite.throwing=false;
             this.startAction(1);
          }
          break;

      case 1:
          if (this.currentAction==1&&MusicPlayer.isSoundEnabled()) {
              MusicPlayer.playEffect(0);
          }
          break;
          
      case 2:
          // throwing stays true for every frame of action 2 until its flag is consumed.
          BulletSprite.throwing=true;
          if(this.consumeFlag()){
              BulletSprite.throwing=false;
              this.startAction(0);
              // 在空槽位從球員位置發射一顆球
        int ballIdx;
        // A ball is launched only when a free slot exists, and otherwise the shot is dropped
        // silently.
        if ((ballIdx = BasketballCanvas.findFreeSlot(BasketballCanvas.balls)) >= 0) {
          // The ball starts 2 pixels right of the player and 22 above its feet, with gravity 8
          // quarter pixels per frame per frame.
          BasketballCanvas.balls[ballIdx].spawn(ballIdx, 0, 0,this.baseX + 2, this.baseY, this.baseZ - 22, this.dir, 0, 8);
        }
              break;
          }
	break;

      default:
	break;
      }

  }
    public final void setPendingAction(int action) {
	this.pendingAction=action;
    }
    /**
     * Draws the current frame and then steps the timeline. A finished, active timeline is then
     * replaced.
     */
    public final void paintAndAdvance(Graphics g) {

      // The clip is reset to the full 240 by 320 screen before drawing.
      g.setClip(0,0, 240, 320);
      paint(g);
      // Because stepping comes after painting, each tick shows the frame stepped to on the tick
      // before.
      this.advanceFrame();
        if(getBounds()!=null){
            g.setColor(0);
        }


      // When an active animation finishes, a queued action from setPendingAction runs; otherwise
      // it falls back to action 0.
      if (this.isFinished()&&active) {
        // pendingAction 0 means nothing is queued, so action 0 cannot be queued. It is the
        // fallback anyway.
        if (this.pendingAction!=0) {
            this.startAction(this.pendingAction);
            // The queued action is cleared after use so it does not repeat.
            this.setPendingAction(0);
        } else {
           this.startAction(0);
        }
      }



    }

    public final void applyState() {
        // currentFrame[4] is the frame record's x move from FRAMES.
        int dx = currentFrame[4];
        // Horizontal movement by currentFrame[4] is paused while the toast is visible.
        if(!BasketballCanvas.toastVisibleB)moveByX(dx);

    }


}
