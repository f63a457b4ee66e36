/*
 * Downloads configuration text from a URL on its own thread and stores it through the
 * LauncherServiceConfigData singleton when the body parses as a JSON object and differs from what
 * is already stored. Both branches of run() call download(). When notificationOnFinished is true,
 * download() itself sends message 6000 to the handler after a stored result or a failed
 * connection. Otherwise run() then copies the stored debug flag into DebugLog, saves the current
 * time in SharedPreferences and posts MESSAGE_RECEIVED_CONFIG_DOWNLOAD_FINISH. A failed connection
 * is also reported to LauncherPririRa with code -201.
 */
package com.pririra.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.pririra.launcher.data.LauncherServiceConfigData;

import app.core2.StringUtils2;
import app.core2.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.DebugLog;

/**
 * 설정 정보 다운로드 클래스
 */
public class LauncherConfigDownload extends Thread {
    private final Context context;
    private Handler handler;
    private final String url;
    /**
     * Selects who signals completion: download() when true, run() when false; the constructor
     * takes a primitive, so this is never null when unboxed.
     */
    private final Boolean notificationOnFinished;

    public LauncherConfigDownload(Context context, String url, Handler handler, boolean notificationOnFinished) {
        this.context = context;
        this.handler = handler;
        this.url = url;
        this.notificationOnFinished = notificationOnFinished;
    }

    /**
     * An empty URL or null context returns at once, with no handler message and no result report.
     */
    private void download() {
        if(StringUtils2.isEmpty(url)) return;
        if (context == null) {
            return;
        }
        DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
        logMessage(StringDecoder.decode("") + url);
        StringBuilder response = new StringBuilder();
        HttpURLConnection requestConnection = null;
        InputStream inputStream = null;
        boolean downloaded = false;
        try {
            // The 3000 ms limit applies separately to connecting and to each read, so a slow body
            // can take longer in total.
            final int requestTimeOut = 3000;
            URL urlCon = new URL(url);
            requestConnection = (HttpURLConnection) urlCon.openConnection();
            requestConnection.setConnectTimeout(requestTimeOut);
            requestConnection.setReadTimeout(requestTimeOut);
            // HttpURLConnection throws IOException here for error status codes, so such responses
            // end in the IOException branch rather than being read as a body.
            inputStream = new BufferedInputStream(requestConnection.getInputStream());
            Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            char[] buff = new char[1024];
            int size = -1;
            // Reads 1024 chars at a time, decoded as UTF-8, until end of stream.
            while ((size = reader.read(buff)) != -1) {
                response.append(buff, 0, size);
            }
            logMessage(StringDecoder.decode("") + response);
            // Set only after the whole body is read, so any exception above leaves it false.
            downloaded = true;
        }
        catch (SocketTimeoutException e) {
            logMessage(StringDecoder.decode("") + e.getMessage());
        }
        catch (IOException e) {
            DebugLog.logException(e);
            logMessage(StringDecoder.decode("") + e.getMessage());
        }
        catch (Exception e) {
            logMessage(StringDecoder.decode("") + e.getMessage());
        }
        finally {
            // Runs on every path: closes the stream first, then releases the connection.
            if (inputStream != null)
                try { inputStream.close();
                } catch (Exception e) { DebugLog.logException(e); }
            if (requestConnection != null)
                requestConnection.disconnect();
        }

        if (!downloaded) {
            if (handler != null && notificationOnFinished) handler.sendEmptyMessage(6000);
            reportResult(-201, StringDecoder.decode(""));
            return;
        }

        String tmpStr = response.toString();
        try {
            // Used only to validate the body; the parsed object is discarded, and on JSONException
            // the method returns with no handler message and no result report.
            new JSONObject(tmpStr);
        }
        catch (JSONException e) {
            // 무시
            return;
        }

        LauncherServiceConfigData serviceConfigData = LauncherServiceConfigData.getInstance();
        serviceConfigData.init(context);
        String dataStr = serviceConfigData.readData();
        // Writes only when nothing is stored yet or the text changed, so an identical download
        // leaves stored data untouched.
        if(dataStr == null || !dataStr.equals(tmpStr)) {
            DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            serviceConfigData.setServiceConfig(tmpStr);
        }
        DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + serviceConfigData.getNotificationMessage());
        DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + serviceConfigData.getNotificationMessageDetail());

        // A null handler still gets the config stored; only the notification is skipped.
        if (handler == null) return;
        if(notificationOnFinished) handler.sendEmptyMessage(6000);
    }

    /**
     * Prefixes every message with this class's runtime name.
     */
    private void logMessage(String message) {
        DebugLog.debug(StringDecoder.decode(""), (StringDecoder.decode("") + this.getClass().getName() + StringDecoder.decode("")) + message);
    }

    @Override
    public void run() {
        // With true, completion is signalled inside download(); with false, the steps below run
        // even when the download failed, using whatever configuration is already stored.
        if(notificationOnFinished) {
            this.download();
        }
        else{
            this.download();
            /**
             * 최종 다운로드된 설정정보로 디버그 모드 설정변경
             */
            this.applyDebugMode();

            /***
             * 다운로드 시간 저장
             */
            SharedPreferences prefs = context.getSharedPreferences(context.getApplicationContext().getPackageName() + StringDecoder.decode("") + StringDecoder.decode(""), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The current time is read separately for the log and for the stored value, so the two
            // can differ by a few milliseconds.
            if(editor != null){
                DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis());
                editor.putLong(StringDecoder.decode(""), System.currentTimeMillis());
                editor.apply();
            }
            // Posted after the timestamp is queued with apply(), on every download outcome.
            if (handler != null) handler.sendEmptyMessage(LauncherPririRaPreparation.MESSAGE_RECEIVED_CONFIG_DOWNLOAD_FINISH);
        }
    }

    /**
     * 디버그모드 적용
     */
    private void applyDebugMode(){
        if (context == null) {
            return;
        }
        LauncherServiceConfigData serviceConfigData = LauncherServiceConfigData.getInstance();
        serviceConfigData.init(context);
        boolean debugMode = serviceConfigData.getDebugMode();
        // Locking DebugLog.class only orders this write with other code that synchronizes on the
        // same class.
        synchronized (DebugLog.class) { DebugLog.loggable = debugMode; }
    }

    /**
     * 결과 전달
     */
    private void reportResult(int code, String errorMessage){
        // Forwards the code and message to the LauncherPririRa singleton.
        LauncherPririRa launcherPririRa = LauncherPririRa.getInstance();
        launcherPririRa.sendResult(code, errorMessage);
    }
}
