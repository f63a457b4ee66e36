/*
 * Forwards each WebView JavaScript console message to DebugLog, joining the message text, its line
 * number and its source id into one string.
 */
package app.call;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.core2.StringDecoder;
import app.log.DebugLog;

public final class ConsoleLogChromeClient extends WebChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        DebugLog.debug(StringDecoder.decodeString(""), new StringBuilder().insert(0, StringDecoder.decodeString("")).append(consoleMessage.message())
                .append(StringDecoder.decodeString("")).append(consoleMessage.lineNumber()).append(StringDecoder.decodeString(""))
                .append(consoleMessage.sourceId()).toString());
        // Returning true tells WebView the message was handled, so WebView does not log it itself.
        return true;
    }
}
