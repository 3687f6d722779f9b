/*
 * Checks an email against a fixed pattern; null or a non-matching string gives false.
 */
package com.quadania.util;

import java.util.regex.Pattern;

public class ValidateCheckingClass {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public boolean emailValidate(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
