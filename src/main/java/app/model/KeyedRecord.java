package app.model;

import app.types.RecordKind;

import java.util.ArrayList;

public final class KeyedRecord extends ReflectiveStringBase
{
	public DatedEntry profile;
	public final ArrayList entries = new ArrayList<>();
	public DatedToken account;

	public KeyedRecord()
	{
		// forces RecordKind to be initialised
		RecordKind.values();
	}

	// the account token, else the profile name
	public final String getKey() {
		String key = account != null ? account.token : null;
		if (key == null) {
			final DatedEntry profile = this.profile;
			if (profile != null) {
				key = profile.name;
			}
		}
		return key;
	}

	@Override
	public final boolean equals(Object other)
	{
		return other instanceof KeyedRecord &&
				getKey() != null &&
						getKey().equals(((KeyedRecord) other).getKey());
	}

	// equal records share their key, so they share this hash
	@Override
	public final int hashCode()
	{
		return getKey() != null ? getKey().hashCode() : 0;
	}
}
