/*
 * Runs a page-based text game on a full-screen canvas: run calls startGame, which loads bitmap
 * glyph images and settings, shows a logo until a key arrives, then enters the key loop in
 * welcomescreen. readpage parses each page file into word-wrapped lines in alines and up to ten
 * numbered action targets. Number keys pass an action index to processaction, which shows a
 * picture, saves, loads, goes back, exits or reads another page. All state lives in static fields
 * shared by the game thread and the key callbacks, and keyCode is handed over under the canvas
 * lock. Drawing goes through the static graphics object and is pushed out with repaint and
 * serviceRepaints, while paint copies screenImage to the display.
 */
import com.hellomoto.fullscreen.FullCn;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Spacer;
import javax.microedition.rms.RecordStore;

public class MainCanvas
  extends FullCn
  implements Runnable
{
  public static Random RNG;
  public static Image screenImage; 
  
  /**
   * Redraws only by copying screenImage at the top-left corner, so what the game draws appears
   * only when this copy runs after repaint.
   */
  public void paint(Graphics g)
  {
	  g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    /* End of paint method */
  }
  
  /**
   * Game-thread entry point; an exception thrown anywhere in startGame ends the thread here
   * without a message.
   */
  public void run()
  {
    try
    {
      startGame();
    }
    catch (Exception e)
    {
    }
  
    /* End of run() method */
  }
  
  public static MainCanvas canvas;
  
  public static Graphics graphics;
  
  public static int keyCode;
  
  public static int keyDown;
  
  /**
   * Synchronized on the canvas, matching the synchronized(canvas) blocks in the polling loops that
   * read and then clear keyCode, so each press is handed over once.
   */
  public synchronized void keyPressed(int code)
  {
    keyCode = code;
    keyDown = code;
  }
  
  public void keyReleased(int code)
  {
    keyDown = 0;
  }
  
  /**
   * welcomescreen keeps polling keys while this is not -1.
   */
  public static int quit;

  
  public static int saveResult;
  
  /**
   * Number of wrapped lines stored for the current page, which is also the 1-based index of the
   * last filled alines entry.
   */
  public static int alstra;
  
  /**
   * Value of alstra when the [TEXT] section ends; scrolltext draws lines numbered above it with
   * font 1, so lines added by sections read after [TEXT] get the other colour.
   */
  public static int alinescount;
  
  public static int actioncount;
  
  /**
   * Wrapped page lines, addressed 1-based through alstra - 1; startGame sizes it to 900.
   */
  public static String[] alines;

  /**
   * Caption and target of each action, indexed by action - 1, for at most ten actions.
   */
  public static String[] actions_capt;
  public static String[] actions_file;
  
  public static Image bgimg;
  
  public static Image bgtext;
 
  /**
   * Y position of the text background, set to the height of bgimg so the text panel sits below the
   * picture area.
   */
  public static int bgtexty;
  
  /**
   * -1 when settings give MonoType=1, else 0; when non-zero getstringwidth8 counts every glyph at
   * one fixed width.
   */
  public static int monotype;
  
  /**
   * Path of the current page; SAVEGAME stores it, GOBACK rereads it, and only page actions,
   * LOADGAME and startGame change it.
   */
  public static String fn;
  
  public static String currentLine;
  
  public static String currentText;
  
  /**
   * -1 when settings give Debug=1, which turns on the IMG and TXT traces in processaction.
   */
  public static int dbg_b;
  
  /**
   * Paints a black band 16 pixels high at y = ln * 16 and writes p in green over it, then forces a
   * repaint and sleeps delay ms; for ln 1 the band covers y 16 to 31. The graphics colour is left
   * green.
   */
  public static void dbg(String p, int ln, int delay)
    throws Exception
  {
    graphics.setColor(0, 0, 0);
    graphics.fillRect(0,ln*16,screenw,16); 
    graphics.setColor(0, 255, 0);
    graphics.drawString(p, 0, ln * 16, Graphics.TOP | Graphics.LEFT);
    canvas.repaint();
    canvas.serviceRepaints();    
    Thread.sleep(delay);
  }
   
  /**
   * Path of the picture shown; readpage compares against it to skip reloading the same picture.
   */
  public static String imgfn;
 
  public static Image imga;
  
  /**
   * One glyph image per character code 33..255, stored at index code - 33.
   */
  public static Image[] font8_green;
  
 /**
  * 1 selects yellow glyphs; any other value selects green.
  */
 public static int font;
 
  public static Image[] font8_yellow; 
  
  /**
   * Key consumed in the current loop pass; processaction clears it.
   */
  public static int key;
  
  public static int counter;
  
  public static int imgx;
  
  public static int imgy;
  
  public static int linescount;
  
  public static int lbl_id;
  
  /**
   * 1-based index of the top line shown.
   */
  public static int linevisible;

  /**
   * Lines per screen, from the LinesToDraw setting.
   */
  public static int linestodraw;
  
  public static RecordStore rs;
  
  public static int sectionIndex;
  
  public static InputStream res;
  
  /**
   * Loads /yellow/33.png through /yellow/255.png, 223 files; code 65 lands at index 32. The array
   * must already hold 223 slots, which startGame allocates.
   */
  public static void loadfont8_yellow()
    throws Exception
  {
    for (int i = 33; i <= 255; i++)
    {
      font8_yellow[i - 33] = Image.createImage(new StringBuffer().append("/yellow/").append(i).append(".png").toString());
    }
  }
  
  /**
   * Same layout as loadfont8_yellow, read from the /green/ folder.
   */
  public static void loadfont8_green()
    throws Exception
  {
    for (int i = 33; i <= 255; i++)
    {
      font8_green[i - 33] = Image.createImage(new StringBuffer().append("/green/").append(i).append(".png").toString());
    }
  }
  
  /**
   * Each character takes a fixed 7-pixel slot whatever its glyph width. Codes up to 32 and from
   * 256 draw nothing but keep their slot, so "A B" puts A at x and B at x + 14.
   */
  public static void drawtext8(String p, int x, int y)
    throws Exception
  {
    for (int i = 0; i <= p.length() - 1; i++)
    {
      if ((p.charAt(i) > 32) & (p.charAt(i) < 256))
      {
        if ( font == 1)
        {
          graphics.drawImage(font8_yellow[p.charAt(i) - 33], x + i * 7, y, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
          graphics.drawImage(font8_green[p.charAt(i) - 33], x + i * 7, y, Graphics.TOP | Graphics.LEFT);
        }
      }
    }
  }
    
  /**
   * Width used for word wrapping: glyph widths in the current font, with characters that have no
   * glyph measured by the current system font, plus 2 pixels per character.
   */
  public static int getstringwidth8(String p)
    throws Exception
  {
    
    int k = 0;
    
    int w = 0;
    
    int z = 0;
    
    
     // Monospaced mode counts every glyph character at the width of the code-33 glyph. With glyph
     // width 6, "ab c" gives 3 * 6 plus the system-font width of the space, plus 4 * 2.
     if  (monotype != 0)
    {
      if  ( font == 1)
      {
        w = font8_yellow[33 - 33].getWidth();
      }
      else
      {
        w = font8_green[33 - 33].getWidth();
      }
  
      for (int i = 0; i <= p.length() - 1; i++)
      {
        if ((p.charAt(i) > 32) & (p.charAt(i) < 256))
        {
          k++;
        }
        else
        {
          z += graphics.getFont().stringWidth(String.valueOf(p.charAt(i))) ;
        }
      }
      
      z += k * (w);
    }
    else
    {
      z=0;
      
		for (int i = 0; i <= p.length() - 1; i++)
        {
          if ((p.charAt(i) > 32) & (p.charAt(i) < 256))
          {
            if (font == 1)
            {
              z += font8_yellow[p.charAt(i) - 33].getWidth();
            }
            else
            {
              z += font8_green[p.charAt(i) - 33].getWidth();
            }
          }
          else
          {
        	  z += graphics.getFont().stringWidth(String.valueOf(p.charAt(i)));
          }
        } 
    }
   
    // The 2-pixel allowance is added for every character, including those measured by the system
    // font.
    return z + p.length() * 2;
  }
  
  /**
   * Ignores p and returns the height of the code-33 glyph in the current font, so every line is
   * spaced by that one height.
   */
  public static int getstringheight8(String p)
    throws Exception
  {
    int z = 0;
  
    if ( font == 1)
    {
      z = font8_yellow[33 - 33].getHeight();
    }
    else
    {
      z = font8_green[33 - 33].getHeight();
    }
    
    return z;
  }
  
  /**
   * Each character above 127 is replaced one at a time through Text.setCharAt, and str is rebuilt
   * after each change so later indexes read the new text.
   */
  public static String getrusw(String str)
    throws Exception
  {
    for (int k = 0; k <= str.length() - 1; k++)
    {
       // Characters up to 127 are left unchanged.
       if(str.charAt(k) > 127)
        {
          // The same fixed offset is subtracted from every such character code before it is
          // written back at k.
          str = Text.setCharAt(str, str.charAt(k) - 64432 - 848, k);
        }
    }
   
    return str;
  }
  
  /**
   * Word-wraps s into alines, adding one entry per output line and raising alstra by one each
   * time. lastbreak marks the last space or hyphen that still fit. Text that already fits within
   * width is stored as a single line.
   */
  public static void alignstringsa(String s, int width)
    throws Exception
  {
    int readp = 0;
    
    int start = 0;
    
    int lastbreak = 0;
    
    // A string whose full width fits skips the scan and is stored as one line.
    if (getstringwidth8(s) > width)
    {
      start = 0;
      
      lastbreak = 0;
     
         // Runs one step past the last character to flush the remaining text
         for (readp = 0; readp != s.length() + 1; readp++)
        {
          if (readp == s.length())
          {
            // No break recorded inside the current line, so the rest is stored whole even when it
            // is wider than width.
            if ((lastbreak == 0) | (lastbreak == start - 1))
            {
              alstra += 1;
              if (alstra > alines.length)
              {
                dbg("Buffer overflow!", 1, 1);
              }
              else
              {
                alines[alstra - 1] = s.substring(start, s.length());
              }
            }
            else if (getstringwidth8(s.substring(start, s.length())) > width)
            {
              alstra += 1;
              if (alstra > alines.length)
              {
                dbg("Buffer overflow!", 1, 1);
              }
              else
              {
                alines[alstra - 1] = s.substring(start, lastbreak);
              }
              alstra += 1;
              if (alstra > alines.length)
              {
                dbg("Buffer overflow!", 1, 1);
              } 
              else
              {
                alines[alstra - 1] = s.substring(lastbreak + 1, s.length());
              }
            }
            else
            {
              alstra += 1;
              if (alstra > alines.length)
              {
                dbg("Buffer overflow!", 1, 1);
              }
              else
              {
                alines[alstra - 1] = s.substring(start, s.length());
              }
            }
          }
          else if  ((s.charAt(readp) == 32) | (s.charAt(readp) == 45))
          {
        	  // At position 0 a run of spaces and hyphens is stepped over before the width test.
        	  if  (readp == 0)
          {
            while ((s.charAt(readp) == 32) | (s.charAt(readp) == 45))
            {
            	readp++;
            }
          }
         
            // When the text from start to this break no longer fits, the line ends at the previous
            // break. With breaks at 3 and 7 and start 0, it stores s[0,3), start becomes 4 and
            // lastbreak 7.
            if (getstringwidth8(s.substring(start, readp)) > width)
            {
              alstra += 1;
              // Past the end of alines the line is not stored, and dbg shows a message instead.
              if (alstra > alines.length)
              {
                dbg("Buffer overflow!", 1, 1);
              }
              else
              {
                alines[alstra - 1] = s.substring(start, lastbreak);
              }
              start = lastbreak + 1;
              lastbreak = readp;
            }
            else
            {
              lastbreak = readp;
            }
          }
        }
    }
    else
    {
      alstra += 1;
      if (alstra > alines.length)
      {
        dbg("Buffer overflow!", 1, 1);
      }
      else
      {
        alines[alstra - 1] = s;
      }
    }
    
    /* End of void alignstringsa(String, int) method */
  }
  
  /**
   * Redraws the text background, then draws lines v to v + d - 1 downwards, one glyph height
   * apart. Numbers above alstra are skipped, so v = 3 and d = 4 draws alines[2] to alines[5] when
   * all exist.
   */
  public static void scrolltext(int v, int d, int x, int y)
    throws Exception
  {
    graphics.drawImage(bgtext, 0, bgtexty, Graphics.TOP | Graphics.LEFT);
    
    for (int i = v; i <= v + d - 1; i++)
    {
      // Colour is chosen per line, and font stays set to the last line's choice afterwards.
      if (i > alinescount)
      {
        font = 1;
      }
      else
      {
        font = 0;
      }
    
      if (i <= alstra)
      {
    	  drawtext8(alines[i - 1], x , y);
    	  y += getstringheight8(alines[i - 1]);
      }
    }
    
  }
  
  /**
   * Reads a page as up to three sections: one header line per pass, then that section's count and
   * items. Captions of actions are wrapped into alines alongside the text, and a missing resource
   * only shows a message.
   */
  public static void readpage(String p)
    throws Exception
  {
    res = Text.open(p);
    
    if (res == null)
    {
      dbg(new StringBuffer().append("Resource fail: ").append(p).toString(), 1, 2000);
    }
    
    // Resetting the counts makes the new page replace the old; older entries left in the arrays
    // are not drawn, because scrolltext stops at alstra.
    alstra = 0;
    actioncount = 0;
    
    // Only three header lines are read, so a page can hold each section at most once and they are
    // handled in file order.
    for (sectionIndex = 1; sectionIndex <= 3; sectionIndex++)
    {
      currentLine = Text.readLine(res);
      if (currentLine.toUpperCase().compareTo("[ACTIONS]") == 0)
      {
        currentLine = Text.readLine(res);
        
        actioncount = Text.parseInt(currentLine);
        
        if (actioncount > 0)
        {
          for (int i = 1; i <= actioncount; i++)
          {
            // Captions get their number prefix, e.g. "2. " for the second action, matching the key
            // that runs it.
            currentLine = new StringBuffer().append(i).append(". ").append(getrusw(Text.readLine(res))).toString();
            actions_capt[i-1] = currentLine;
            
            alignstringsa(currentLine, width);
            
            // The target line follows its caption and goes through getrusw.
            actions_file[i-1] = getrusw(Text.readLine(res));
          }
        }
        
      }
      
      
      if (currentLine.toUpperCase().compareTo("[TEXT]") == 0)
      {
        currentLine = Text.readLine(res);
        
        linescount = Text.parseInt(currentLine);
        
        if (linescount > 0)
        {
          // Counts above 100 are cut to 100 source lines; one source line can still wrap into
          // several alines entries.
          if (linescount > 100)
          {
            linescount = 100;
          }
        }
          
        for (int i = 1; i <= linescount; i++)
        {
          alignstringsa(getrusw(Text.readLine(res)), width);
        }
          
        alinescount = alstra;
      }
      
      if (currentLine.toUpperCase().compareTo("[IMAGE]") == 0)
      {
        currentLine = Text.readLine(res);        
        
        // Reload the picture only when it differs from the one shown
        if (imgfn.compareTo(currentLine) != 0)
        {
          imgfn = currentLine;
           
          imga = Image.createImage(imgfn);
            
          graphics.drawImage(bgimg, 0, 0, Graphics.TOP | Graphics.LEFT);
            
          // Centres the picture within bgimg; a 40-pixel-wide picture on a 176-pixel background
          // gets x = 88 - 20 = 68.
          imgx = bgimg.getWidth() / 2 - imga.getWidth() / 2;
          imgy = bgimg.getHeight() / 2 - imga.getHeight() / 2;
          graphics.drawImage(imga, imgx, imgy, Graphics.TOP | Graphics.LEFT);
        }
      }
      
      /* End of [IMAGE] subblock */
    }
    
    Text.close(res);
  }

  
  /**
   * Action numbers are 1-based, and anything above actioncount is ignored. The target decides the
   * kind: a path containing .PNG in any case, the keywords ENDGAME, SAVEGAME, LOADGAME, GOBACK, or
   * else a page path.
   */
  public static void processaction(int action)
    throws Exception
  {
    if (action <= actioncount)
    {
      // The key that ran the action does not also scroll, where a phone maps its digit to a direction.
      key = 0;
      
      // A picture action replaces the picture but leaves the page text and fn unchanged.
      if (actions_file[action-1].toUpperCase().indexOf(".PNG") > -1)
      {
    	imgfn = actions_file[action-1];
    	  
        if (dbg_b != 0)
        { dbg(new StringBuffer().append("IMG: ").append(imgfn).toString(), 1, 1); }
    		
        imga = Image.createImage(actions_file[action-1]);
        
        graphics.drawImage(bgimg, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Horizontal centring here uses screenw, while vertical centring uses the bgimg height.
        imgx = screenw / 2 - imga.getWidth() / 2;
        imgy = bgimg.getHeight() / 2 - imga.getHeight() / 2;
        
        graphics.drawImage(imga, imgx, imgy, Graphics.TOP | Graphics.LEFT);
      }
      else if (actions_file[action-1].toUpperCase().compareTo("ENDGAME") == 0)
      {
        FW.fw.destroyApp(true);
        Thread.currentThread().join();
        Thread.sleep(1000);
      }
      else if (actions_file[action-1].toUpperCase().compareTo("SAVEGAME") == 0)
      {
        // The current page path fn goes to RS.add under the store name "save".
        RS.delete("save");
        rs = RS.open("save");
        saveResult = RS.add(rs, fn);
        Thread.sleep(2000);
        RS.close(rs);
        FW.alert.getType().playSound(Display.getDisplay(FW.fw));
        dbg("ИГРА СОХРАНЕНА", 1, 100);
      }
      else if (actions_file[action-1].toUpperCase().compareTo("LOADGAME") == 0)
      {
        dbg("ЗАГРУЗКА...", 1, 100);
        // LOADGAME takes fn from RS.get on that same store name, index 1, then rereads the page
        // from its top.
        rs = RS.open("save");
        
        fn = RS.get(rs, 1);
        
        RS.close(rs);
        
        readpage(fn);
        
        linevisible = 1;
        scrolltext(1, linestodraw, txtx, txty);
        FW.alert.getType().playSound(Display.getDisplay(FW.fw));
      }
      else if (actions_file[action-1].toUpperCase().compareTo("GOBACK") == 0)
      {
        // Rereads the page in fn and returns to its top; after a menu page, this reopens the page
        // that was shown before it.
        readpage(fn);
        
        linevisible = 1;
        scrolltext(1, linestodraw, txtx, txty);
      }
      else
      {
        // The new target becomes fn, so later SAVEGAME and GOBACK refer to this page.
        fn = actions_file[action-1];
        if (dbg_b != 0)
        { dbg(new StringBuffer().append("TXT: ").append(fn).toString(), 1, 500); }
        readpage(actions_file[action-1]);
        
        linevisible = 1;
        scrolltext(1, linestodraw, txtx, txty);
      }
      
      /* End of Check for action kind block */
      canvas.repaint();
      
      canvas.serviceRepaints();
    }
  }
  
  public static int txtx;
  
  public static int txty;
  
  public static int screenw; 
  
  public static int screenh;  
  
  /**
   * Main loop. Every 100 ms it reads and clears keyCode. KEY_NUM1..KEY_NUM9 run actions 1..9 and
   * KEY_NUM0 runs action 10. KEY_STAR opens the menu page.
   */
  public static void welcomescreen()
    throws Exception
  {
    readpage("/begin.txt");
    
    graphics.setColor(0, 255, 0);
    canvas.repaint();
    canvas.serviceRepaints();
    
    // Every page is shown from its first line.
    linevisible = 1;
   
    scrolltext(linevisible, linestodraw, txtx, txty);
    canvas.repaint();
   
    canvas.serviceRepaints();
    
    quit = 0;
     
    while (quit != -1)
    {
      Thread.sleep(100);
      // Read and clear happen under the same lock as keyPressed, so each key is handled in exactly
      // one pass.
      synchronized (canvas)
      {
        key = keyCode;
        keyCode = 0;
      }
      if (key == KEY_NUM1)
      {
        processaction(1);
      }
      
      if (key == KEY_NUM2)
      {
        processaction(2);
      }
      
      if (key == KEY_NUM3)
      {
        processaction(3);
      }
      
      if (key == KEY_NUM4)
      {
        processaction(4);
      }
      
      if (key == KEY_NUM5)
      {
        processaction(5);
      }
      
      if (key == KEY_NUM6)
      {
        processaction(6);
      }
      
      if (key == KEY_NUM7)
      {
        processaction(7);
      }
      
      if (key == KEY_NUM8)
      {
        processaction(8);
      }
      
      if (key == KEY_NUM9)
      {
        processaction(9);
      }
      
      // KEY_NUM0 runs the tenth action.
      if (key == KEY_NUM0)
      {
        processaction(10);
      }
      
      // DOWN and UP scroll by one line, LEFT and RIGHT by a page of linestodraw lines.
      if ((key != 0 ? canvas.getGameAction(key) : 0) == DOWN)
      {        
        linevisible += 1;
          
        if (linevisible + linestodraw > alstra + 1)
        {
          linevisible = alstra - linestodraw + 1;
        }
        
        if (linevisible < 1)
        {
          linevisible = 1;
        }
        
        scrolltext(linevisible, linestodraw, txtx, txty);
        canvas.repaint();
        canvas.serviceRepaints();
      }
      
      // getGameAction is called only for a non-zero key, since MIDP throws
      // IllegalArgumentException for an invalid key code.
      if ((key != 0 ? canvas.getGameAction(key) : 0) == UP)
      {
        linevisible -= 1;
        
        if (linevisible < 1)
        {
          linevisible = 1;
        }
        
        scrolltext(linevisible, linestodraw, txtx, txty);
        canvas.repaint();
        canvas.serviceRepaints();
      }
      
      if ((key != 0 ? canvas.getGameAction(key) : 0) == LEFT)
      {
        
        // Page up by a whole screen, clamped at the first line.
        linevisible -= linestodraw;
        
        if (linevisible < 1)
        {
          linevisible = 1;
        }
        
        scrolltext(linevisible, linestodraw, txtx, txty);
        canvas.repaint();
        canvas.serviceRepaints();
      }
      
      if ((key != 0 ? canvas.getGameAction(key) : 0) == RIGHT)
      {
        // Page down by a whole screen, with the same bottom clamp as DOWN.
        linevisible += linestodraw;
        
        if (linevisible + linestodraw > alstra + 1)
        {
          linevisible = alstra - linestodraw + 1;
        }
        
        if (linevisible < 1)
        {
          linevisible = 1;
        }
        
        scrolltext(linevisible, linestodraw, txtx, txty);
        canvas.repaint();
        canvas.serviceRepaints();
      }
      
      if (key == KEY_STAR)
      {
        // The menu page leaves fn unchanged, so its GOBACK entry can return to the page being
        // read.
        readpage("/menu.txt");
        
        linevisible = 1;
        scrolltext(1, linestodraw, txtx, txty);
        scrolltext(1, linestodraw, txtx, txty);
        canvas.repaint();
        canvas.serviceRepaints();
        FW.alert.getType().playSound(Display.getDisplay(FW.fw));
      }      
       
    }
    
    canvas.repaint();
    canvas.serviceRepaints();
    
    /* End of void welcomescreen() method */
  }

  public static int width;
  
  
  /**
   * Reads exactly six lines. Any line containing a key name sets that setting from the text after
   * '=', so order is free; "txtX=5" sets txtx to 5. A missing file leaves the values startGame
   * set.
   */
  public static void readsettings()
    throws Exception
  {
    res = Text.open("/settings.ini");
    
    if (res != null)
    {
      for (int i = 0; i <= 5; i++)
      {
        currentLine = getrusw(Text.readLine(res));
        
        if (currentLine.indexOf("txtX") > -1)
        {
          txtx = Text.parseInt(currentLine.substring(currentLine.indexOf('=') + 1, currentLine.length()));
        }
          
        if (currentLine.indexOf("txtY") > -1)
        {            
          txty = Text.parseInt(currentLine.substring(currentLine.indexOf('=') + 1, currentLine.length()));
        }
          
        if (currentLine.indexOf("LinesToDraw") > -1)
        {
          linestodraw = Text.parseInt(currentLine.substring(currentLine.indexOf('=') + 1, currentLine.length()));
        }
          
        // Matching is by substring, so any line containing "width" sets width.
        if (currentLine.indexOf("width") > -1)
        {
          width = Text.parseInt(currentLine.substring(currentLine.indexOf('=') + 1, currentLine.length()));
        }
          
        if (currentLine.indexOf("Debug") > -1)
        {
          if (Text.parseInt(currentLine.substring(currentLine.indexOf('=') + 1, currentLine.length())) == 1)
          {
            dbg_b = -1;
          }
          else
          {
            dbg_b = 0;
          }
        }
          
        if (currentLine.indexOf("MonoType") > -1)
        {
          if (Text.parseInt(currentLine.substring(currentLine.indexOf('=') + 1, currentLine.length())) == 1)
          {
            monotype = -1;
          }
          else
          {
            monotype = 0;
          }
        }
        
      }
      
      /* End of for(int i=0;i<=5;i++) block */
    }
    Text.close(res);  
    
  }
   
  /**
   * Resets all shared state, then loads fonts, settings and images while a form shows progress,
   * then waits on the logo and hands over to welcomescreen. readsettings runs before the first
   * readpage because wrapping needs width.
   */
  public static void startGame()
    throws Exception
  {
	  RNG = new  Random();
	  keyCode = 0;
	  keyDown = 0;
	  quit = 0;
	  monotype = 0;
	  fn  = new String();
	  currentLine  = new String();
	  currentText = new String();
	  imgfn = new String();
	  saveResult = 0;
	  alstra = 0;
	  key = 0;
	  counter = 0;
	  sectionIndex = 0;
	  linescount = 0;
	  alinescount = 0;
	  actioncount = 0;
	  linevisible = 0;
	  lbl_id = 0;
	  res = null;
	  // Room for 900 wrapped lines; alignstringsa refuses to store beyond this.
	  alines = new String[900];
	  for (int i = 0; i <= 899; i++)
	  {
		  alines[i] = new String();
	  }
	  actions_capt = new String[10];
	  for (int i = 0; i <= 9; i++)
	  {
		  actions_capt[i] = new String();
	  }
	  actions_file = new String[10];
	  for (int i = 0; i <= 9; i++)
	  {
		  actions_file[i] = new String();
	  }
	  bgimg = Image.createImage(1, 1);
	  bgtext = Image.createImage(1, 1);
	  imga = Image.createImage(1, 1);
	  txtx = 0;
	  txty = 0;
	  imgx = 0;
	  imgy = 0;
	  bgtexty = 0;
	  linestodraw = 0;
	  width = 0;
	  screenw = 0;
	  screenh = 0;
	  // 223 placeholders, one for each code 33..255, replaced by the font loaders.
	  font8_green = new Image[223];
	  for (int i = 0; i <= 222; i++)
	  {
		  font8_green[i] = Image.createImage(1, 1);
	  }

	  font8_yellow = new Image[223];
	  for (int i = 0; i <= 222; i++)
	  {
		  font8_yellow[i] = Image.createImage(1, 1);
	  }

	  font = 0;
	  dbg_b  = 0;
    
      
      // screenImage must already exist when the game thread starts, since the screen size is read
      // from it here.
      screenw = screenImage.getWidth();
      
      screenh = screenImage.getHeight();

    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
   
    lbl_id = FW.form.append("Автор движка: Nemo");
    lbl_id = FW.form.append(new Spacer(10, 10));
    lbl_id = FW.form.append("http:///www.author.example/game");
    
    
    Display.getDisplay(FW.fw).setCurrent(FW.form);    
    FW.current = FW.form;
        
    graphics.fillRect(0, 0, screenw, screenh);
   
    lbl_id = FW.form.append("Загрузка шрифтов...");
    canvas.repaint();
    canvas.serviceRepaints();
   
    loadfont8_yellow();
    
    FW.form.delete(lbl_id);    
    lbl_id = FW.form.append("Загрузка шрифтов: 50%");
    canvas.repaint();
    canvas.serviceRepaints();
    
    loadfont8_green();
    
    FW.form.delete(lbl_id);
    lbl_id = FW.form.append("Загрузка шрифтов: 100%");
    canvas.repaint();
    canvas.serviceRepaints();
                 
    lbl_id = FW.form.append("Чтение параметров...");
    canvas.repaint();
    canvas.serviceRepaints();
    readsettings();
     
    lbl_id = FW.form.append("Загрузка интерфейса...");
    canvas.repaint();
    canvas.serviceRepaints();
     
    bgimg = Image.createImage("/bgImg.png");
    bgtext = Image.createImage("/bgText.png");
    
    // The text panel starts directly below the picture background.
    bgtexty = bgimg.getHeight();
   
    imga = Image.createImage("/big_logo.png");
    graphics.setColor(0,0,0);
    graphics.fillRect(0, 0, screenw, screenh);   
    graphics.drawImage(imga,screenw/2-imga.getWidth()/2,screenh/2-imga.getHeight()/2,Graphics.TOP | Graphics.LEFT);
    
    graphics.setColor(0, 255, 0);
    
    font = 0;
    
    Display.getDisplay(FW.fw).setCurrent(canvas);
    FW.current = canvas;
   
    // Keep the logo on screen until any key is pressed
    while (true)
    {
      int code;
      synchronized (canvas)
      {
        code = keyCode;
        keyCode = 0;
      }
      if (code != 0)
      {
        break;
      }
      Thread.sleep(100);
    }
    // Draws the picture background and empty text panel before the first page is read.
    graphics.drawImage(bgimg, 0, 0, Graphics.TOP | Graphics.LEFT);
    graphics.drawImage(bgtext, 0, bgtexty, Graphics.TOP | Graphics.LEFT);
    // Starts fn at the first page, so SAVEGAME or GOBACK before any page action refer to it.
    fn = "/begin.txt";  
    welcomescreen();
    canvas.repaint();
    canvas.serviceRepaints();
    // Reached only after welcomescreen's loop ends.
    FW.fw.destroyApp(true);
    
    /* End of void startGame() method */
  }
  
  /* End of class */
}
