/*
 * Looks up the file path column of a MediaStore thumbnail, using the URI's last path segment as
 * the media id. Kind 0 searches image thumbnails and any other value searches video thumbnails.
 */
package media.thumb;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ThumbnailQuery implements ThumbnailFetcher
{
	public static final String[] IMAGE_PROJECTION = { MediaStore.MediaColumns.DATA };
	public static final String[] VIDEO_PROJECTION = { MediaStore.MediaColumns.DATA };
	public final ContentResolver resolver;
	public final int kind;

	public ThumbnailQuery(ContentResolver resolver, int kind)
	{
		this.kind = kind;
		this.resolver = resolver;
	}

	@Override
	public Cursor query(Uri selection)
	{
		switch (this.kind)
		{
			case 0:
				String[] imageId = { selection.getLastPathSegment() };

				// Only rows whose thumbnail kind column is 1 are kept, and the id is bound as a
				// selection argument rather than spliced into the SQL.
				return this.resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
					"kind = 1 AND image_id = ?", imageId, null);
			default:
				String[] videoId = { selection.getLastPathSegment() };

				return this.resolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
					"kind = 1 AND video_id = ?", videoId, null);
		}
	}
}
