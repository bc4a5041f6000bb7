/*
 * Reads MainCanvas's static fields and the pixels of its off-screen image. The pixel at 88, 60
 * tells which picture is drawn, and a line's first pixel is GREEN for text and YELLOW for actions,
 * with rows eight pixels apart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of a game in play, and the rules they rest on, on one game started for them all. */
public class PlayTest
{
  static final int GREEN = 0x00FF00, YELLOW = 0xFFFF00;
  
  @BeforeClass
  public static void startGame()
    throws Exception
  {
    Game.start();
  }
  
  /**
   * Every test begins on begin.txt, whatever page the test before it ended on.
   */
  @Before
  public void firstPage()
    throws Exception
  {
    Game.home();
  }
  
  @Test
  public void digitKeyOpensTheActionsPage()
    throws Exception
  {
    Game.press('1');
    assertEquals("/forest.txt", MainCanvas.fn);
    assertEquals("/forest.png", MainCanvas.imgfn);
    assertEquals(0x006000, Game.px(88, 60));
    // Only ten chars are compared, since alines[0] holds just the first wrapped piece of element
    // 4.
    assertEquals(Game.page("/forest.txt")[4].substring(0, 10), MainCanvas.alines[0].substring(0, 10));
    assertEquals(GREEN, Game.px(MainCanvas.txtx, MainCanvas.txty));
    // The row after alinescount text lines of eight pixels each is the first action: with 3 text
    // lines it is txty + 24.
    assertEquals(YELLOW, Game.px(MainCanvas.txtx, MainCanvas.txty + 8 * MainCanvas.alinescount));
    // forest.txt has one action: key 2 does nothing
    Game.press('2');
    assertEquals("/forest.txt", MainCanvas.fn);
  }
  
  @Test
  public void pictureActionShowsThePictureOverTheSameText()
    throws Exception
  {
    String first = MainCanvas.alines[0];
    Game.press('2');
    assertEquals(0xC8C8A0, Game.px(88, 60));
    assertEquals("/map.png", MainCanvas.imgfn);
    assertEquals("/begin.txt", MainCanvas.fn);
    assertEquals(first, MainCanvas.alines[0]);
    // Back on the page, its own picture is drawn again
    Game.home();
    assertEquals(0x804000, Game.px(88, 60));
  }
  
  @Test
  public void menuSavesLoadsGoesBack()
    throws Exception
  {
    // The menu page draws its own picture and holds four actions.
    Game.press('*');
    assertEquals(0x600060, Game.px(88, 60));
    assertEquals(4, MainCanvas.actioncount);
    // Saved on the first page, then on forest.txt: the store keeps the last save alone
    Game.press('1');
    Game.press('3');
    Game.press('1');
    Game.press('*');
    Game.press('1');
    assertTrue("the saved message", Game.green(16, 31));
    RecordStore save = RecordStore.openRecordStore("save", false);
    assertEquals(1, save.getNumRecords());
    assertEquals("/forest.txt", new String(save.getRecord(1)));
    save.closeRecordStore();
    // Menu 3 returns to forest.txt, the page the menu was opened from, with its picture.
    Game.press('3');
    assertEquals("/forest.txt", MainCanvas.fn);
    assertEquals(0x006000, Game.px(88, 60));
    Game.press('1');
    assertEquals("/begin.txt", MainCanvas.fn);
    Game.press('*');
    Game.press('2');
    assertEquals("/forest.txt", MainCanvas.fn);
    // alstra counts text lines and action lines, and forest.txt has one action.
    assertEquals(MainCanvas.alinescount + 1, MainCanvas.alstra);
  }
  
  @Test
  public void arrowsScrollWithinTheText()
    throws Exception
  {
    // This is the topmost line that still fills the window down to the page's end: with alstra 12
    // and linestodraw 10 it is 3.
    int last = MainCanvas.alstra - MainCanvas.linestodraw + 1;
    assertTrue(last > 1);
    int bottom = MainCanvas.txty + 8 * (MainCanvas.linestodraw - 1);
    assertEquals(GREEN, Game.px(MainCanvas.txtx, bottom));
    scroll(Canvas.DOWN, 2);
    for (int i = 0; i < last; i++)
    {
      Game.press(MainCanvas.canvas.getKeyCode(Canvas.DOWN));
    }
    assertEquals(last, MainCanvas.linevisible);
    assertEquals(YELLOW, Game.px(MainCanvas.txtx, bottom));
    scroll(Canvas.UP, last - 1);
    scroll(Canvas.LEFT, 1);
    scroll(Canvas.RIGHT, last);
    scroll(Canvas.LEFT, 1);
    // A page shorter than LinesToDraw stays at line 1
    Game.press('*');
    scroll(Canvas.DOWN, 1);
    scroll(Canvas.RIGHT, 1);
    scroll(Canvas.UP, 1);
  }
  
  static void scroll(int action, int line)
    throws Exception
  {
    Game.press(MainCanvas.canvas.getKeyCode(action));
    assertEquals(line, MainCanvas.linevisible);
  }
  
  @Test
  public void settingsPlaceAndWrapTheText()
    throws Exception
  {
    String[] ini = Game.page("/settings.ini");
    assertEquals("txtX=" + MainCanvas.txtx, ini[0]);
    assertEquals("txtY=" + MainCanvas.txty, ini[1]);
    assertEquals("LinesToDraw=" + MainCanvas.linestodraw, ini[2]);
    assertEquals("width=" + MainCanvas.width, ini[3]);
    assertEquals(0, MainCanvas.dbg_b | MainCanvas.monotype);
    int x = MainCanvas.txtx, y = MainCanvas.txty;
    assertEquals(GREEN, Game.px(x, y));
    // Neither the pixel left of txtx, txty nor the one above it is green, so the text starts
    // exactly there.
    assertTrue(Game.px(x - 1, y) != GREEN && Game.px(x, y - 1) != GREEN);
    // The window is 8 * linestodraw rows tall: its last row is green and the next one is not.
    assertEquals(GREEN, Game.px(x, y + 8 * MainCanvas.linestodraw - 1));
    assertTrue(Game.px(x, y + 8 * MainCanvas.linestodraw) != GREEN);
    for (int i = 0; i < MainCanvas.alinescount; i++)
    {
      assertTrue(MainCanvas.alines[i], MainCanvas.getstringwidth8(MainCanvas.alines[i]) <= MainCanvas.width);
    }
    // Debug shows the page's name as it opens
    MainCanvas.dbg_b = -1;
    try
    {
      MainCanvas.canvas.keyPressed('1');
      Game.waitFor("the TXT: line", new Game.Check() { public boolean ok() { return Game.green(16, 31); } });
      Game.take('#');
    }
    finally
    {
      MainCanvas.dbg_b = 0;
    }
  }
  
  @Test
  public void windows1251BytesReachTheGlyphOfTheirNumber()
    throws Exception
  {
    byte[] b = new byte[128];
    for (int i = 0; i < 128; i++)
    {
      b[i] = (byte) (128 + i);
    }
    // readLine sign-extends each byte, so 0xC0 becomes char 0xFFC0, and getrusw must give back
    // 192.
    String s = MainCanvas.getrusw(Text.readLine(new ByteArrayInputStream(b)));
    for (int i = 0; i < 128; i++)
    {
      assertEquals(128 + i, s.charAt(i));
    }
  }
  
  @Test
  public void wrapsAtSpacesAndHyphens()
    throws Exception
  {
    wrap("abc def", 1000, new String[] { "abc def" });
    // Width 70 takes two four-letter words and their space, but not a third word.
    wrap("aaaa bbbb cccc", 70, new String[] { "aaaa bbbb", "cccc" });
    wrap("aaaa-bbbb-cccc", 70, new String[] { "aaaa-bbbb", "cccc" });
    wrap("aa bb cc dd ee", 30, new String[] { "aa", "bb", "cc", "dd", "ee" });
  }
  
  static void wrap(String s, int width, String[] lines)
    throws Exception
  {
    // alignstringsa appends lines from alines[alstra], so alstra is reset to make it count just
    // this string's lines.
    MainCanvas.alstra = 0;
    MainCanvas.alignstringsa(s, width);
    assertEquals(s, lines.length, MainCanvas.alstra);
    for (int i = 0; i < lines.length; i++)
    {
      assertEquals(s, lines[i], MainCanvas.alines[i]);
    }
  }
  
  @Test
  public void monoTypeMeasuresEveryGlyphAsGlyph33()
    throws Exception
  {
    Image glyph = MainCanvas.font8_green[0];
    MainCanvas.font8_green[0] = Image.createImage(9, 8);
    try
    {
      // Without monotype each glyph counts its own width, 5 for a and for b, plus 2 per char.
      assertEquals(5 + 5 + 2 * 2, MainCanvas.getstringwidth8("ab"));
      MainCanvas.monotype = -1;
      // With monotype each glyph counts as wide as glyph 0: 9 + 9 + 4 = 22.
      assertEquals(9 + 9 + 2 * 2, MainCanvas.getstringwidth8("ab"));
    }
    finally
    {
      MainCanvas.monotype = 0;
      MainCanvas.font8_green[0] = glyph;
    }
  }
}
