/*
 * Checks the first page against begin.txt split into lines: wrapped text from element 4 to element
 * 7, then two actions numbered from elements 10 and 12.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
  @Test
  public void startShowsTheFirstPage()
    throws Exception
  {
    Game.start();
    String[] begin = Game.page("/begin.txt");
    assertEquals("/begin.txt", MainCanvas.fn);
    // startsWith is used because the first text line may be wrapped.
    assertTrue(begin[4].startsWith(MainCanvas.alines[0]));
    assertEquals(begin[7], MainCanvas.alines[MainCanvas.alinescount - 1]);
    assertEquals(2, MainCanvas.actioncount);
    assertEquals("1. " + begin[10], MainCanvas.alines[MainCanvas.alinescount]);
    assertEquals("2. " + begin[12], MainCanvas.alines[MainCanvas.alinescount + 1]);
  }
}
