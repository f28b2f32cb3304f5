/*
 * Builds the RC4 state table from the key bytes, taken in the platform default charset, on every
 * call. Calls therefore never continue one another's keystream, and the output is always as long
 * as the input.
 */
package com.weltarex.bus.hn.util;

/**
 * RC4 流加密；同一次调用既可加密也可解密，每次调用重新生成密钥流
 */
public class Rc4Cipher {
	private final byte[] key;

	public Rc4Cipher(String key) {
		this.key = key.getBytes();
	}

	public byte[] cryptNew(byte[] data) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
		}
		return out;
	}
}
