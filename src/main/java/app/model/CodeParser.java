/*
 * Parses a three-character hex code into three enum values. The text is right-padded to four
 * characters and converted to bytes. Three consecutive 4-bit values are then read as keys for
 * CodeCategory, CodeGroup and CodeVariant. For null input or any other length, the constructor
 * does nothing.
 */
package app.model;

import app.core2.EnumLookup;
import app.core2.MiscUtils;
import app.core2.StringDecoder;

import app.log.BitReader;

import app.types.CodeCategory;
import app.types.CodeGroup;
import app.types.CodeVariant;

import org.apache.commons.lang3.StringUtils;

public final class CodeParser extends ReflectiveStringBase
{
	public CodeParser(final String message)
	{
		if (message != null && message.length() == 3) {
			final BitReader bitStream = new BitReader(
					MiscUtils.hexToBytes(StringUtils.rightPad(message, 4, StringDecoder.decodeString(""))));
			final CodeCategory fromKey = (CodeCategory) EnumLookup.fromKey(CodeCategory.class, bitStream.readInt(4));
			final CodeGroup fromKey2 = (CodeGroup) EnumLookup.fromKey(CodeGroup.class, bitStream.readInt(4));
			final CodeVariant fromKey3 = (CodeVariant) EnumLookup.fromKey(CodeVariant.class, bitStream.readInt(4));
		}
	}
}
