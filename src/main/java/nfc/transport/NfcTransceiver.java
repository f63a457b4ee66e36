/*
 * Sends raw commands over an IsoDep link and logs the reply as hex, as a formatted dump and, when
 * it parses as a response APDU, as its status. An IOException from the tag becomes a
 * CommunicationException, and a disconnected tag yields null, which is logged and returned as
 * well.
 */
package nfc.transport;

import android.nfc.tech.IsoDep;
import android.util.Log;

import com.pririra.payment.exception.CommunicationException;

import app.core2.ByteFormatter;
import app.core2.MiscUtils;
import app.core2.StringDecoder;

import java.io.IOException;

import apdu.ResponseApdu;

public final class NfcTransceiver
{
	public IsoDep isoDep;

	static
	{
		StringDecoder.decodeString("");
	}

	// Sends a command to the tag and returns its response, or null when not connected.
	public final byte[] transceive(byte[] cmd) throws CommunicationException
	{
		byte[] response = null;
		try
		{
			isoDep.getTag();

			if (isoDep.isConnected())
			{
				response = isoDep.transceive(cmd);
			}
		}
		catch (IOException e)
		{
			throw new CommunicationException(e.getMessage());
		}

		Log.d(StringDecoder.decodeString(""), new StringBuilder().insert(0, StringDecoder.decodeString("")).append(MiscUtils.bytesToHex(response, true)).toString());

		// Errors while formatting or parsing are swallowed, so this logging never stops the
		// response from being returned.
		try
		{
			Log.d(StringDecoder.decodeString(""), new StringBuilder().insert(0, StringDecoder.decodeString("")).append(ByteFormatter.format(0, response)).toString());

			ResponseApdu responseAPDU = ResponseApdu.parse(response);

			if (responseAPDU != null)
			{
				Log.d(StringDecoder.decodeString(""), new StringBuilder().insert(0, StringDecoder.decodeString("")).append(responseAPDU.status).toString());
			}
		}
		catch (Exception e)
		{
		}

		return response;
	}
}
