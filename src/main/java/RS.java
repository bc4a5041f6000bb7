import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The record store that SAVEGAME and LOADGAME use.
 */
public class RS
{
  /** Deletes the store if it exists. */
  public static void delete(String name)
    throws Exception
  {
    // A missing store is not an error, so deleting before every save leaves only the new save in
    // the store.
    try
    {
      RecordStore.deleteRecordStore(name);
    }
    catch (RecordStoreNotFoundException e)
    {
    }
  }
  
  /** Opens the store, creating it. */
  public static RecordStore open(String name)
    throws Exception
  {
    // true creates the store when it is missing.
    return RecordStore.openRecordStore(name, true);
  }
  
  /** Adds the text as a record and returns its id. */
  public static int add(RecordStore rs, String text)
    throws Exception
  {
    // getBytes and get both use the platform's default encoding, so text comes back as it was
    // written on the same device.
    byte[] b = text.getBytes();
    return rs.addRecord(b, 0, b.length);
  }
  
  public static void close(RecordStore rs)
    throws Exception
  {
    rs.closeRecordStore();
  }
  
  public static String get(RecordStore rs, int id)
    throws Exception
  {
    return new String(rs.getRecord(id));
  }
}
