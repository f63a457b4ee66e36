/*
 * Decides, before launch, whether the launcher's service configuration must be downloaded again,
 * and signals the outcome through a handler on the main looper. startPushTokenDownload() passes
 * the context, launcher ID and handler to the PushTokenThread singleton. onPushTokenReceived()
 * saves the launcher ID and token to LauncherTemporaryData and then runs prepareLaunch().
 * prepareLaunch() checks storage permission, an optional pause window, then peak-time ranges and a
 * daily cache base time against the last download time. It then starts a LauncherConfigDownload or
 * posts MESSAGE_RECEIVED_PUSH_TOKEN_FINISH, and reports blocking cases to LauncherPririRa as
 * negative codes.
 */
package com.pririra.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.f_2;

import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.launcher.data.LauncherTemporaryData;

import app.core2.SignatureUtils;
import app.core2.StringUtils2;
import app.core2.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.ui.DensityKt;

import org.json.JSONArray;
import org.json.JSONException;

import app.log.DebugLog;

public class LauncherPririRaPreparation {
    /**
     * Bound to the main looper, so its messages are handled on the main thread; this same handler
     * is passed to PushTokenThread and LauncherConfigDownload.
     */
    private final Handler handler = new f_2(this, Looper.getMainLooper(), 5);

    /**
     * May stay null; saveTemporaryData() falls back to resolveLauncherId() when its argument is
     * empty.
     */
    private String launcherId = null;

    public LauncherPririRaPreparation(Context context, String launcherId) {
        // With a null context the fields stay unset, and methods that check context return without
        // doing anything.
        if (context == null) return;
        this.context = context;
        this.launcherId = launcherId;
        DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.launcherId);
    }

    /**
     * Push(FCM) 토큰 저장
     */
    private void saveTemporaryData(String launcherId, String fcmToken){
        if (context == null) {
            return;
        }
        // Below Android O (API 26) it reports -243 and saves nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            reportResult(-243, "");
            return;
        }

        // An empty token is dropped silently, with no report and no download check.
        if(StringUtils2.isEmpty(fcmToken)){
            return;
        }

        if(StringUtils2.isEmpty(launcherId))
        {
            launcherId = resolveLauncherId();
            if(StringUtils2.isEmpty(launcherId)) return;
        }

        LauncherTemporaryData tempData = LauncherTemporaryData.getInstance();
        tempData.init(context);
        // Persists ID and token before prepareLaunch() runs.
        tempData.setTempLauncherID(launcherId);
        tempData.setTempPNSToken(fcmToken);
        tempData.saveData();

        //실행 가능 여부 확인을 위한 정보 다운로드
        prepareLaunch();
    }

    /**
     * 실행에 필요한 정보 다운로드 시작
     */
    public void startPushTokenDownload(){
        PushTokenThread pushTokenThread = PushTokenThread.getInstance();
        pushTokenThread.init(context, launcherId, handler);
        // A Thread can be started only once, so after the first call the existing instance is
        // asked to register the token again instead.
        if(pushTokenThread.getState() == Thread.State.NEW){
            pushTokenThread.start();
        }
        else pushTokenThread.registrationFirebaseToken();
    }

    // 외부 접근용 메서드
    public static Context getContext(LauncherPririRaPreparation preparation) {
        return preparation.context;
    }

    public static String getResolvedLauncherId(LauncherPririRaPreparation preparation) {
        return preparation.resolveLauncherId();
    }

    public static void onPushTokenReceived(LauncherPririRaPreparation preparation, String launcherId, String fcmToken) {
        preparation.saveTemporaryData(launcherId, fcmToken);
    }

    /**
     * 런처 ID Resolve
     */
    private String resolveLauncherId(){
        // Prefers the temporary ID and falls back to LauncherLocalData; returns whatever that
        // yields, possibly empty or null.
        if(context == null) return null;
        LauncherTemporaryData tempData = LauncherTemporaryData.getInstance();
        tempData.init(context);
        String launcherId = tempData.getTempLauncherID();
        if(!StringUtils2.isEmpty(launcherId)) {
            return launcherId;
        }
        LauncherLocalData localData = LauncherLocalData.getInstance();
        localData.init(context);
        return localData.getLauncherID();
    }

    /**
     * 실현 가능 여부 판단을 위한 설정 정보 다운런드
     */
    private void prepareLaunch(){
        if (context == null) {
            return;
        }

        //스토리지 권한 체크
        if(!SignatureUtils.hasStoragePermission(context)) {
            Resources res = context.getResources();
            reportResult(-300, DensityKt.getString("", context, StringDecoder.decode(""), res));
            return;
        }

        // Pause check: runs only when configuration is already stored.
        if (context != null) {
            DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            LauncherServiceConfigData serviceConfigData = LauncherServiceConfigData.getInstance();
            serviceConfigData.init(context);
            String data = serviceConfigData.readData();
            if(!StringUtils2.isEmpty(data))
            {
                //일시정지 설정 여부 확인
                long pauseTime = serviceConfigData.getASConnectionDelayTime();
                // pauseTime is in minutes; e.g. 30 gives a window of 30 × 60 × 1000 = 1,800,000 ms
                // after the stored start time.
                if(pauseTime > 0){
                    //매장 설정정보 다운로드 정지 시간 안내
                    SharedPreferences prefs = context.getSharedPreferences(context.getApplicationContext().getPackageName() + StringDecoder.decode("") + StringDecoder.decode(""), Context.MODE_PRIVATE);
                    long stopDLStartTime = (long) prefs.getLong(StringDecoder.decode(""), 0);
                    // A stored start time of 0 means no pause was recorded, so the check is
                    // skipped.
                    if(stopDLStartTime > 0){
                        long stopDLEndTime = stopDLStartTime + (pauseTime * 60 * 1000);
                        long now = System.currentTimeMillis();
                        try {
                            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA);
                            DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + format.format(prefs.getLong(StringDecoder.decode(""), 0)));
                            DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + format.format(now));
                        }
                        catch (Exception e) {
                            DebugLog.logException(e);
                        }
                        //다운로드 정지 시간 경과 안됨
                        if(now <= stopDLEndTime){
                            reportResult(-245, "");
                            return;
                        }
                    }
                }
            }
        }

        if(context == null) {
            reportResult(-245, "");
            return;
        }
        DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        LauncherServiceConfigData serviceConfigData = LauncherServiceConfigData.getInstance();
        serviceConfigData.init(context);
        String data = serviceConfigData.readData();
        boolean needDownload = false;
        // Nothing stored yet always forces a download.
        if(StringUtils2.isEmpty(data)) {
            needDownload = true;
        }
        else {
            SharedPreferences prefs = context.getSharedPreferences(context.getApplicationContext().getPackageName() + StringDecoder.decode("") + StringDecoder.decode(""), Context.MODE_PRIVATE);
            // Defaults to 0 when no download time was ever saved; the branches below then skip the
            // time-based checks.
            long lastDownloadTime = (long) prefs.getLong(StringDecoder.decode(""), 0);
            long now = System.currentTimeMillis();
            try {
                SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA);
                DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + format.format(now));
                DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + format.format(lastDownloadTime));

                JSONArray peakTimeArray = serviceConfigData.getPeakTime();
                String cacheUpdate = serviceConfigData.getCacheBaseTime();
                // Without peak times, an empty cache base time forces a download; with a base time
                // but no saved download time, needDownload stays false.
                if (peakTimeArray == null) {
                    if(StringUtils2.isEmpty(cacheUpdate)) {
                        needDownload = true;
                    }
                    else if(lastDownloadTime > 0) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA);
                        // Splits the last download's date into year, month and day; Calendar
                        // months are zero-based, hence month - 1. set() leaves the millisecond
                        // field at its current value, so dateTime can be up to 999 ms past
                        // midnight.
                        String[] tempDateTimes = dateFormat.format(lastDownloadTime).split(StringDecoder.decode(""));
                        int year = Integer.parseInt(tempDateTimes[0]);
                        int month = Integer.parseInt(tempDateTimes[1]);
                        int day = Integer.parseInt(tempDateTimes[2]);
                        Calendar calendar = Calendar.getInstance(Locale.KOREA);
                        calendar.set(year, month - 1, day, 0,0,0);
                        long dateTime = calendar.getTimeInMillis();
                        // cacheUpdate is read as HHmm: e.g. "0630" adds 6 × 3,600,000 + 30 ×
                        // 60,000 = 23,400,000 ms to that midnight.
                        long startTime = dateTime + (Integer.parseInt(cacheUpdate.substring(0,2)) * 60L * 60 * 1000) + (Integer.parseInt(cacheUpdate.substring(2)) * 60L * 1000);
                        long endTime = startTime + (24 * 60 * 60 * 1000);
                        // The stored config stays valid for 24 hours from the base time of the
                        // last download's day. E.g. downloaded at 05:00 with base 0630, the window
                        // is 06:30 that day to 06:30 the next; at 05:30 now is outside it, so a
                        // download follows.
                        if(now > startTime && now <= endTime) needDownload = false;
                        else needDownload = true;
                        DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + format.format(startTime));
                        DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + format.format(endTime));
                    }
                } else {
                    SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA);
                    String[] tempDateTimes = timeFormat.format(now).split(StringDecoder.decode(""));
                    // weather holds the current time as minutes since midnight; e.g. 14:05 gives
                    // 845.
                    int weather = Integer.parseInt(tempDateTimes[0]) * 60 + Integer.parseInt(tempDateTimes[1]);
                    for (int i = 0; i < peakTimeArray.length(); i++) {
                        try {
                            tempDateTimes = peakTimeArray.getString(i).split(StringDecoder.decode(""));
                            // Each entry splits into two HHmm parts; e.g. parts 0900 and 1100 give
                            // start 540 and end 660.
                            int start = Integer.parseInt(tempDateTimes[0].substring(0,2)) * 60 + Integer.parseInt(tempDateTimes[0].substring(2));
                            int end = Integer.parseInt(tempDateTimes[1].substring(0,2)) * 60 + Integer.parseInt(tempDateTimes[1].substring(2));
                            // Ranges with start >= end, such as ones crossing midnight, are
                            // skipped and leave needDownload unchanged.
                            if(start < end) {
                                // Being inside any range stops the loop with no download; each
                                // range missed sets true until a later one matches.
                                if(weather >= start && weather <= end) {
                                    needDownload = false;
                                    break;
                                }
                                else needDownload = true;
                            }
                        } catch (JSONException e) {
                            DebugLog.logException(e);
                        }
                    }
                    // Outside every peak range, the same daily cache-base window as above decides.
                    if(needDownload) {
                        if (!StringUtils2.isEmpty(cacheUpdate) && lastDownloadTime > 0) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA);
                            String[] tempDateTimes2 = dateFormat.format(lastDownloadTime).split(StringDecoder.decode(""));
                            int year = Integer.parseInt(tempDateTimes2[0]);
                            int month = Integer.parseInt(tempDateTimes2[1]);
                            int day = Integer.parseInt(tempDateTimes2[2]);
                            Calendar calendar = Calendar.getInstance(Locale.KOREA);
                            calendar.set(year, month - 1, day, 0,0,0);
                            long dateTime = calendar.getTimeInMillis();
                            long startTime = dateTime + (Integer.parseInt(cacheUpdate.substring(0,2)) * 60L * 60 * 1000) + (Integer.parseInt(cacheUpdate.substring(2)) * 60L * 1000);
                            long endTime = startTime + (24 * 60 * 60 * 1000);
                            if(now > startTime && now <= endTime) needDownload = false;
                            else needDownload = true;
                            DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + format.format(startTime));
                            DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + format.format(endTime));
                        }
                    }
                    else if (lastDownloadTime > 0) {
                        final long AFTER_3_DAYS = 3 * 24 * 60 * 60 * 1000;
                        long newStartTime = lastDownloadTime + AFTER_3_DAYS;
                        if(now > newStartTime) needDownload = true;
                        DebugLog.info(StringDecoder.decode(""), StringDecoder.decode("") + format.format(newStartTime));
                    }
                }
            }
            catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        if(needDownload) {
            // The launcherId field is passed as the URL argument, and false makes run() apply the
            // debug mode, save the download time and post MESSAGE_RECEIVED_CONFIG_DOWNLOAD_FINISH.
            new LauncherConfigDownload(context, launcherId, handler, false).start();
        }
        else {
            // Stored configuration is still current, so completion is signalled without a
            // download.
            handler.sendEmptyMessage(MESSAGE_RECEIVED_PUSH_TOKEN_FINISH);
        }
    }

    private void reportResult(int code, String errMsg){
        LauncherPririRa launcherPririRa = LauncherPririRa.getInstance();
        launcherPririRa.sendResult(code, errMsg);
    }

    /**
     * Assigned only by the constructor, and only when a non-null context is given.
     */
    private Context context;

    /**
     * Message codes for the shared handler; the config downloader also sends 6000, which is not
     * among these constants.
     */
    public static final int MESSAGE_RECEIVED_PUSH_TOKEN = 1000;
    public static final int MESSAGE_RECEIVED_PUSH_TOKEN_RESET = 2000;
    public static final int MESSAGE_RECEIVED_PUSH_TOKEN_FINISH = 3000;

    /**
     * 매장 설정 정보 다운로드 완료
     */
    public static final int MESSAGE_RECEIVED_CONFIG_DOWNLOAD_FINISH = 4000;
}
