import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Its first start makes the canvas, the off-screen image and the game thread; a start
 * after pauseApp shows again what was shown.
 */
public class FW
  extends MIDlet
{
  public static FW fw;
  
  public static Form form;
  
  public static Alert alert;
  
  public static Displayable current;
  
  public void startApp()
  {
    // fw is static, so it is null only on the first start, or after a test sets it back to null;
    // any later start just shows current again.
    if (fw == null)
    {
      fw = this;
      form = new Form("");
      alert = new Alert("", "", null, AlertType.INFO);
      MainCanvas.canvas = new MainCanvas();
      // The image takes the canvas's size, so the canvas has to be made first.
      MainCanvas.screenImage = Image.createImage(MainCanvas.canvas.getWidth(), MainCanvas.canvas.getHeight());
      MainCanvas.graphics = MainCanvas.screenImage.getGraphics();
      new Thread(MainCanvas.canvas).start();
    }
    else
    {
      // Only shows what current holds; nothing in this class sets it.
      Display.getDisplay(this).setCurrent(current);
    }
  }
  
  public void pauseApp()
  {
  }
  
  public void destroyApp(boolean unconditional)
  {
    notifyDestroyed();
  }
}
