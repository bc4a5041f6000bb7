import java.io.InputStream;

/**
 * Text and resources for MainCanvas.
 */
public class Text
{
  /** s with the char at i replaced by c. */
  public static String setCharAt(String s, int c, int i)
  {
    StringBuffer sb = new StringBuffer(s);
    // The cast keeps only the low 16 bits of c, and i must lie inside s or StringBuffer throws.
    sb.setCharAt(i, (char) c);
    return sb.toString();
  }
  
  /** The stream of a resource in the MIDlet's jar, or null when it is missing. */
  public static InputStream open(String name)
  {
    return Text.class.getResourceAsStream(name);
  }
  
  public static void close(InputStream in)
    throws Exception
  {
    if (in != null)
    {
      in.close();
    }
  }
  
  /**
   * The next line without its \r and \n, "" at the end of the stream. Each byte becomes a
   * sign-extended char, which getrusw turns back into the byte's own number.
   */
  public static String readLine(InputStream in)
    throws Exception
  {
    StringBuffer sb = new StringBuffer();
    int b = in.read();
    // Stops at the end of the stream (-1) or at LF (10), and CR (13) is dropped, so CRLF and LF
    // files read alike.
    while ((b != -1) & (b != 10))
    {
      if (b != 13)
      {
        // For example, byte 0xC0 reads as 192, casts to byte -64 and becomes char 0xFFC0.
        sb.append((char) (byte) b);
      }
      b = in.read();
    }
    return sb.toString();
  }
  
  public static int parseInt(String s)
  {
    // Spaces around the number are ignored, and text that is not a number throws
    // NumberFormatException.
    return Integer.parseInt(s.trim());
  }
}
