/*
 * Base class that gives subclasses a reflection-built toString listing their fields through one
 * shared style.
 */
package app.model;

import app.call.PlainToStringStyle;

import app.core2.StringDecoder;

import java.io.Serializable;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public abstract class ReflectiveStringBase implements Serializable
{
	/**
	 * Built once at class load and shared by every subclass instance.
	 */
	public static final PlainToStringStyle REFLECTION_STYLE = createStringStyle();

	@Override
	public final String toString()
	{
		return ToStringBuilder.reflectionToString(this, REFLECTION_STYLE);
	}

	private static PlainToStringStyle createStringStyle()
	{
		final PlainToStringStyle config = new PlainToStringStyle();
		config.setUseShortClassName(true);
		config.setUseIdentityHashCode(false);
		config.setContentStart(StringDecoder.decodeString(""));
		config.setFieldSeparator(new StringBuilder().insert(0, SystemUtils.LINE_SEPARATOR).append(StringDecoder.decodeString("")).toString());
		// With the separator also at the start, every field, including the first, begins on its
		// own line. The short class name and the absence of an identity hash reduce the header to
		// the bare class name.
		config.setFieldSeparatorAtStart(true);
		config.setContentEnd(new StringBuilder().insert(0, SystemUtils.LINE_SEPARATOR).append(StringDecoder.decodeString("")).toString());
		return config;
	}
}
