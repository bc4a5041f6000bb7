import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.microemu.app.Headless;

/**
 * Starts FW on the headless phone, presses its keys as the keypad does and reads
 * what it shows.
 */
public class Game
{
  /** Starts the game and passes the logo with a key; returns when the first page is shown. */
  public static void start()
    throws Exception
  {
    try
    {
      show();
    }
    catch (AssertionError e)
    {
      // MicroEmulator's event queue can lose a race with the loading form's repaints (a
      // NullPointerException in EventDispatcher.put), and then the game thread ends as run() says.
      // That is the phone's fault, seldom seen: start once more.
      FW.fw = null;
      show();
    }
    // Pressed without a release, which is enough for the logo to give way to the first page.
    MainCanvas.canvas.keyPressed('5');
    waitFor("the first page", new Check() { public boolean ok() { return MainCanvas.linevisible == 1; } });
  }
  
  static void show()
    throws Exception
  {
    // The system class loader makes the MIDlet use the same classes the test reads, so both see
    // one set of static fields.
    Headless.main(new String[] { "--usesystemclassloader", "FW" });
    waitFor("the canvas", new Check() { public boolean ok() { return FW.current == MainCanvas.canvas; } });
  }
  
  /**
   * Presses and releases key, then waits until the game loop has taken a second, idle key: by
   * then the first one's work is done.
   */
  public static void press(int key)
    throws Exception
  {
    take(key);
    take('#');
  }
  
  static void take(int key)
    throws Exception
  {
    MainCanvas.canvas.keyPressed(key);
    MainCanvas.canvas.keyReleased(key);
    // The game loop sets keyCode back to 0 once it has taken a key.
    waitFor("key " + key + " taken", new Check() { public boolean ok() { return MainCanvas.keyCode == 0; } });
  }
  
  /** Back to the first page from any page: the menu's GOBACK, then forest.txt's way back. */
  public static void home()
    throws Exception
  {
    press('*');
    press('3');
    if (!MainCanvas.fn.equals("/begin.txt"))
    {
      press('1');
    }
  }
  
  /** The screen's pixel at x, y as 0xRRGGBB. */
  public static int px(int x, int y)
  {
    int[] rgb = new int[1];
    MainCanvas.screenImage.getRGB(rgb, 0, 1, x, y, 1, 1);
    // Drops the alpha byte.
    return rgb[0] & 0xFFFFFF;
  }
  
  /** Whether rows y0..y1 of the screen hold a bright green pixel, as dbg draws its text. */
  public static boolean green(int y0, int y1)
  {
    for (int y = y0; y <= y1; y++)
    {
      for (int x = 0; x < MainCanvas.screenw; x++)
      {
        int c = px(x, y);
        // Green above 200 with red and blue below 100: GREEN 0x00FF00 counts, but YELLOW 0xFFFF00
        // does not, because its red is 255.
        if (((c >> 8) & 255) > 200 && (c >> 16) < 100 && (c & 255) < 100)
        {
          return true;
        }
      }
    }
    return false;
  }
  
  /** The lines of a page, each byte as the char of the same number. */
  public static String[] page(String name)
    throws Exception
  {
    InputStream in = Game.class.getResourceAsStream(name);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int b = in.read(); b != -1; b = in.read())
    {
      out.write(b);
    }
    // ISO-8859-1 turns each byte into the char of the same number. A CRLF file keeps \r at its
    // line ends, and split drops trailing empty lines.
    return new String(out.toByteArray(), "ISO-8859-1").split("\n");
  }
  
  interface Check
  {
    boolean ok();
  }
  
  static void waitFor(String what, Check check)
    throws Exception
  {
    // 1000 tries 10 ms apart is about 10 s before the AssertionError that start catches.
    for (int i = 0; !check.ok(); i++)
    {
      if (i == 1000)
      {
        throw new AssertionError("timed out waiting for " + what);
      }
      Thread.sleep(10);
    }
  }
}
