/*
 * Base for JSON writers. The constructor turns a feature bitmask into generator state, and
 * writeSeparator turns a status code from the write context into the punctuation or whitespace
 * that must come before the next token. The root write context has type 0 and no parent, and it
 * gets a duplicate-name tracker only when strict duplicate detection is enabled.
 */
package json.stream;

import app.push.TapPayHolder;

import json.api.Generator;
import json.api.GeneratorFeature;
import json.base.GeneratorSupport;
import json.core.IoContext;
import json.core.JsonConstants;
import json.core.SerializedText;
import json.pretty.Failures;
import json.pretty.IndentingPrinter;

public abstract class AbstractJsonGenerator extends GeneratorSupport
{
	public final static int[] DEFAULT_ESCAPES = JsonConstants.escapeChars;
	public final int[] escapes;
	public SerializedText rootSeparator;
	public final boolean unquotedNames;
	public final IoContext ioContext;
	public int highestEscapedChar;

	public AbstractJsonGenerator(final IoContext ioContext, final int features)
	{
		this.features = features;
		this.writeContext = new JsonWriteContext(0, null,
				GeneratorFeature.STRICT_DUPLICATE_DETECTION.enabledIn(features) ? new TapPayHolder(this) : null);
		this.writeNumbersAsStrings = GeneratorFeature.WRITE_NUMBERS_AS_STRINGS.enabledIn(features);
		this.escapes = DEFAULT_ESCAPES;
		this.rootSeparator = IndentingPrinter.DEFAULT_ROOT_SEPARATOR;
		this.ioContext = ioContext;
		// Without ESCAPE_NON_ASCII, this field keeps its default of 0.
		if (GeneratorFeature.ESCAPE_NON_ASCII.enabledIn(features)) {
			// escape everything above the ASCII range
			this.highestEscapedChar = 127;
		}
		// The value is stored inverted: true means names are written without quotes.
		this.unquotedNames = !GeneratorFeature.QUOTE_FIELD_NAMES.enabledIn(features);
	}

	public final void reportMissingFieldName(final String s) {
		Generator.reportError("Can not "+ s +", expecting field name (context: " + this.writeContext.typeDescription() + ")");
		// This line runs only if reportError returns, and it then raises a NullPointerException,
		// so the method never returns normally.
		throw null;
	}

	/**
	 * The codes match JsonWriteContext.advance: 0 is the first entry, 1 a later entry, 2 a value
	 * after a field name, 3 the next root value, and 5 a value without a name inside an object.
	 */
	public final void writeSeparator(final int n, final String s) {
		switch (n) {
			case 0: {
				if (this.writeContext.inArray()) {
					// The getClass() calls here and below only throw if config or its separators
					// are null; their results are ignored.
					this.config.getClass();
					writeRawChar(' ');
					break;
				}
				if (this.writeContext.inObject()) {
					final IndentingPrinter config = this.config;
					config.objectIndenter.writeIndentation(this, config.nesting);
				}
				break;
			}
			case 1: {
				this.config.separators.getClass();
				writeRawChar(',');
				writeRawChar(' ');
				break;
			}
			case 2: {
				final IndentingPrinter config = this.config;
				if (config.spacesInObjectEntries) {
					writeRawString(config.fieldValueSeparatorWithSpaces);
					break;
				}
				config.separators.getClass();
				writeRawChar(':');
				break;
			}
			case 3: {
				final SerializedText rootSeparator = this.config.rootSeparator;
				if (rootSeparator != null) {
					writeRawSerialized(rootSeparator);
					break;
				}
				break;
			}
			case 5: {
				this.reportMissingFieldName(s);
				throw null;
			}
			default: {
				Failures.unreachable();
				throw null;
			}
		}
	}
}
