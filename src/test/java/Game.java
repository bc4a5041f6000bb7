import org.microemu.app.Headless;

/**
 * Starts FW on the headless phone once in this JVM and presses its keys as the keypad does.
 */
public class Game
{
  /** Starts the game and passes the logo with a key; returns when the first page is shown. */
  public static void start()
    throws Exception
  {
    Headless.main(new String[] { "--usesystemclassloader", "FW" });
    waitFor("the canvas", new Check() { public boolean ok() { return FW.CD == MainCanvas.canvas; } });
    MainCanvas.canvas.keyPressed(53);
    waitFor("the first page", new Check() { public boolean ok() { return MainCanvas.linevisible == 1; } });
  }
  
  /**
   * Presses and releases key, then waits until the game loop has taken a second, idle key: by
   * then the first one's work is done.
   */
  public static void press(int key)
    throws Exception
  {
    take(key);
    take(35);
  }
  
  static void take(int key)
    throws Exception
  {
    MainCanvas.canvas.keyPressed(key);
    MainCanvas.canvas.keyReleased(key);
    waitFor("key " + key + " taken", new Check() { public boolean ok() { return MainCanvas.keyCode == 0; } });
  }
  
  interface Check
  {
    boolean ok();
  }
  
  static void waitFor(String what, Check check)
    throws Exception
  {
    for (int i = 0; !check.ok(); i++)
    {
      if (i == 300)
      {
        throw new AssertionError("timed out waiting for " + what);
      }
      Thread.sleep(50);
    }
  }
}
