/*
 * Reads big-endian integers and IEEE floating-point values from byte arrays, and formats bytes as
 * binary text.
 */
package com.tordalia.cdbc.utils;

/**
 * 字节数组与数值的转换，高位在前（网络字节序）
 *
 */
public class ByteUtil {

	public static short getShort(byte[] bytes, int offset) {
		// Masking with 0xFF stops sign extension, so the bytes 0x01 and 0xFF give 511.
		return (short) (((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF));
	}

	public static int getInt(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
				| ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
	}

	public static long getLong(byte[] bytes, int offset) {
		// The low half is masked so that its sign bit cannot fill the upper 32 bits.
		return ((long) getInt(bytes, offset) << 32) | (getInt(bytes, offset + 4) & 0xFFFFFFFFL);
	}

	/**
	 * getFloat and getDouble read only from offset 0.
	 */
	public static float getFloat(byte[] bytes) {
		return Float.intBitsToFloat(getInt(bytes, 0));
	}

	public static double getDouble(byte[] bytes) {
		return Double.longBitsToDouble(getLong(bytes, 0));
	}

	/**
	 * 每个字节写成8位二进制，以空格分隔
	 */
	public static String getBinaryStr(byte[] bytes) {
		if (bytes == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0)
				sb.append(" ");
			// OR with 0x100 forces nine digits, and dropping the first digit keeps the leading
			// zeros, so 5 becomes 00000101.
			sb.append(Integer.toBinaryString((bytes[i] & 0xFF) | 0x100).substring(1));
		}
		return sb.toString();
	}

}
