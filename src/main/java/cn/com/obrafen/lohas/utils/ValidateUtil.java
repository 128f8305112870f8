package cn.com.obrafen.lohas.utils;

import java.util.regex.Pattern;

/**
 * Checks of what users type: e-mail address and mobile phone number.
 */
public class ValidateUtil {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	/**
	 * An 11-digit mainland mobile number starting with 1.
	 */
	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}
}
