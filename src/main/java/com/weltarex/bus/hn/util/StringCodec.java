/*
 * Hand-builds UTF-8 bytes from a String and repairs text that was wrongly decoded as ISO-8859-1.
 * toUtf8Bytes encodes each char as one, two or three bytes. utf8Text decodes those bytes back with
 * the platform's UTF-8 decoder.
 */
package com.weltarex.bus.hn.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/*
 * 一些字符串编码的方法
 */
public class StringCodec {
	
	/*
	 * 完成字节到字符的编码、暴力转码
	 * 一次字节数:一次字符数:一次字节数 = 3:1:3（0x800以下的字符按UTF-8写1或2字节）
	 */
	public static String utf8Text(String text) throws UnsupportedEncodingException{
		return new String(toUtf8Bytes(text),"UTF-8");
	}

	//字符到字节
	public static byte[] toUtf8Bytes(String value){
		char[] cs =value.toCharArray();
		// Three bytes per char is the most this encoder writes, so the buffer never overflows, and
		// copyOf trims it to the n bytes actually used.
		byte[] bytes = new byte[cs.length*3];
		int n = 0;
		for(int i=0; i<cs.length; i++){
			//	获取字符的码点	int范围内
			int c = cs[i];
			//	0x800以下的字符写成三字节是超长编码，不是合法的UTF-8
			if(c < 0x80){
				bytes[n++] = (byte)c;
				continue;
			}
			// Two-byte form: 110 plus the top five bits, then 10 plus the low six bits. For
			// example, 0xE9 gives 0xC3 0xA9.
			if(c < 0x800){
				bytes[n++] = (byte)(0xC0 | c>>6);
				bytes[n++] = (byte)(0x80 | c&0x3F);
				continue;
			}

			//正式编码
			String sIntAsBinaryString = 
				Integer.toBinaryString(c);
			StringBuffer binaryString =new StringBuffer();
			// Pads to 16 bits so that inserting the prefixes at 0, 8 and 16 gives three 8-bit
			// groups. For example, 0x4E2D gives 11100100 10111000 10101101, which is E4 B8 AD.
			int needLen =16-sIntAsBinaryString.length();
			for(int bi=0; bi<needLen; bi++){
				binaryString.append("0");
			}
			binaryString.append(sIntAsBinaryString);
			//拼接三个字节的前缀 1110 / 10 / 10
			binaryString.insert(0,  "1110");
			binaryString.insert(8,  "10");
			binaryString.insert(16, "10");

			//分割三块数据
			String byte1SS =binaryString.substring(0, 8);
			String byte2SS =binaryString.substring(8, 16);
			String byte3SS =binaryString.substring(16);

			Integer b1 =Integer.valueOf(byte1SS, 2);
			Integer b2 =Integer.valueOf(byte2SS, 2);
			Integer b3 =Integer.valueOf(byte3SS, 2);
			//[选位,选值,直接赋值]
			bytes[n++] = (byte)b1.intValue();
			bytes[n++] = (byte)b2.intValue();
			bytes[n++] = (byte)b3.intValue();
		}
		// Each char is encoded on its own, so the two halves of a surrogate pair become two
		// separate three-byte sequences.
		return Arrays.copyOf(bytes, n);
	}

	public static String fixLatin1Mojibake(String s) throws UnsupportedEncodingException{
	
		//	误按ISO-8859-1解码的UTF-8文本：取回原字节再按UTF-8解码
		return 		new String(s.getBytes("ISO-8859-1"),"UTF-8");
	}

}
