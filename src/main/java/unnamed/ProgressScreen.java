/*
 * Abstract base screen that forwards key presses to its subclass and paints either a full-screen
 * progress bar, while its animating flag is set, or the subclass's content. The progress counters
 * are static, so all instances share one bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ProgressScreen
  extends Controller
{
  public int width = GameCanvas.screenWidth;
  public int height = GameCanvas.screenHeight;
  public static int progress;
  public static int maxProgress = 10;
  
  private boolean animating;
  private boolean animationDone;
  
  public abstract void handleKey(int key);
  
  public abstract void paintContent(Graphics g);
  
  public final void updateAnimation()
  {
    if (this.animating)
    {
      if (this.animationDone) {
        progress += 1;
      }
      if (progress >= maxProgress)
      {
        this.animating = false;
        this.animationDone = false;
        return;
      }
    }
    else
    {
      super.updateAnimation();
    }
  }
  
  public final void dispatchKey(int key)
  {
    handleKey(key);
  }
  
  public final void paintScreen(Graphics g)
  {
    if (this.animating)
    {
      paintProgress(g);
      return;
    }
    if (this.screenState == -1)
    {
      System.out
        .println("  myscreen  尚未初始化  !!!!");
      
      return;
    }
    paintContent(g);
  }
  
  public void paintProgress(Graphics g)
  {
    g.setClip(0, 0, this.width, this.height);
    g.setColor(0);
    
    g.fillRect(0, 0, this.width, this.height);
    
    g.setColor(65280);
    
    // A 240 by 320 screen gives an 8-pixel margin and a bar 224 wide and 20 high, starting at y
    // 140.
    int barWidth = this.width / 30;
    int barX = barWidth;
    barWidth = this.width - barX - barX;
    int h = this.height / 16;
    int barY = (this.height >> 1) - h;
    
    g.drawRect(barX, barY, barWidth, h);
    
    // The fill is one step ahead of progress: at 0 of 10 it already covers a tenth.
    g.fillRect(barX, barY, barWidth * (progress + 1) / maxProgress, h);
  }
}
