/*
 * Converts bytes to and from uppercase hex and runs AES/CBC/PKCS5Padding over strings, returning
 * ciphertext as hex and taking it back as hex. encrypt and decrypt share the class-level key and
 * iv fields, while encryptWithKey and decryptWithKey take the caller's key and iv. Text is turned
 * into bytes with the platform default charset on both sides, so a round trip needs the same
 * charset at each end. encryptToHex only hex-encodes the bytes and does no encryption.
 */
package com.weltarex.bus.hn.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 是一种可逆加密算法，对用户的敏感信息加密处理 对原始数据进行AES加密后，再转为十六进制字符串；
 */
public class AesUtil {

	private static final String	HEX_CHARS	= "0123456789ABCDEF";
	
	/**
	 * The fixed 32-byte array gives an AES-256 key to encrypt and decrypt.
	 */
	private static final byte[] key 	=new byte[32];
	private static final byte[]	iv		={};

	//字节数组转十六进制字符串，null 返回空串
	public static String bytesToHex(byte[] bt){
		if(bt!=null){
			StringBuffer sb =new StringBuffer(bt.length*2);
			for(int i=0; i<bt.length; i++){
				AesUtil.appendHexByte(sb,bt[i]);
			}
			return sb.toString();
		}else{
			return "";
		}
	}
	
	//byte s[i] -> [h][l] 00 .. FF	-->String
	private static void appendHexByte(StringBuffer sb, byte b){
		// The & 0x0f drops the sign bits that >> copies into a negative byte, so byte -1 (0xFF)
		// gives index 15 twice and prints "FF".
		sb.append(HEX_CHARS.charAt((b>>4)&0x0f)).append((HEX_CHARS.charAt(b&0x0f)));
	}
	
	public static byte[] hexToBytes(String string){
		// Only whole pairs are read, so a trailing odd character is ignored and an empty string
		// gives an empty array.
		int bts	=string.length()/2;
		byte[] bs =new byte[bts];
		for(int i=0; i<bts; i++){
			String target =string.substring(2*i,2*i+2);
			// A pair that is not hex throws NumberFormatException; "FF" parses to 255 and the byte
			// cast below stores it as -1.
			Integer pot =Integer.valueOf(target, 16);
			//先强转
			int ipot =pot;
			byte bpot =(byte) ipot;
			bs[i] =bpot;
		}
		return bs;
	}

	public static String encrypt(String src) throws Exception{
		SecretKeySpec keyspec =new SecretKeySpec(key, "AES");
		
		Cipher cip =Cipher.getInstance("AES/CBC/PKCS5Padding");
		cip.init(Cipher.ENCRYPT_MODE,keyspec, new IvParameterSpec(iv));
		// src.getBytes() throws NullPointerException on null, unlike decrypt, which returns null
		// for null input.
		byte[] encryptedData =cip.doFinal(src.getBytes());
		
		return AesUtil.bytesToHex(encryptedData);
		
		
	}
	public static String encryptWithKey(String src,byte[] key,byte[] iv) throws Exception{
	
		SecretKeySpec ks =new SecretKeySpec(key, "AES");
		Cipher cip =Cipher.getInstance("AES/CBC/PKCS5Padding");
		cip.init(Cipher.ENCRYPT_MODE, ks,new IvParameterSpec(iv));
		
		byte[] bs =cip.doFinal(src.getBytes());
		
		return bytesToHex(bs);
	}
	
	public static String decryptWithKey(String src,byte[] key,byte[] iv) throws Exception{
		byte[] c =hexToBytes(src);
		SecretKeySpec ks =new SecretKeySpec(key, "AES");
		Cipher cip =Cipher.getInstance("AES/CBC/PKCS5Padding");
		cip.init(Cipher.DECRYPT_MODE, ks,new IvParameterSpec(iv));
		
		byte[] bs =cip.doFinal(c);
		
		return new String(bs);
	}
	
	//由种子生成 256 位 AES 密钥
	public static byte[] generateAesKey(byte[] seed) throws Exception{
		KeyGenerator keyen =KeyGenerator.getInstance("AES");
		SecureRandom secrand =SecureRandom.getInstance("");
		secrand.setSeed(seed);
		// The seeded SecureRandom drives key generation, and 256 sets the key length to 32 bytes.
		keyen.init(256,secrand);
		
		SecretKey sk =keyen.generateKey();
		return sk.getEncoded();
	}
	
	public static String encryptToHex(final String payload){
		return bytesToHex(payload.getBytes());
	}
	
	public static String decrypt(final String payload)throws Exception{
		// A null input is passed through as null before any hex parsing or cipher setup.
		if (payload == null) {
            return null;
        } else {
            final byte[] eb = hexToBytes(payload);
            final SecretKeySpec ks = new SecretKeySpec(key, "AES");
            final Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, ks, new IvParameterSpec(iv));

            final byte[] db = c.doFinal(eb);

            return new String(db);
        }
		
	}
}
