/*
 * Wraps Triple DES ("desede") with PKCS5 padding in ECB and CBC modes. Every call builds a fresh
 * key through DESedeKeySpec, which takes the first 24 key bytes and throws InvalidKeyException
 * when fewer are given. The CBC pair also needs the IV, which must be one 8-byte block.
 * logUserNameCipher derives key and IV from an MD5 string and feeds them to decryptCbc.
 */
package com.weltarex.bus.hn.util;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesUtil {
	
	
	//以 md5 的前 24 位作密钥、后 8 位作 iv 解密并输出日志
	public static void logUserNameCipher() throws Exception{
		// substring(24, 32) below needs at least 32 characters in the returned digest string.
		String md5_key =Md5Util.md5("userName_12306").toLowerCase();
		String
		tripleDesKey =md5_key.substring(0, 24);
		String
		tripleDesIv=md5_key.substring(24, 32);	//八位

		// The key and IV are the raw bytes of the digest characters, not hex-decoded values, so 24
		// characters give exactly the 24 key bytes.
		byte[] k =tripleDesKey.getBytes();
		byte[]i_v=tripleDesIv.getBytes();

		//取空串
		byte[] fName	="".getBytes();
		byte[] bret=decryptCbc(k, i_v, fName);

		Log.e("", new String(bret,"UTF-8"));
		
	}
	
	
	/**
	 * ECB takes no IV, so equal 8-byte plaintext blocks encrypt to equal ciphertext blocks under
	 * one key.
	 */
	public static byte[] encryptEcb(byte[] key, byte[] data) throws Exception{
		DESedeKeySpec dks =new DESedeKeySpec(key);
		SecretKey sks =SecretKeyFactory.getInstance("desede").generateSecret(dks);
		Cipher cp =Cipher.getInstance("desede/ECB/PKCS5Padding");
		cp.init(Cipher.ENCRYPT_MODE, sks);
		return cp.doFinal(data);
	}

	public static byte[] decryptEcb(byte[] key, byte[] data) throws Exception{
		DESedeKeySpec dks =new DESedeKeySpec(key);
		SecretKey sks =SecretKeyFactory.getInstance("desede").generateSecret(dks);
		Cipher cp =Cipher.getInstance("desede/ECB/PKCS5Padding");
		cp.init(Cipher.DECRYPT_MODE, sks);
		// A wrong key or corrupted data usually surfaces here as BadPaddingException when the
		// padding check fails.
		return cp.doFinal(data);
	}

	
	//将cbc的iv也传入
	public static byte[] encryptCbc(byte[] key, byte[] iv, byte[] data) throws Exception{
		DESedeKeySpec dks =new DESedeKeySpec(key);
		SecretKey sks =SecretKeyFactory.getInstance("desede").generateSecret(dks);
		Cipher cp =Cipher.getInstance("desede/CBC/PKCS5Padding");
		cp.init(Cipher.ENCRYPT_MODE, sks,new IvParameterSpec(iv));
		return cp.doFinal(data);
	}

	public static byte[] decryptCbc(byte[] key, byte[] iv, byte[] data) throws Exception{
		DESedeKeySpec dks =new DESedeKeySpec(key);
		SecretKey sks =SecretKeyFactory.getInstance("desede").generateSecret(dks);
		Cipher cp =Cipher.getInstance("desede/CBC/PKCS5Padding");
		cp.init(Cipher.DECRYPT_MODE, sks,new IvParameterSpec(iv));
		return cp.doFinal(data);
	}

}
