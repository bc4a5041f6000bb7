import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class StartTest
{
  /** The lines of a page, each byte as the char of the same number. */
  static String[] page(String name)
    throws Exception
  {
    InputStream in = StartTest.class.getResourceAsStream(name);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int b = in.read(); b != -1; b = in.read())
    {
      out.write(b);
    }
    return new String(out.toByteArray(), "ISO-8859-1").split("\n");
  }
  
  @Test
  public void startShowsTheFirstPage()
    throws Exception
  {
    Game.start();
    String[] begin = page("/begin.txt");
    assertEquals("/begin.txt", MainCanvas.fn);
    assertTrue(begin[4].startsWith(MainCanvas.alines[0]));
    assertEquals(begin[7], MainCanvas.alines[MainCanvas.alinescount - 1]);
    assertEquals(2, MainCanvas.actioncount);
    assertEquals("1. " + begin[10], MainCanvas.alines[MainCanvas.alinescount]);
    assertEquals("2. " + begin[12], MainCanvas.alines[MainCanvas.alinescount + 1]);
  }
}
