/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if MD5 is
 * unavailable.
 */
package com.evdeza.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	
	public static String MD5( String s ) {
		String tempStr = "";
	    try {
	        MessageDigest md = MessageDigest.getInstance( "MD5" );
	        // getBytes() uses the platform default charset, so non-ASCII input hashes differently
	        // across charsets.
	        md.update( s.getBytes() );
	        byte b[] = md.digest();

	        int i;

	        StringBuffer buf = new StringBuffer( "" );
	        for ( int offset = 0; offset < b.length; offset++ ) {
	          i = b[offset];
	          // Bytes are signed: adding 256 maps -1 to 255. Values below 16 get a leading zero,
	          // so 10 becomes "0a".
	          if ( i < 0 )
	            i += 256;
	          if ( i < 16 )
	            buf.append( "0" );
	          buf.append( Integer.toHexString( i ) );
	        }
	        tempStr = buf.toString();
	    } catch ( NoSuchAlgorithmException e ) {
	        System.out.println( e );
	    }
	    return tempStr;
	}

}
