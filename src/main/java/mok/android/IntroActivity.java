package mok.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import mok.android.model.IntroBannerModel.IntroBanner;
import mok.android.selviza.AppLog;
import mok.android.selviza.ServerManager;

/**
 * Intro화면 (배너,광고등 표시)
 * 
 */
public class IntroActivity extends Activity {
	/**
	 * Activity that shows the intro layout for about 2 seconds and, when the server banner key has
	 * changed, downloads the banner images on a background thread before MainActivity takes over.
	 */
	private Context mContext;
	private String mUrl;

	/**
	 * The url from onCreate is never null here. finish() keeps this screen out of the back stack,
	 * and the zero transition replaces the default animation.
	 */
	private void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("url", mUrl);
		startActivity(intent);
		finish();

		overridePendingTransition(0, 0);
	}

	/*
	 * 저장된 파일 삭제
	 */
	public void deleteFileName(String fileName) {
		// An empty or null name deletes nothing, so an unset banner slot is simply skipped.
		if (TextUtils.isEmpty(fileName))
			return;
		File file = new File(getApplicationContext().getFilesDir(), fileName);
		if (file.exists()) {
			file.delete();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		mContext = this;
		getSharedPreferences("introAdPref", Activity.MODE_PRIVATE);

		Intent intent = getIntent();

		// A missing extra becomes "", so MainActivity always receives a non-null url.
		if (intent.getStringExtra("url") == null) {
			mUrl = "";
		} else {
			mUrl = intent.getStringExtra("url");
		}

		// 해당 광고 정보가 존재하는지 여부를 파악
		if (MainApplication.sharedManager().introBannerModel != null) {
			// Banner files are downloaded again only when the server model has a non-empty key
			// that differs from the stored key. The same key keeps the files already saved.
			if (!TextUtils.isEmpty(MainApplication.sharedManager().introBannerModel.key)) {
				// 키정보가 현재 저장된 정보와 다르다면 파일을 다시 받아야 함
				if (!ServerManager.sharedManager(IntroActivity.this).getIntroBannerKey()
						.equals(MainApplication.sharedManager().introBannerModel.key))
					resetSaveFiles();
			}
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (!isFinishing())
					openMainActivity();
			}
		};

		// Opens MainActivity after 2000 ms, whether or not the banner download thread has
		// finished, unless the user has left and onPause has finished this screen.
		handler.sendEmptyMessageDelayed(0, 1000 * 2);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 현재 액티비티는 종료한다.
		finish();
	}

	/*
	 * 배너 리셋하기
	 */
	public void resetSaveFiles() {
		if (MainApplication.sharedManager().introBannerModel == null)
			return;

		// Both counters are reset before the old files are deleted, so the download thread counts
		// only this round.
		MainApplication.sharedManager().bannerCount = 0;
		MainApplication.sharedManager().downloadFinishCount = 0;

		String file1 = ServerManager.sharedManager(mContext).getIntroBannerFileName("intro_banner_file1");
		String file2 = ServerManager.sharedManager(mContext).getIntroBannerFileName("intro_banner_file2");
		String file3 = ServerManager.sharedManager(mContext).getIntroBannerFileName("intro_banner_file3");

		deleteFileName(file1);
		deleteFileName(file2);
		deleteFileName(file3);

		if (MainApplication.sharedManager().introBannerModel.banners != null) {
			MainApplication.sharedManager().bannerCount = MainApplication.sharedManager().introBannerModel.banners.size();
			Thread thread = new Thread() {

				@Override
				public void run() {
					for (int i = 0; i < MainApplication.sharedManager().bannerCount; i++) {
						IntroBanner introBanner = MainApplication.sharedManager().introBannerModel.banners.get(i);
						saveFile(introBanner, i);
					}
					// The new key is stored only when every banner was counted as finished. For
					// example, with 3 banners the count must reach 3. If one download fails, the
					// old key stays and the next launch tries again.
					if (MainApplication.sharedManager().downloadFinishCount == MainApplication.sharedManager().bannerCount) {
						ServerManager.sharedManager(mContext).setIntroBannerKey(MainApplication.sharedManager().introBannerModel.key);
					}
				}
			};
			thread.start();

		}
	}

	/*
	 * 파일을 다운받아 저장하기
	 */
	public void saveFile(IntroBanner introBanner, int countIndex) {
		// A banner without a URL or file name is skipped and never counted, so the key is not
		// stored this round.
		if (TextUtils.isEmpty(introBanner.bannerImageUrl) || TextUtils.isEmpty(introBanner.bannerFileName))
			return;

		URL imgUrl = null;
		HttpURLConnection urlConnection = null;
		int totalSize = -1;
		int downloadedSize = 0;

		//MODE_PRIVATE: 파일 생성 모드로 다른 앱은 접근할수 없고 해당 앱에서만 접근이 가능하며 해당 파일이 이전에 존재하지 않는다면 새로 생성하고,
		//이전에 존재하면 덮어쓰기한다.
		try {
			imgUrl = new URL(introBanner.bannerImageUrl);

			urlConnection = (HttpURLConnection) imgUrl.openConnection();

			urlConnection.setRequestMethod("GET");// 여기선 파일 다운이기 때문에 GET
			urlConnection.setDoOutput(false); 	//OutputStream을 쓰면 GET이 POST로 바뀌므로 쓰지 않음 (기본값 false)
			urlConnection.setConnectTimeout(1000);
			urlConnection.connect(); 			//접속

			// The file goes into the app files dir, the same dir that deleteFileName and
			// IntroSwitchActivity use.
			FileOutputStream saveFile = openFileOutput(introBanner.bannerFileName, MODE_PRIVATE); 	// 저장할 파일이름 설정.

			InputStream in = urlConnection.getInputStream();
			// getContentLength returns -1 when the server sends no length. downloadedSize is never
			// negative, so such a file is written but not registered.
			totalSize = urlConnection.getContentLength();

			// Create a bufer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0; // used to store a temporary size of
									// the buffer

			while ((bufferLength = in.read(buffer)) > 0) {
				saveFile.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				AppLog.i("Progress:downloadedSize:" + downloadedSize + "totalSize:" + totalSize);
			}
			saveFile.flush(); 	//파일 출력 스트림을 마무리하는 의미로.. 혹시나 남아잇을지 모르는 꺼꺼기를 내보내고 스트림을 비운다.
			saveFile.close();		// 파일 출력 종료

			// Only a complete download registers, for example 20480 of 20480 bytes.
			if (downloadedSize == totalSize) {
				MainApplication.sharedManager().downloadFinishCount++;
				// Only indexes 0 to 2 have a stored slot. A fourth banner is saved and counted but
				// gets no name entry.
				switch (countIndex) {
				case 0:
					ServerManager.sharedManager(mContext).setIntroBannerFileName("intro_banner_file1", introBanner.bannerFileName);
					break;
				case 1:
					ServerManager.sharedManager(mContext).setIntroBannerFileName("intro_banner_file2", introBanner.bannerFileName);
					break;
				case 2:
					ServerManager.sharedManager(mContext).setIntroBannerFileName("intro_banner_file3", introBanner.bannerFileName);
					break;
				}
				AppLog.i("fileName :" + introBanner.bannerFileName);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
