/*
 * Opens the menu, takes its fourth action and waits until the emulator's current MIDlet is no
 * longer FW.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class EndTest
{
  @Test
  public void endgameEndsTheMidlet()
    throws Exception
  {
    Game.start();
    Game.press('*');
    Game.take('4');
    Game.waitFor("the MIDlet's end", new Game.Check() { public boolean ok() { return MIDletBridge.getCurrentMIDlet() != FW.fw; } });
  }
}
