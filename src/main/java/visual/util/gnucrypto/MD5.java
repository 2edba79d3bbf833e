/*
 * Computes MD5 through the inherited common helper, returned as hex text or as Base64 of that hex
 * text.
 */
package visual.util.gnucrypto;

public class MD5 extends CommonHash {

  public static String calcHashHex( String input )
    {
    return common( input, "MD5" );
    }

  public static String calcHashBase64( String input )
    {
    String hashHex = common( input, "MD5" );
    return Base64.encode( hashHex.getBytes() );
    }

  }
