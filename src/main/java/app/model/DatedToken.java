/*
 * Builds a Base64 token from caller-supplied bytes followed by a short text date taken from
 * timestamp. The result replaces token, and timestamp must be set before the call.
 */
package app.model;

import app.core2.StringDecoder;

import app.support.Compat;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Date;

public final class DatedToken extends ReflectiveStringBase
{
	public String token;
	public Date timestamp;

	public final void encodeWithDate(byte[] encodedValue) {
		Compat.prepare();
		// The date is taken in the system default zone, so the same instant can give a different
		// day or month on devices in other zones.
		final LocalDate zonedDateTime = timestamp.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		final String month = new StringBuilder()
				.insert(0, StringDecoder.decodeString(""))
				.toString();
		final int monthValue = zonedDateTime.getMonthValue();
		String string = String.valueOf(monthValue);
		// Only months 1 to 9 get the decoded prefix; months 10 to 12 are used as their plain two
		// digits.
		if (monthValue < 10) {
			string = new StringBuilder()
					.insert(0, StringDecoder.decodeString("")).append(string).toString();
		}
		// substring(2) drops the first two characters, so a four-digit year keeps only its last
		// two digits.
		final String year = String.valueOf(zonedDateTime.getYear()).substring(2);

		// The order is prefix, then two-digit year, then month.
		final String dateString = month
				.concat(new StringBuilder().insert(0, year).append(string).toString());

		final byte[] dateBytes = dateString.getBytes(StandardCharsets.UTF_8);
		final byte[] array = new byte[encodedValue.length + dateBytes.length];
		System.arraycopy(encodedValue, 0, array, 0, encodedValue.length);
		System.arraycopy(dateBytes, 0, array, encodedValue.length, dateBytes.length);

		// The encoder is built without padding, so the token never ends in '=' characters.
		this.token = new String(Base64.getEncoder().withoutPadding().encode(array), StandardCharsets.UTF_8);
	}
}
