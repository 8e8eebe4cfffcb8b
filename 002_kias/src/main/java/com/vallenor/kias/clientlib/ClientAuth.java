/*
 * Issues random challenges and checks SHA digests taken over a challenge followed by one of four
 * static keys. A server calls GetChallenge, which records the challenge bytes under a random hex
 * ID in a shared table. The client answers with ComputeClientCredential. KEnable then looks up the
 * ID, consumes it, and sets the static ImKodak flag on a match. ImKodak is also set at class load
 * when a ".ck" file exists in the Java home directory, and it picks which key
 * ComputeClientCredential uses.
 */
package com.vallenor.kias.clientlib;

import java.io.File;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Hashtable;

public class ClientAuth {	
	private static boolean ImKodak = false;
	/**
	 * Must stay below the ImKodak initializer: static fields initialize in textual order, so
	 * moving it above would let "= false" overwrite the file check this constructor makes.
	 */
	private static ClientAuth self = new ClientAuth();
	private static SecureRandom rand = new SecureRandom();
	/**
	 * Maps each issued challenge ID to its random bytes until KEnable removes it; Hashtable's
	 * synchronized methods keep concurrent puts and removes from corrupting it.
	 */
	private static Hashtable idTable = new Hashtable();
	/**
	 * Four separate 16-byte keys, each tied to one path: k1 in Validate, k2 or k3 in
	 * ComputeClientCredential depending on ImKodak, and k4 in KEnable.
	 */
	private static final byte[] k1 = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
		0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	private static final byte[] k2 = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
		0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	private static final byte[] k3 = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
		0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	private static final byte[] k4 = {0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
		0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	private static char HexChars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
		'A', 'B', 'C', 'D', 'E', 'F' };
	
	private ClientAuth(){
		String theFile = System.getProperty("java.home") + System.getProperty("file.separator") + ".ck";
		try{
			// Any exception here, such as a refused file check, is swallowed and leaves the flag
			// false.
			ImKodak = new File(theFile).exists();
		}catch(Exception ex){};
	}
	
	// Utility functions
	public static byte[] GetRandom() {
		// Unlike GetChallenge, this does not record the bytes in idTable, so they cannot be
		// redeemed through KEnable.
		byte[] randomData = new byte[16];
		rand.nextBytes(randomData);
		return randomData;
	}

	
	public static boolean Validate(byte[] random, byte[] credential){
		// Recomputes the digest with k1 and compares byte by byte; a null credential or one of
		// another length never matches.
		return Arrays.equals(ComputeCredential(random, k1), credential);
	}

	
	public static byte[] ComputeClientCredential(byte[] random){
		byte[] returnValue;
		// With the flag set, the challenge and response are also printed to standard output as
		// hex.
		if(ImKodak) {
			byte[] clientCredential = ComputeCredential(random, k2);
			System.out.println("rand " + ByteToHexString(random));
			System.out.println("resp " + ByteToHexString(clientCredential));
			returnValue = clientCredential;
		} else returnValue = ComputeCredential(random, k3);
		return returnValue;
	}
	

	/**
	 * "SHA" is SHA-1, giving a 20-byte digest of rand followed by serverKey; if the algorithm is
	 * unavailable it prints a notice and returns one zero byte instead of throwing.
	 */
	private static byte[] ComputeCredential(byte[] rand, byte[] serverKey){
		MessageDigest credentialProvider = null;
		try{
			credentialProvider = MessageDigest.getInstance("SHA");
		}catch(Exception ex){
			System.out.println("unable to get SHA algorithm");
			return new byte[1];
		}
		credentialProvider.update(rand);
		return credentialProvider.digest(serverKey);
	}

	
	public static String ByteToHexString(byte[] b) {
	    // Each byte becomes two hex digits, high nibble first, e.g. 0x3C gives "3C"; masking
	    // before the shift keeps a negative byte from sign-extending into an out-of-range index.
	    StringBuffer returnValue = new StringBuffer(b.length * 2);
	    returnValue.setLength(b.length * 2);
	    for (int i=0;i<b.length;i++) {
	        returnValue.setCharAt(2*i,HexChars[(b[i] & 0xF0) >>> 4]);
	        returnValue.setCharAt(2*i+1,HexChars[b[i] & 0xF ]);
	    }
	    return new String(returnValue);
	}

	
	// Server-side credential methods
	public static class Challenge{
		public byte[] rand;
		public String ID;
	}

	public static Challenge GetChallenge(){
		Challenge challenge = new Challenge();
		byte[] stringID = new byte[16];	
		challenge.rand = new byte[16];
		rand.nextBytes(challenge.rand);
		// The ID is drawn separately from the challenge bytes and becomes 32 hex characters, so it
		// is independent of rand.
		rand.nextBytes(stringID);
		challenge.ID = ByteToHexString(stringID);
		idTable.put(challenge.ID, challenge.rand);
		return challenge;
	}

	public static void KEnable(byte[] clientCredential, String ID){
		byte[] random = (byte[]) idTable.get(ID);
		if(random == null) return;
		// Removing the entry before comparing limits each challenge to one attempt, whether it
		// matches or not; an unknown or reused ID returns at the null check without change.
		idTable.remove(ID);
		byte[] serverCredential = ComputeCredential(random, k4);
		// A match only ever turns the flag on; nothing in this class turns it off.
		if(Arrays.equals(serverCredential, clientCredential))
			ImKodak = true;
	}
}
