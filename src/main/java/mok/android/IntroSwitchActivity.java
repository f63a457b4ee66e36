/*
 * Decides where the app starts: it works out a start link from the launching intent or a dynamic
 * link, checks the network and the phone permission, asks once about drawing over other apps, then
 * fetches the intro banner description from the server. Each step moves on only from a dialog
 * click, an activity result or a permission result, so the order is checkStartConditions, then the
 * permission screens, then showArsAgreePopup, then fetchIntroBanner. The parsed banner model is
 * kept in MainApplication for IntroActivity to use. Both launch paths pass the url field on and
 * finish this screen.
 */
package mok.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belnovex.android.BelnoVexManager;
import com.belnovex.android.NetworkUtility;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mok.android.model.IntroBannerModel;
import mok.android.common.DialogHelper;
import mok.android.common.NetworkUtil;
import mok.android.common.PermissionHelper;
import mok.android.selviza.AppLog;
import mok.android.selviza.ServerManager;

import org.json.JSONObject;

public class IntroSwitchActivity extends Activity {

    private static final String TAG = IntroSwitchActivity.class.getSimpleName();
    /**
     * Assigned in checkStartConditions and read only for the "permissionAgreePopupYsno" flag;
     * IntroActivity opens the same "introAdPref" file.
     */
    private SharedPreferences prefs;
    /**
     * Set only by showNetworkErrorDialog, so onPause can dismiss that dialog and no other.
     */
    private AlertDialog dialog; //data connection error 발생시 사용되는변수

    private String url;
    private Context context;
    private RequestQueue queue;

    /**
     * True from the moment checkStartConditions runs until a launch handler or a closing click
     * ends the screen; the dynamic-link callback reads it to decide whether to start the checks
     * again.
     */
    private boolean launchPending = false;
    /**
     * Holds the phone permissions found denied in the latest permission result; it is rebuilt
     * empty before each use.
     */
    private ArrayList<String> missingPermissions = new ArrayList<String>();

    /**
     * Entry point of the start chain, called from onCreate and again by the dynamic-link callback.
     * With no active network it stops at an error dialog. Otherwise it routes to
     * PermissionActivity unless getPermission reports true and the "permissionAgreePopupYsno" flag
     * is true, in which case it skips straight to the overlay question.
     */
    private void checkStartConditions() {
        prefs = getSharedPreferences("introAdPref", Activity.MODE_PRIVATE);
        launchPending = true;

        if (NetworkUtil.isNetworkActive(this)) { //네트워크 상태를 체크하여 네트워크 상태가 연결 되었을 경우                
            //폰 권한 체크
            if (PermissionHelper.getPermission(context, PermissionHelper.chkPhonePermission())) { //폰 권한이 있는지 확인
                // The flag defaults to false, so a first run always goes through
                // PermissionActivity even when getPermission already reports true.
                boolean reqPer = prefs.getBoolean("permissionAgreePopupYsno", false);
                if (!reqPer) {
                    startPermissionActivity();
                } else {
                    showArsAgreePopup();
                }
            } else {
                startPermissionActivity();
            }
        } else { //네트워크가 연결 되어있지 않을 경우            
            showNetworkErrorDialog();
        }
    }

    /**
     * Used when no usable cached banner was found or the banner request failed, so IntroActivity
     * shows the intro and, if the banner key changed, downloads the new banner files.
     */
    private void startIntroActivity() {
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reads the url field when the message arrives, about 50 ms later, so a dynamic
                // link assigned in the meantime is still passed on.
                Intent intent = new Intent(IntroSwitchActivity.this, IntroActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

                overridePendingTransition(0, 0);

                launchPending = false;
                finish();
            }
        };

        handler.sendEmptyMessageDelayed(0, 50);

    }

    /**
     * Same 50 ms delayed launch as startIntroActivity, but straight to MainActivity; chosen only
     * when the stored banner key matches and at least one saved banner file exists.
     */
    private void startMainActivity() {
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                Intent intent = new Intent(IntroSwitchActivity.this, MainActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

                overridePendingTransition(0, 0);

                launchPending = false;
                finish();
            }
        };

        handler.sendEmptyMessageDelayed(0, 50);

    }

    private void showPermissionDeniedDialog() {
        missingPermissions.clear();
        missingPermissions = null;
        missingPermissions = new ArrayList<String>();

        String msg = "";
        // msg stays empty when checkSelfPermission returns true, and the dialog is then shown with
        // no message text.
        boolean permission = PermissionHelper.checkSelfPermission(IntroSwitchActivity.this, PermissionHelper.chkPhonePermission()); //폰 부분 퍼미션 값 확인.
        if (!permission) { //퍼미션 값이 false 일 경우             
            msg = getString(R.string.phone_permission_error);
        }

        // The first button gives up: it ends the start chain and closes the app's entry screen.
        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchPending = false;
                finish();
            }
        };

        // The second button opens system settings. Both targets use request code 10004, so on
        // return onActivityResult checks the permission again and either asks for it or continues
        // to the overlay question.
        final DialogInterface.OnClickListener clickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    //Open the specific App Info page:
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 10004);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    //Open the generic Apps page:
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(intent, 10004);
                }
            }
        };

        DialogHelper.showNotiPopupConfirm(IntroSwitchActivity.this, getString(R.string.noti_popup_title), msg, getString(R.string.button_ok),
                getString(R.string.button_permission_setting_ok), clickListener, clickListener2).show();

    }

    /**
     * Asks the system for the listed permissions with code 10004; the answer comes back in
     * onRequestPermissionsResult. An empty list asks for nothing, and the chain then stops here.
     */
    private void requestPhonePermissions(List<String> permissions) {
        if (permissions.size() > 0) {
            PermissionHelper.checkPermission(this, 10004, permissions);
        }
    }

    /**
     * Asked only while "showArsAgreeYsno" has no stored value. Once either answer is saved, later
     * starts go straight to fetchIntroBanner.
     */
    @SuppressLint("NewApi")
    private void showArsAgreePopup() {
        Object o = ServerManager.sharedManager(context).get("showArsAgreeYsno", null);
        if (o == null) {
            DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // From API 23 a yes answer is not recorded until the overlay permission is
                    // actually held. Without it, the settings screen opens with code 10006 and
                    // onActivityResult records Y or N from the real result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(getApplicationContext())) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 10006);
                        } else {
                            ServerManager.sharedManager(context).put("showArsAgreeYsno", "Y");
                            fetchIntroBanner();
                        }
                    } else {
                        ServerManager.sharedManager(context).put("showArsAgreeYsno", "Y");
                        fetchIntroBanner();
                    }
                }
            };

            DialogInterface.OnClickListener noClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ServerManager.sharedManager(context).put("showArsAgreeYsno", "N");
                    fetchIntroBanner();
                }
            };

            DialogHelper.showNotiPopupConfirm(IntroSwitchActivity.this, getString(R.string.noti_popup_title), getString(R.string.ShowArsMsg), getString(R.string.button_ok),
                    getString(R.string.button_not_allow), yesClickListener, noClickListener).show();
        } else {
            fetchIntroBanner();
        }

    }

    /**
     * Shown when no network is active. Its only button ends the chain and closes the screen, so
     * there is no retry from here.
     */
    private void showNetworkErrorDialog() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntroSwitchActivity.this.dialog.dismiss();
                launchPending = false;
                finish();
            }
        };

        dialog = DialogHelper.showPermissionConfirm(this, getString(R.string.noti_popup_title), getString(R.string.network_error_msg), clickListener);
        dialog.show();
    }

    /*
         * 퍼미션 요청 개별 실행
         */
    private void startPermissionActivity() {
        // Both codes open the same screen. Code 10004 on API 23+ sends the result through the
        // permission recheck, and 10005 below API 23 goes straight to the overlay question.
        Intent intent = new Intent(this, PermissionActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivityForResult(intent, 10004);
        } else {
            startActivityForResult(intent, 10005);
        }
    }

    /**
     * Creates the request queue lazily, so repeated calls share one queue. onDestroy stops and
     * clears it.
     */
    private void fetchIntroBanner() {
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }

        // This local url shadows the field, so the banner address never replaces the start link
        // that is handed to the next activity.
        String url = ServerManager.sharedManager(context).getServerMode(context) + getString(R.string.intro_adurl);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject gotData) {
                Log.d(TAG, "onResponse ::: " + gotData.toString());
                Gson gson = new Gson();
                // Replaces the shared model on every successful response. Gson gives null for an
                // empty JSON literal, and that case falls through to startIntroActivity.
                MainApplication.sharedManager().introBannerModel = gson.fromJson(gotData.toString(), IntroBannerModel.class);

                int tmpPeroid = 0;
                int tmpDelayTime = 0;
                if (MainApplication.sharedManager().introBannerModel != null) {
                    if (MainApplication.sharedManager().introBannerModel.delayTime != null) {

                        tmpPeroid = MainApplication.sharedManager().introBannerModel.delayTime.intValue();
                        // Each value is saved only when it differs from the stored one, read with
                        // defaults of 3000 and 5000 ms. For example, a server delayTime of 4000
                        // with nothing stored compares 4000 to 3000 and saves 4000.
                        if (tmpPeroid != ServerManager.sharedManager(context).get("delayTime", 3 * 1000)) {
                            //이전에 저장된 간격정보와 다르다면
                            ServerManager.sharedManager(context).put("delayTime", tmpPeroid);
                        }

                    }
                    if (MainApplication.sharedManager().introBannerModel.duration != null) {
                        tmpDelayTime = MainApplication.sharedManager().introBannerModel.duration.intValue();
                        if (tmpDelayTime != ServerManager.sharedManager(context).get("duration", 5 * 1000)) {
                            //이전에 저장된 정보와 다르다면
                            ServerManager.sharedManager(context).put("duration", tmpDelayTime);
                        }
                    }

                    AppLog.i("" + MainApplication.sharedManager().introBannerModel.toString());
                    // The intro is skipped only when the server key is non-empty, equals the key
                    // saved after IntroActivity's last complete download, and one of the three
                    // recorded banner files is still on disk.
                    if (!TextUtils.isEmpty(MainApplication.sharedManager().introBannerModel.key) && MainApplication.sharedManager().introBannerModel.key
                            .equals(ServerManager.sharedManager(context).getIntroBannerKey())) {

                        File f1 = new File(getApplicationContext().getFilesDir(), ServerManager.sharedManager(context).getIntroBannerFileName("intro_banner_file1"));
                        File f2 = new File(getApplicationContext().getFilesDir(), ServerManager.sharedManager(context).getIntroBannerFileName("intro_banner_file2"));
                        File f3 = new File(getApplicationContext().getFilesDir(), ServerManager.sharedManager(context).getIntroBannerFileName("intro_banner_file3"));

                        if (f1.exists() || f2.exists() || f3.exists()) { //저장된 파일이 존재한다면 인트로 스킵 후 메인 화면 실행
                            startMainActivity();
                            return;
                        }
                    }

                }

                startIntroActivity();

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "onErrorResponse ::: " + error.toString());
                // On a failed request the model keeps whatever it held before, and IntroActivity
                // still runs.
                startIntroActivity();
            }

        });

        queue.add(request);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Built before the switch but used only when code 10004 finds the phone permission
        // missing. READ_PHONE_NUMBERS is added only from API 30.
        List<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
        }
        
        Log.d(TAG, "[Permission Call]requestCode:" + requestCode + "resultCode:" + resultCode + "data" + data);

        switch (requestCode) {
            case 10004: { //폰 권한 요청 결과

                if (!PermissionHelper.getPermission(context, PermissionHelper.chkPhonePermission())) {
                    requestPhonePermissions(permissions);
                } else {
                    showArsAgreePopup();
                }

                break;
            }

            // Below API 23 no runtime permission check is made after PermissionActivity returns.
            case 10005: {
                showArsAgreePopup();
            }
            break;

            // This result arrives only from the API 23+ branch of showArsAgreePopup. The answer is
            // saved from the real overlay state, whatever the user pressed in settings.
            case 10006: {
                //다른 앱 화면 위에 그리기 서비스 퍼미션 결과
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        ServerManager.sharedManager(context).put("showArsAgreeYsno", "Y");
                    } else {
                        ServerManager.sharedManager(context).put("showArsAgreeYsno", "N");
                    }
                    fetchIntroBanner();
                }
            }
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_intro_switch);

        final Intent intent = getIntent();
        if (intent.getData() == null) {
            if (intent.getStringExtra("url") == null) {
                url = "";
            } else {
                url = "sampleapp://webview?url=" + intent.getStringExtra("url");
            }
        } else {
            url = intent.getData().toString();
        }

        // 딥링크(Firebase) 호출
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Log.d(TAG, "getDynamicLink:onSuccess");

                        Uri data = null;
                        // A null result means the intent carried no dynamic link, and then nothing
                        // changes.
                        if (pendingDynamicLinkData != null) {
                            data = pendingDynamicLinkData.getLink();
                            Log.d(TAG, "DynamicLink : " + data.toString());

                            // url is assigned before the test, so both branches carry the dynamic
                            // link.
                            url = String.valueOf(data);
                            // While a launch is pending, only the link is updated for the delayed
                            // launch handler to read. Otherwise the whole start chain is run
                            // again.
                            if (launchPending) {
                                url = String.valueOf(data);
                            } else {
                                checkStartConditions();
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d(TAG, "getDynamicLink:onFailure", e);
                    }
                });

        // 핑거푸시 호출
        String msgTag = intent.getStringExtra("msgTag");
        String mode = intent.getStringExtra("mode");
        String labelCode = intent.getStringExtra("labelCode");

        // The push check runs only for intents carrying a "msgTag" extra. Its result is only
        // logged and does not affect the start chain.
        if (msgTag != null)
            BelnoVexManager.getInstance(getApplicationContext()).checkPush(msgTag, mode, labelCode, new NetworkUtility.ObjectListener() {
                @Override
                public void onComplete(String code, String message, JSONObject obj) {
                    Log.d(TAG, "checkPush code:" + code + ", message:" + message);
                }

                @Override
                public void onError(String code, String message) {
                    Log.d(TAG, "checkPush code:" + code + ", message:" + message);
                }
            });

        // Runs in the same onCreate call, so launchPending is already true when the dynamic-link
        // callback fires.
        checkStartConditions();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the network error dialog is held in this field; the other popups are not dismissed
        // here.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue and clearing the field means a later fetchIntroBanner would build a
        // fresh queue.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 전화 권한(READ_PHONE_STATE)이 거부되면 안내 팝업을 띄운다
        missingPermissions.clear();
        missingPermissions = null;
        missingPermissions = new ArrayList<String>();
        // Each returned permission that matches chkPhonePermission and was not granted marks
        // READ_PHONE_STATE as missing, and READ_PHONE_NUMBERS too on API 30+. An empty result
        // array, as when the request is interrupted, finds nothing missing and moves on to the
        // overlay question.
        if (requestCode == 10004) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(PermissionHelper.chkPhonePermission())) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            missingPermissions.add(Manifest.permission.READ_PHONE_NUMBERS);
                        }
                    }
                }
            }
            if (missingPermissions.size() > 0) {
                showPermissionDeniedDialog();
            } else {
                showArsAgreePopup();
            }
        }
    }
}
