/*
 * Downloads a URL on a background thread into a folder under external storage, then opens the
 * saved file. doInBackground takes two strings: the URL and the file name. onPreExecute builds a
 * horizontal percent ProgressDialog and onProgressUpdate moves it. onPostExecute dismisses it, may
 * add the file to the media store and send a broadcast, and starts a viewer activity. outputFile
 * carries the result from the background step to the UI step and is null after any failure.
 */
package app.call;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.pririra.service.callquest.visualLink.VLWebView;

import app.core2.StringDecoder;
import app.log.DebugLog;
import app.model.GraphicsReceiverHelper;
import app.receiver.ToastReceiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloadTask extends AsyncTask {
    /**
     * Set only after the name passes the folder check, and reset to null on any exception, so a
     * non-null value means the copy finished.
     */
    public File outputFile;
    public ProgressDialog progressDialog;
    public final ToastReceiver receiver;
    public final VLWebView webView;

    public FileDownloadTask(final VLWebView webView) {
        super();
        this.receiver = new ToastReceiver();
        this.webView = webView;
    }

    /**
     * array[0] is the URL and array[1] the file name inside the download folder; returns the
     * absolute path, or null when anything throws.
     */
    private String download(final String[] array) {
        try {
            final URL url = new URL(array[0]);
            final File file = new File(Environment.getExternalStorageDirectory() + StringDecoder.decode(""));
            if (!file.exists()) {
                file.mkdirs();
            }
            // This connection supplies only the content length; the bytes are read through a
            // second stream from url.openStream().
            final HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setDoOutput(false);
            httpURLConnection.connect();
            final File target = new File(file, array[1]);
            // A name such as "../x" resolves outside the folder and is refused here, before any
            // file is opened for writing.
            if (!isInside(file, target)) {
                throw new IOException("File name outside download folder: " + array[1]);
            }
            this.outputFile = target;
            final int n = httpURLConnection.getContentLength();
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream());
            final FileOutputStream fileOutputStream = new FileOutputStream(this.outputFile);
            final byte[] array2 = new byte[1024];
            long n2 = 0L;
            while (true) {
                final int read = bufferedInputStream.read(array2);
                if (read == -1) {
                    break;
                }
                n2 += read;
                // Percent of the content length: with 2048 bytes, reading the first 1024 publishes
                // 50 and the final read publishes 100.
                this.publishProgress(new Integer[] { (int)(100L * n2 / n) });
                fileOutputStream.write(array2, 0, read);
            }
            httpURLConnection.disconnect();
            fileOutputStream.flush();
            fileOutputStream.close();
            bufferedInputStream.close();
        }
        catch (Exception ex) {
            DebugLog.e(ex);
            // a broken download is not opened
            this.outputFile = null;
        }
        return (this.outputFile == null) ? null : this.outputFile.getAbsolutePath();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. A trailing separator is
     * added to the base so a sibling such as "/a/dl2" does not count as inside "/a/dl". Example:
     * "/a/dl/../x" canonicalizes to "/a/x" and fails.
     */
    private static boolean isInside(final File base, final File target) throws IOException {
        final String basePath = base.getCanonicalPath();
        final String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    /**
     * Runs on the UI thread from onPostExecute. The dialog is closed first so it goes away on
     * failure as well; the rest runs only when the download produced a file.
     */
    private void openDownloadedFile(final String absolutePath) {
        super.onPostExecute((Object)absolutePath);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog.cancel();
            this.progressDialog = null;
        }
        if (this.outputFile == null) {
            return;
        }
        final String absolutePath2 = this.outputFile.getAbsolutePath();
        final String name = this.outputFile.getName();
        final String description = StringDecoder.decode("");
        // getFileExtensionFromUrl returns an empty string for a name without an extension, which
        // then yields no MIME type.
        final String lowerCase = MimeTypeMap.getFileExtensionFromUrl(name).toLowerCase();
        final String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerCase);
        // Unknown extensions have no MIME type; those files are only opened, not added to the gallery
        if (mimeTypeFromExtension != null && mimeTypeFromExtension.contains(StringDecoder.decode(""))) {
            try {
                MediaStore.Images.Media.insertImage(this.webView.getContentResolver(), absolutePath2, name, description);
                final IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(""));
                intentFilter.addAction(StringDecoder.decode(""));
                intentFilter.addDataScheme(StringDecoder.decode(""));
                // The receiver is registered before the broadcast is sent, so it is in place when
                // that broadcast goes out.
                GraphicsReceiverHelper.registerVisualLinkReceiver(this.webView, this.receiver, intentFilter);
                this.webView.sendBroadcast(new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("") + this.outputFile.getAbsolutePath())));
            }
            catch (FileNotFoundException ex) {
                DebugLog.e(ex);
            }
        }
        final Intent intent = new Intent(StringDecoder.decode(""));
        // When the extension is unknown, a null type is passed through as is.
        intent.setDataAndType(Uri.fromFile(this.outputFile), mimeTypeFromExtension);
        try {
            this.webView.startActivity(intent);
        } catch (Exception ex) {
            // Failures to start the viewer, such as no matching activity, are logged rather than
            // thrown.
            DebugLog.logException(ex);
        }
    }

    @Override
    public final Object doInBackground(final Object[] array) {
        return this.download((String[])array);
    }

    @Override
    public final void onPostExecute(final Object o) {
        this.openDownloadedFile((String)o);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        (this.progressDialog = new ProgressDialog(this.webView)).setMessage(StringDecoder.decode(""));
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setMax(100);
        // 1 is ProgressDialog.STYLE_HORIZONTAL; with max 100 it shows the percent values published
        // by download.
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.show();
    }

    @Override
    public final void onProgressUpdate(final Object[] array) {
        // The values come only from publishProgress in download, each a one-element Integer array.
        final Integer[] integers = (Integer[])array;
        super.onProgressUpdate(integers);
        final ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.setProgress(integers[0]);
        }
    }
}
