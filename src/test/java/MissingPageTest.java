/*
 * Points action 1 of the first page at a resource that does not exist, then waits for the green
 * message in rows 16 to 31.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class MissingPageTest
{
  @Test
  public void missingPageShowsResourceFailAndTheGameStops()
    throws Exception
  {
    Game.start();
    assertFalse(Game.green(16, 31));
    MainCanvas.actions_file[0] = "/nowhere.txt";
    MainCanvas.canvas.keyPressed('1');
    Game.waitFor("Resource fail", new Game.Check() { public boolean ok() { return Game.green(16, 31); } });
    assertEquals("/nowhere.txt", MainCanvas.fn);
    Thread.sleep(2500);
    MainCanvas.canvas.keyPressed('#');
    Thread.sleep(500);
    // Once the game has stopped, nothing takes the '#' out of keyCode any more.
    assertEquals('#', MainCanvas.keyCode);
  }
}
