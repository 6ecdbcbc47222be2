package org.TalnoNix;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes the numeric character references of a page, &#NNN; and &#xHH;. Named entities are
 * left to ParserClass, and a reference that names no character stays as it is.
 */
public class StringNCRDecoder {

	private static final Pattern NCR = Pattern.compile("&#([xX][0-9a-fA-F]+|[0-9]+);");

	public static String decode(String text) {
		if (text == null)
			return null;
		Matcher matcher = NCR.matcher(text);
		StringBuffer decoded = new StringBuffer();
		while (matcher.find()) {
			String number = matcher.group(1);
			String replacement = matcher.group();
			try {
				int codePoint = number.charAt(0) == 'x' || number.charAt(0) == 'X'
						? Integer.parseInt(number.substring(1), 16) : Integer.parseInt(number);
				if (Character.isValidCodePoint(codePoint))
					replacement = new String(Character.toChars(codePoint));
			} catch (NumberFormatException e) {
				// Too long to be a character: kept as written.
			}
			matcher.appendReplacement(decoded, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(decoded);
		return decoded.toString();
	}
}
