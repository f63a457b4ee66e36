/*
 * Write-side scope state. writeFieldName and advance return codes that tell the generator which
 * separator comes before the next token, and they track whether an object value has its field
 * name.
 */
package json.stream;

import com.fasterxml.jackson.core.JsonGenerationException;

import app.push.TapPayHolder;

import json.api.StreamContext;

public final class JsonWriteContext extends StreamContext
{
	public final JsonWriteContext parent;
	public final TapPayHolder duplicateTracker;
	public JsonWriteContext child;

	public String currentName;
	public boolean nameWritten;

	public JsonWriteContext(final int type, final JsonWriteContext parent, final TapPayHolder tapPayHolder) {
		this.type = type;
		this.parent = parent;
		this.duplicateTracker = tapPayHolder;
		this.index = -1;
	}

	@Override
	public final String getCurrentName()
	{
		return this.currentName;
	}

	public final int writeFieldName(final String currentName) {
		try {
			if (this.type != 2 || this.nameWritten) {
				// A return of 4 means no name is allowed here: the scope is not an object, or a
				// name is already pending.
				return 4;
			}
			this.nameWritten = true;
			this.currentName = currentName;
			final TapPayHolder duplicateTracker = this.duplicateTracker;
			if (duplicateTracker != null && duplicateTracker.isDuplicate(currentName)) {
				throw new JsonGenerationException(android.support.v4.media.a_2.l("Duplicate field '", currentName, "'"), null,
						null);
			}
			// Returns 0 for the first field of the object and 1 for later ones.
			return (this.index < 0) ? 0 : 1;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public final int advance() {
		final int type = this.type;
		if (type == 2) {
			if (!this.nameWritten) {
				return 5;
			}
			// Clearing the flag means the next value needs a new name first.
			this.nameWritten = false;
			++this.index;
			return 2;
		}
		if (type == 1) {
			final int index = this.index;
			this.index = index + 1;
			return (index < 0) ? 0 : 1;
		}
		// At the root level, the first value gives 0 and each later one gives 3; three root values
		// give 0, 3, 3.
		return (++this.index != 0) ? 3 : 0;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
