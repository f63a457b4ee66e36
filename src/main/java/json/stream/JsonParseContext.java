/*
 * Tracks JSON nesting while parsing. Each context knows its parent, its kind (1 for array, 2 for
 * object), its start line and column, and the current field name. A context owns at most one
 * child, which openArray and openObject reuse and reset, so each depth has one open scope and a
 * child must be finished before its sibling opens. A parent with a duplicate tracker gives each
 * new child its own tracker.
 */
package json.stream;

import com.fasterxml.jackson.core.JsonParseException;

import app.push.TapPayHolder;

import java.io.Closeable;

import json.api.Parser;
import json.api.StreamContext;

public final class JsonParseContext extends StreamContext
{
	public JsonParseContext child;
	public String currentName;
	public final JsonParseContext parent;
	public final TapPayHolder duplicateTracker;
	public int line;
	public int column;

	public JsonParseContext(final JsonParseContext parent, final TapPayHolder tapPayHolder, final int type, final int line, final int column) {
		this.parent = parent;
		this.duplicateTracker = tapPayHolder;
		this.type = type;
		this.line = line;
		this.column = column;
		// An index of -1 means no entry has been read yet in this scope.
		this.index = -1;
	}

	@Override
	public final String getCurrentName()
	{
		return this.currentName;
	}

	public final JsonParseContext openArray(final int line, final int column) {
		final JsonParseContext child = this.child;
		if (child == null) {
			TapPayHolder tapPayHolder;
			if (this.duplicateTracker == null) {
				tapPayHolder = null;
			} else {
				// The new tracker shares the parent's source, so duplicate errors report the same
				// parser.
				tapPayHolder = new TapPayHolder((Closeable) this.duplicateTracker.source);
			}
			return this.child = new JsonParseContext(this, tapPayHolder, 1, line, column);
		}
		child.type = 1;
		child.index = -1;
		child.line = line;
		child.column = column;
		// Resetting the name and the tracker state stops names from the previous sibling scope
		// from counting as duplicates in this one.
		child.currentName = null;
		final TapPayHolder duplicateTracker = child.duplicateTracker;
		if (duplicateTracker != null) {
			duplicateTracker.firstName = null;
			duplicateTracker.secondName = null;
			duplicateTracker.seenNames = null;
		}
		return child;
	}

	public final JsonParseContext openObject(final int line, final int column) {
		final JsonParseContext child = this.child;
		if (child == null) {
			TapPayHolder tapPayHolder;
			if (this.duplicateTracker == null) {
				tapPayHolder = null;
			} else {
				tapPayHolder = new TapPayHolder((Closeable) this.duplicateTracker.source);
			}
			return this.child = new JsonParseContext(this, tapPayHolder, 2, line, column);
		}
		child.type = 2;
		child.index = -1;
		child.line = line;
		child.column = column;
		child.currentName = null;
		final TapPayHolder duplicateTracker = child.duplicateTracker;
		if (duplicateTracker != null) {
			duplicateTracker.firstName = null;
			duplicateTracker.secondName = null;
			duplicateTracker.seenNames = null;
		}
		return child;
	}

	public final void setCurrentName(String name) {
		try {
			this.currentName = name;
			final TapPayHolder duplicateTracker = this.duplicateTracker;
			// The name is stored before the check, so after a duplicate error currentName holds
			// the repeated name.
			if (duplicateTracker != null && duplicateTracker.isDuplicate(name)) {
				final Closeable source = (Closeable) duplicateTracker.source;
				throw new JsonParseException(source instanceof Parser ? (Parser) source : null,
						android.support.v4.media.a_2.l("Duplicate field '", name, "'"));
			}
		} catch (Throwable thrown) {
			// The JsonParseException thrown above is also caught here and rethrown unchanged.
			throw sneakyThrow(thrown);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Type erasure makes this cast unchecked, so any Throwable escapes without a throws
		// clause. Returning RuntimeException lets callers write throw in front of the call.
		throw (T) thrown;
	}
}
