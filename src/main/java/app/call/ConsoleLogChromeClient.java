package app.call;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.core2.StringDecoder;
import app.log.DebugLog;

public final class ConsoleLogChromeClient extends WebChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        DebugLog.debug(StringDecoder.decode(""), new StringBuilder().insert(0, StringDecoder.decode("")).append(consoleMessage.message())
                .append(StringDecoder.decode("")).append(consoleMessage.lineNumber()).append(StringDecoder.decode(""))
                .append(consoleMessage.sourceId()).toString());
        return true;
    }
}
