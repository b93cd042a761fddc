package mobi.zendanix.sdk.util;

import java.security.SecureRandom;

/**
 * Random texts: default passwords of a quick registration, the key of a phone-gateway request,
 * and the filler of the package information view.
 */
public class RandomGenerator {

	private static final String DIGITS = "0123456789";
	private static final String LOWER_CASE = "abcdefghijklmnopqrstuvwxyz";
	private static final String LETTERS_AND_DIGITS = DIGITS + LOWER_CASE + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static final SecureRandom RANDOM = new SecureRandom();

	/** length random digits, e.g. "402918375". */
	public static String getRandomNumber(int length) {
		return pick(DIGITS, length);
	}

	/** length random lowercase letters, e.g. "qmxkta". */
	public static String getRandomStringInLowerCase(int length) {
		return pick(LOWER_CASE, length);
	}

	/** length random letters (either case) and digits, e.g. "a9Xk2LmQ0z". */
	public static String getRandomString(int length) {
		return pick(LETTERS_AND_DIGITS, length);
	}

	private static String pick(String chars, int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
