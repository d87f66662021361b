/*
 * Base menu element with bounds, colour, text and font. Painting sets the font, when one exists,
 * and draws the text at (x, y). Hit tests use UiUtil.rectOverlap against GameCanvas.pointerX and
 * pointerY. pointerReleased reports event 1 to the listener when the pointer is still inside.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class UiItem extends MenuItem
{
    public int x;
    public int y;
    public int width;
    public int height;
    public int color;
    public String text;
    public ListPanel parentPage;
    public byte kind = 0;
    
    public UiItem() {
    	// Only the no-argument constructor sets x to 5.
    	color = 0x1FF01;
    	x = 5;
    }
    
    public UiItem(String s)
    {
    	color = 0x1FF01;
        text = s;
    }
    
	public UiItem(int c,String text, Font f) {
		color = c;
		font = f;
		this.text = text;
		// Sizes the item to its text, so f and text must not be null.
		width = f.stringWidth(this.text);
		height=f.getHeight();
	}

    public void paintText(Graphics g) {this.paintWhite(g);}
    
    public void paintBackground(Graphics g)
    {
    	// 0x1FF01 marks "no own color"
    	if (this.color != 0x1FF01) {
            g.setColor(this.color);
        }
        paintContents(g);
    }
    
    public void paintContents(Graphics g)
    {
    	if (font != null) {
            g.setFont(font);
        }
    	if (text != null) {
            // Anchor 0 is treated as TOP|LEFT, so (x, y) is the text's top-left corner.
            g.drawString(text, x, y, 0);
        }
    }
    
	public final void paintWhite(Graphics g) {
		g.setColor(0xFFFFFF);
		paintContents(g);
	}
    
    public void draw(Graphics g)
    {
        paintBackground(g);
    }
    
    public void paintFill(Graphics g, int color)
    {
        g.setColor(color);g.fillRect(x, y, width, height);
    }
    
    public final boolean contains(int xx, int yy) {
    	return UiUtil.rectOverlap(xx,yy,x,y,width,height);
    	
    }
        
    public boolean isFocusable() {return true;}
    
    public boolean isEnabled() {return true;}
    
    public void pointerReleased() {
    	 // The press counts only if the release point is still inside the bounds.
    	 if(UiUtil.rectOverlap(GameCanvas.pointerX, GameCanvas.pointerY, x, y, width, height)){
    		 System.out.println("**********baseItem has pressed*********************");
    		 if(listener!=null)
    			 listener.onEvent(this, 1) ;
    	 }
    }
    
    public void pointerPressed() {}
    
    public final boolean isPointerInside(){
    	return UiUtil.rectOverlap(GameCanvas.pointerX,GameCanvas.pointerY,x,y,width,height);
    }
}
