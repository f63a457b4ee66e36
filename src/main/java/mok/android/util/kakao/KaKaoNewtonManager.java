/*
 * Wraps a speech recognizer client and gates voice search behind runtime permissions.
 * initKakaoNewton initializes the library, builds a client with service type "WEB", registers this
 * object for its callbacks and starts recording. Speech start and end become animation toggles on
 * the OnKakaoNewtonListener, and results or errors are delivered to it as string lists.
 * Separately, startPermissionsCheck and resultPermissionsCheck decide whether to launch
 * VoiceSearchV2Activity or show dialogs. initKakaoNewton must run before pause, destory or
 * onResults, since only it sets the client.
 */
package mok.android.util.kakao;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;

import com.kakao.sdk.newtoneapi.SpeechRecognizeListener;
import com.kakao.sdk.newtoneapi.SpeechRecognizerClient;
import com.kakao.sdk.newtoneapi.SpeechRecognizerManager;

import java.util.ArrayList;

import mok.android.R;
import mok.android.VoiceSearchV2Activity;
import mok.android.common.ActivityLauncher;
import mok.android.common.DialogHelper;
import mok.android.common.PermissionHelper;

public class KaKaoNewtonManager implements SpeechRecognizeListener {

    protected static final String LOG_TAG = "KaKaoNewtonManager";

    /**
     * Null until initKakaoNewton builds it.
     */
    private SpeechRecognizerClient client;


    /**
     * Kept in a field so that close and the dialog's own button handler can dismiss it.
     */
    private AlertDialog mPermissionsCheckDialog;
    private AlertDialog mNotiDialog;
    private Context context;
    private OnKakaoNewtonListener listener;

    /**
     * Every permitted path ends here, opening VoiceSearchV2Activity through ActivityLauncher with
     * whichever context the caller passed.
     */
    private void showNewton(Context context){

        ActivityLauncher.launchActivity(context,VoiceSearchV2Activity.class);
    };


    /**
     * Each field is nulled after dismissing, so a repeated call does nothing.
     */
    public void close(){


        if (mPermissionsCheckDialog != null) {
            mPermissionsCheckDialog.dismiss();
            mPermissionsCheckDialog = null;
        }
        if (mNotiDialog != null) {
            mNotiDialog.dismiss();
            mNotiDialog = null;
        }

    }


    /**
     * Any exception from stopRecording is printed and swallowed, including the
     * NullPointerException raised when initKakaoNewton has not yet run.
     */
    public void pause(){
        try {
            client.stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops recording before finalizing the library; after this, initKakaoNewton is needed again
     * to initialize and record.
     */
    public void destory(){
        try {
            client.stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SpeechRecognizerManager.getInstance().finalizeLibrary();
    }


    public void initKakaoNewton(Context context, OnKakaoNewtonListener listener){
        this.context = context;

        SpeechRecognizerManager.getInstance().initializeLibrary(context);
        SpeechRecognizerClient.Builder sbuilder = new SpeechRecognizerClient.Builder()
                .setServiceType("WEB");
        this.listener = listener;
        client = sbuilder.build();
        // The callback target is set before startRecording, so events from the new session reach
        // this object.
        client.setSpeechRecognizeListener(this);
        // Recording begins as soon as initialization finishes.
        client.startRecording(true);

    }


    @Override
    public void onAudioLevel(float value) {
    }

    /**
     * The null check lets recognition run without a listener attached.
     */
    @Override
    public void onBeginningOfSpeech() {
        Log.e("TEST", "onBeginningOfSpeech");

        if (listener != null) {
            listener.animation(true);
        }

    }

    @Override
    public void onEndOfSpeech() {
        Log.e("TEST", "onEndOfSpeech");

        if (listener != null) {
            listener.animation(false);
        }

    }


    /**
     * Failures end the same way as successes: animation is turned off and the listener receives a
     * list, here empty, so callers can treat an empty list as no recognition.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        String message = getErrorMessage(errorCode);
        Log.e(LOG_TAG, message);

        if (listener != null) {
            listener.animation(false);
        }


        if (listener != null) {
            ArrayList<String> list = new ArrayList<>();
            listener.resultNewton(list);
        }
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onPartialResult(String partialResult) {

    }

    @Override
    public void onReady() {

    }


    /**
     * Only the "recognition_results" list is passed on, and recording stops after the first
     * result, so one result ends the session.
     */
    @Override
    public void onResults(Bundle bundle) {

        final ArrayList<String> texts = bundle.getStringArrayList("recognition_results");

        ArrayList<String> adfads = bundle.getStringArrayList("confidence_values");
        listener.resultNewton(texts);


        client.stopRecording();
    }



    /**
     * Codes 4, 5 and 12, and any code without a case (for example 42), yield an empty string.
     */
    private String getErrorMessage(int errorCode) {
        String message;

        message = "";
        switch(errorCode) {
            case 1:
                message = "마이크 접근이 허용되지 않습니다. 마이크를 확인해주세요";
                break;
            case 2:
                message = "네트워크 오류가 발생하였습니다. 네트워크를 확인해주세요";
                break;
            case 3:
                message = "네트워크에서 타임아웃이 발생하였습니다. 잠시후 다시 요청해주세요";
                break;
            case 4:
            case 5:
                message = "";
                break;
            case 8:
                message = "API인증에 실패하였습니다.";
                break;
            case 6:
                message = "서버에서 오류가 발생하였습니다. 잠시후 다시 요청해주세요";
                break;
            case 7:
                message = "서버 응답시간이 초과하였습니다. 잠시후 다시 요청해주세요";
                break;
            case 99:
                message = "전체 소요시간에 타임아웃이 발생하였습니다. 잠시후 다시 요청해주세요";
                break;
            case 11:
                message = "제공하지 않는 서비스 타입이 설정되었습니다.";
                break;
            case 12:
                message = "";
                break;
            case 13:
                message = "요청허용횟수가 초과되었습니다.";
                break;
        }

        return message;
    }


    /**
     * Both of the first two results must be granted, and they are checked by index. This matches
     * the order RECORD_AUDIO then WRITE_EXTERNAL_STORAGE used when the request is built. For
     * example, {GRANTED, DENIED} or an empty array leads to the notice dialog. requestCode and
     * permissions are not examined.
     */
    public void resultPermissionsCheck(Context context,int requestCode, String[] permissions, int[] grantResults){
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            showNewton(context);

        }
        else {

            // 권한이지수락되지 않았을때
            mNotiDialog = DialogHelper.showNotiPopupConfirm(context, context.getString(R.string.noti_popup_title),
                    context.getString(R.string.voice_permission_error),
                    context.getString(R.string.button_ok),
                    context.getString(R.string.button_permission_setting_ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNotiDialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this package's app details settings. If no activity can handle
                            // that intent, it falls back to the general application settings list.
                            try {
                                mNotiDialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                mNotiDialog.dismiss();
                                e.printStackTrace();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                context.startActivity(intent);
                            }
                        }
                    });
            mNotiDialog.show();
        }
    }

    /**
     * Always returns true, whichever branch runs.
     */
    public boolean startPermissionsCheck(Context context,WebView webView){
        // Below Marshmallow there are no runtime permission requests, so the activity launches
        // directly.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M){
            showNewton(context);
            return true;

        }

        /* * 마시멜로 이상이고, 녹음 권한이 없다면 */
        boolean permissionGranted = PermissionHelper.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) && PermissionHelper.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The click handler casts this context to Activity to request permissions, so the WebView
        // must belong to an Activity.
        final Context finalContext = webView.getContext();

        /* * 권한이 없다면 */
        if (!permissionGranted) {
            Log.d(LOG_TAG, "음성인식 퍼미션:거부상태:" + permissionGranted);
            mPermissionsCheckDialog = DialogHelper.showPermissionConfirm(webView.getContext(),
                    context.getString(R.string.request_permission_title),
                    context.getString(R.string.permission_camera),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            /* * 다이얼로그 종료 */
                            if (mPermissionsCheckDialog != null && mPermissionsCheckDialog.isShowing()) {
                                mPermissionsCheckDialog.dismiss();
                            }

                            /* * 권한요청 */
                            ArrayList<String> permissons = new ArrayList<>();
                            // Checked again at click time because the grants may have changed
                            // while the dialog was open. If both are now held, an empty list is
                            // passed on.
                            boolean permissionGranted2 = PermissionHelper.checkSelfPermission(finalContext, Manifest.permission.RECORD_AUDIO) && PermissionHelper.checkSelfPermission(finalContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (permissionGranted2 == false) {
                                // The add order fixes grantResults[0] as audio and grantResults[1]
                                // as storage for resultPermissionsCheck.
                                permissons.add(Manifest.permission.RECORD_AUDIO);
                                permissons.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            ;

                            PermissionHelper.checkPermission((Activity) finalContext, 10009, permissons);
                        }
                    }
            );
            // Not cancelable, so the dialog can only be left through its button, which starts the
            // permission request.
            mPermissionsCheckDialog.setCancelable(false);
            mPermissionsCheckDialog.show();
            return true;
        } else {
            showNewton(context);
        }

        return true;
    }


}
