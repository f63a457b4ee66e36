package media.thumb;

import sync.SyncLock;

import android.content.ContentResolver;

import java.util.ArrayList;

// Contains all necessary information to fulfill a given thumbnail query request.
public final class ThumbnailRequest
{
	// Interface to the media store for retrieving Image or Video thumbnails.
	public final ThumbnailFetcher querySource;
	public final SyncLock imageSink;
	// Interface to retrieve and invoke queries to the MediaStore.
	public final ContentResolver resolver;

	public final ArrayList uris;

	public ThumbnailRequest(ArrayList uri, ThumbnailFetcher src, SyncLock image, ContentResolver res)
	{
		this.querySource = src;
		this.imageSink = image;
		this.resolver = res;
		this.uris = uri;
	}
}
