/*
 * Reads barcodes from the camera preview with the ZBar scanner and decides what each result opens.
 * onResume calls startCamera and onPause calls stopCamera. Preview frames go to previewCallback,
 * which stops the preview as soon as a frame decodes and hands the first symbol to
 * handleScanResult. QR codes are opened as browsable URIs. 13-digit numeric codes are looked up
 * through FenvovikService and then either posted back to the web caller or opened as a search
 * page, and 20-character codes open a receipt URL. A rejected result calls startCamera again,
 * while a matched one ends in openUrl, which finishes the activity.
 */
package mok.android.codereader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import mok.android.MainActivity;
import mok.android.R;
import mok.android.common.AppMode;
import mok.android.common.DialogHelper;
import mok.android.common.http.ResponseHandler;
import mok.android.selviza.AppLog;
import mok.android.selviza.ServerManager;
import mok.android.share.FenvovikService;
import mok.android.ui.view.ViewfinderView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ZbarReaderV2Activity extends Activity {
    public static final String LOG_TAG = ZbarReaderV2Activity.class
            .getSimpleName();

    private Handler handler;

    private Camera camera;
    private ImageScanner imageScanner;
    private CameraPreview cameraPreview;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
     * older instance being destroyed cannot clear a newer one.
     */
    public static Activity zbarReaderActivity;
    /**
     * True when the activity was started with a data URI; together with that URI's appkey
     * parameter it decides whether a product barcode is posted back or searched.
     */
    private boolean hasWebpageData = false;
    private String siteCode;
    private ViewfinderView viewfinder;
    private ViewGroup scanContainer;
    /**
     * Gates the autofocus loop. It is cleared when a frame decodes or the camera is released, and
     * set again by startCamera.
     */
    private boolean scanning = true;
    /**
     * Posted one second after every autofocus completion, so autofocus repeats while scanning
     * stays true. If autoFocus throws, for example on a released camera, no new callback arrives
     * and the loop ends.
     */
    private Runnable autoFocusRunnable = new Runnable() {

        @Override
        public void run() {
            if(scanning == true){
                try{
                    camera.autoFocus(autoFocusCallback);
                }
                catch(Exception e){
                    Log.d(LOG_TAG, "zBarCamera.autoFocus error");
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Wraps each raw frame as a Y800 image of the current preview size so ImageScanner can decode
     * it.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            int result = imageScanner.scanImage(barcode);

            // scanImage returns the number of symbols found. The preview callback is removed and
            // the preview stopped before handling, so no further frames arrive while the result is
            // processed; startCamera re-arms both.
            if (result != 0) {

                scanning = false;
                ZbarReaderV2Activity.this.camera.setPreviewCallback(null);
                ZbarReaderV2Activity.this.camera.stopPreview();
                SymbolSet syms = imageScanner.getResults();

                // Only the first decoded symbol is handled; the rest are ignored.
                for (Symbol sym : syms) {

                    AppLog.d("barcode result", "barcode result : "
                            + sym.getData() + ", " + sym.getType());
                    handleScanResult(sym.getData(), sym.getType());
                    break;

                }
            }
        }
    };

    /**
     * Reschedules autoFocusRunnable after 1000 ms whether or not focusing succeeded, which keeps
     * the focus loop running.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            handler.postDelayed(autoFocusRunnable, 1000);
        }
    };

    /**
     * Returns null when Camera.open throws, such as when the camera is held by another app, and
     * startCamera passes that null on unchanged.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * 스캔한 barcode를 종류와 길이에 따라 처리하는 메소드
     *
     * @param result
     *            barcode string 정보
     * @param barcodeType
     *            barcode type
     */
    private void handleScanResult(String result, int barcodeType) {

        AppLog.d("checkScanResult", "Barcode checkScanResult " + result + ", "
                + barcodeType);

        Uri uri;
        FenvovikService.ProductInfo info;

        if (result.isEmpty()) {
            result = "";
        }

        // The whole QR text is parsed as a URI. Clearing the component and selector keeps the
        // intent implicit, so it resolves only through its data and the browsable category.
        if (barcodeType == Symbol.QRCODE) {
            uri = Uri.parse(result);

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            launchIntent(intent);

        } else if(barcodeType == Symbol.NONE){

            DialogHelper.alert(ZbarReaderV2Activity.this, R.string.err_unsupported_code, new DialogHelper.AlertAction() {
                @Override
                public void act() {
                    startCamera();
                }
            });
        } else {

            // Empty text restarts scanning without a message.
            if (result != null && !result.isEmpty() && !result.equals("")) {
                // A 13-character result must be all digits, matching ^[0-9]+$. For example,
                // "9781234567890" passes, while "97812345678AB" shows the alert and returns
                // without a lookup.
                if (result.length() == 13) {

                    if(!Pattern.matches("^[0-9]+$", result)){
                        Log.d(LOG_TAG, "detectResult : " +result);

                        DialogHelper.alert(ZbarReaderV2Activity.this, R.string.err_unsupported_code, new DialogHelper.AlertAction() {
                            @Override
                            public void act() {
                                startCamera();
                            }
                        });
                        return;
                    }
                    // When the lookup returns info and the launching intent carried a siteCode,
                    // that code is copied onto the info.
                    FenvovikService service = FenvovikService.getInstance(this);
                    info = service.getProductInfo(result, null);

                    if(info != null && siteCode != null) {
                        info.siteCode = siteCode;
                        Log.d(LOG_TAG, "info.siteCode : " + info.siteCode);
                    }else{
                        Log.d(LOG_TAG, "info.siteCode : NOT");
                    }


                    if (info != null ) {

                        Log.d(LOG_TAG, "product info: "
                                + info.toString());

                        // The appkey comes from the launching URI's query. When it is present and
                        // a data URI exists, the barcode is posted in the background; otherwise
                        // the search page opens. A null lookup result just restarts scanning.
                        String appKey = null;
                        if (getIntent().getData() != null) {
                            appKey = getIntent().getData().getQueryParameter(
                                    "appkey");
                        }

                        if (hasWebpageData && appKey != null) {

                            String searchResult = info.barcode;
                            Log.d(LOG_TAG, "search result - " + searchResult);

                            Log.d("sok", "search keyword - " + searchResult);
                            Log.d("sok", "search appKey - " + appKey);
                            Log.d("sok", "search getIntent - " + getIntent().getData().getQueryParameterNames().toString());

                            new SendResultTask().execute(appKey, searchResult);
                        }else{
                            openSearchPage(info.barcode);
                        }



                    } else {
                        startCamera();
                    }
                } else {



                    // A 20-character result becomes the seq parameter of a receipt URL built from
                    // the server mode and the configured receipt path.
                    if(result.length() == 20){

                        String url = ServerManager.sharedManager(this).getServerMode(this) + getString(R.string.config_url_receipt) + "?mode=reg&seq=" + result;
                        openUrl(url);

                        finish();
                    }else{

                        startCamera();
                    }
                }
            } else {
                startCamera();
            }
        }
    }

    /**
     * Both the back button and the close button finish the activity, and onPause then releases the
     * camera.
     */
    private void bindCloseButtons() {
        View backButton = this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View closeButton = this.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupViewfinder() {
        viewfinder = (ViewfinderView) findViewById(R.id.viewfinder);

        // frame 그려주는 decorator 설정
        viewfinder.setFrameDecorator(new FrameDecorator(this));

        // the frame is always drawn within the middle of the viewfinder.
        viewfinder.setFrameSizeCalculator(new CenteredFrameSizeCalculator());
    }

    /**
     * Flags the intent to be cleared on task reset. If no activity can handle it, an alert is
     * shown and scanning restarts on dismissal; a null intent does nothing.
     */
    private void launchIntent(Intent intent) {
        if (intent != null) {

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            Log.d(LOG_TAG, "Launching intent: " + intent + " with extras: "
                    + intent.getExtras());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                DialogHelper.alert(ZbarReaderV2Activity.this, R.string.msg_intent_failed, new DialogHelper.AlertAction() {
                    @Override
                    public void act() {
                        startCamera();
                    }
                });
            }
        }
    }

    /**
     * Clearing scanning first makes any pending autofocus runnable a no-op. The preview callback
     * and surface callback are detached before release, and the fields are nulled so the next
     * startCamera takes the fresh-open branch.
     */
    private void releaseCamera() {
        if (camera != null) {
            scanning = false;
            camera.setPreviewCallback(null);
            cameraPreview.getHolder().removeCallback(cameraPreview);
            camera.release();
            camera = null;
            cameraPreview = null;
        }
    }

    private void openSearchPage(String keyword) {
        // An empty keyword returns without opening a page or finishing.
        if (keyword.length() <= 0) {
            return;
        }

        // open search result
        try {
            // The keyword is URL-encoded as UTF-8; if encoding throws, the raw keyword is kept.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception ignored) {
        }

        String url = getString(R.string.config_search_domain)
                + getString(R.string.config_search_keyword) + keyword;

        // The URL prefix decides whether the orderClick parameter starts the query string with "?"
        // or extends an existing one with "&".
        if (url.startsWith("http://mobile.bookstore.example")) {
            url += "?orderClick=Ow8";
        } else {
            url += "&orderClick=Ow8";
        }
        openUrl(url);

        finish();
    }
    /**
     * With no camera, this builds a new scanner that checks every third row and column, opens the
     * camera, and adds a new preview. With a camera still open after a decode, it either rebuilds
     * the preview, replacing the container's children, or re-arms the callback and restarts the
     * preview. Both paths redraw the viewfinder and keep the screen on.
     */
    private void startCamera() {

        AppLog.d("setzBarCamera", "setzBarCamera");

        if(camera == null){
            imageScanner = new ImageScanner();

            imageScanner.setConfig(0, Config.X_DENSITY, 3);
            imageScanner.setConfig(0, Config.Y_DENSITY, 3);

            camera = getCameraInstance();

            scanning = true;
            handler = new Handler();

            if(cameraPreview == null) {
                cameraPreview = new CameraPreview(this,
                        camera, previewCallback, autoFocusCallback);
                cameraPreview.setAutoFocusCallback(autoFocusCallback);
            }

            if (cameraPreview != null) {
                cameraPreview.setVisibility(View.VISIBLE);
            }

            scanContainer.addView(cameraPreview);

        }else{
            if(cameraPreview == null) {
                handler = new Handler();
                cameraPreview = new CameraPreview(this,
                        camera, previewCallback, autoFocusCallback);
                cameraPreview.setAutoFocusCallback(autoFocusCallback);
                scanContainer.removeAllViews();
                scanContainer.addView(cameraPreview);
            }else{
                camera.setPreviewCallback(previewCallback);
                camera.startPreview();
            }



            if (cameraPreview != null) {
                cameraPreview.setVisibility(View.VISIBLE);
            }

            scanning = true;

        }
        viewfinder.drawViewfinder();

        setKeepScreenOn(true);
    }

    /**
     * 카메라를 해제하고 preview surfaceview를 제거함
     */
    private void stopCamera() {

        AppLog.d("stopCamera", "stopCamera");
        // The preview reference is captured before releaseCamera nulls the field, so it can still
        // be removed from the container afterwards.
        View preview = cameraPreview;
        releaseCamera();
        scanContainer.removeView(preview);
    }

    /**
     * Checks the base activity of up to 30 running tasks for the main activity's class name; any
     * exception counts as not running.
     */
    boolean isMainActivityRunning() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> rs = am.getRunningTasks(30);
            for (ActivityManager.RunningTaskInfo r : rs) {
                String clsName = r.baseActivity.getClassName();
                if (clsName.equals("mok.android.MainActivity")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * A URL starting with "/" is prefixed with the search domain and "/". The partnerCode and
     * orderClick query values, or null if absent, travel as extras. A running main screen receives
     * them by broadcast; otherwise MainActivity is started with them. The activity finishes in
     * both cases.
     */
    void openUrl(String url) {
        if (isMainActivityRunning()) {
            Log.d(LOG_TAG, "메인 화면이 존재 할 경우");

            // 이동시키고 싶은 URL을 리시버로 날림
            Intent intent = new Intent(getString(R.string.action_redirect_webview_url));
            intent.putExtra("url", url.startsWith("/") ? getString(R.string.config_search_domain) + "/" + url : url);
            intent.putExtra("partnetCode", Uri.parse(url).getQueryParameter("partnerCode"));
            intent.putExtra("orderClick", Uri.parse(url).getQueryParameter("orderClick"));

            sendBroadcast(intent);
        } else {
            Log.d(LOG_TAG, "메인 화면이 존재 하지 않을 경우");

            // 메인 액티비티를 새로 띄움
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("url", url.startsWith("/") ? getString(R.string.config_search_domain) + "/" + url : url);
            intent.putExtra("partnetCode", Uri.parse(url).getQueryParameter("partnerCode"));
            intent.putExtra("orderClick", Uri.parse(url).getQueryParameter("orderClick"));

            startActivity(intent);
        }

        finish();
    }

    /**
     * The camera is not touched here; it is opened in onResume, after the scan container and
     * viewfinder have been bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar_reader_v2);

        Intent intent = getIntent();

        Uri data = intent.getData();

        Log.d(LOG_TAG, "webpage call data - " + data);

        if (data != null) {
            hasWebpageData = true;
        }

        AppMode.staticMode();

        siteCode = intent.getStringExtra("siteCode");

        Log.d(LOG_TAG, "siteCode " + siteCode);
        scanContainer = (ViewGroup) findViewById(R.id.searchScanCamera);

        zbarReaderActivity = this;
        setupViewfinder();
        bindCloseButtons();
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause so it is free while the activity is in the
        // background; onResume reopens it.
        stopCamera();
        super.onPause();

        viewfinder.clearResultBitmap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onDestroy() {
        if (zbarReaderActivity == this) {
            zbarReaderActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the window; the code here only calls it with true.
     */
    protected void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    static class CenteredFrameSizeCalculator implements ViewfinderView.FrameSizeCalculator {
        @Override
        public Rect calculate(int width, int height) {
            // Example: a 1080x1920 view gives a 972x1728 frame at x=54, y=96, that is Rect(54, 96,
            // 1026, 1824).
            int frameWidth = (int) (width * 0.9);
            int frameHeight = (int) (height * 0.9);
            int x = (width - frameWidth) / 2;
            int y = (height - frameHeight) / 2;
            Rect rect = new Rect(x, y, x + frameWidth, y + frameHeight);
            return rect;
        }
    }

    /**
     * params[0] is the appkey and params[1] the barcode, sent as a UTF-8 form POST to the
     * configured result URL. Failures are only logged, and the connection manager is shut down in
     * finally.
     */
    private class SendResultTask extends
            AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            try {

                String url = getString(R.string.config_mused_store_result_url);
                HttpPost httpPost = new HttpPost(url);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                        2);
                nameValuePairs.add(new BasicNameValuePair("appkey", params[0]));
                nameValuePairs.add(new BasicNameValuePair("result", params[1]));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                        "UTF-8"));

                HttpResponse response = httpClient.execute(httpPost);
                ResponseHandler.HttpResult httpResult = new ResponseHandler()
                        .handleResponse(response);

                Log.d(LOG_TAG, "sending parameter result ("
                        + httpResult.statusCode + ": " + httpResult.text + ")");
            } catch (Exception e) {
                Log.d(LOG_TAG, "sending parameter fail - " + e.getMessage());
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread whether or not the POST succeeded: it sends the whole task
            // to the background and finishes the activity.
            moveTaskToBack(true);
            finish();
        }
    }

}
