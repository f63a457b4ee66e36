package mok.android.selviza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mok.android.R;
import mok.android.share.Config;
import mok.android.ui.view.LoginableWebView;
import mok.android.ui.view.RefreshLayout;

/**
 * The drawer menu's web view (the site's left menu page) and the URL rules the main web view
 * shares with it: which URLs belong to the shell's servers, and which outer URLs leave the app.
 */
public class MenuManager {

	public interface MenuCallback {
		void openLeftMenu();

		void closeLeftMenu();

		void onLoadMenuToMainWebView(String url);
	}

	private static final MenuManager instance = new MenuManager();

	public MenuCallback webViewManagerCallBack;

	public boolean isLoginState = false;

	private WebView menuWebView;
	private LoginableWebView mainWebView;
	private RefreshLayout swipeLayout;
	private Context context;

	private MenuManager() {
	}

	public static MenuManager sharedManager() {
		return instance;
	}

	/** Loads the left menu page; a link tapped in it opens in the main web view. */
	public void initMenuWebView(WebView webView, LoginableWebView mainWebView, Activity activity) {
		this.menuWebView = webView;
		this.mainWebView = mainWebView;
		this.context = activity.getApplicationContext();
		setWebSetting(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.endsWith(context.getString(R.string.config_url_leftmenu)) || webViewManagerCallBack == null) {
					return false;
				}
				webViewManagerCallBack.onLoadMenuToMainWebView(url);
				return true;
			}
		});
		webView.loadUrl(ServerManager.sharedManager(context).getServerMode(context) + context.getString(R.string.config_url_leftmenu));
	}

	/** A pull on the main page reloads it. */
	public void setSwipeLayout(RefreshLayout layout) {
		this.swipeLayout = layout;
		layout.setCallback(new RefreshLayout.RefreshCallback() {
			@Override
			public void onRefreshWebView() {
				if (mainWebView != null) {
					mainWebView.reload();
				}
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void setWebSetting(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
	}

	public void loadUrl(WebView webView, String url) {
		webView.loadUrl(url);
	}

	/** The server (current server setting or one of Config's) that url starts with, or null. */
	public String extractFenvovikServerUrl(String url) {
		if (url == null || context == null) {
			return null;
		}
		String serverMode = ServerManager.sharedManager(context).getServerMode(context);
		if (url.startsWith(serverMode)) {
			return serverMode;
		}
		for (String server : Config.getInstance(context).getServerUrls()) {
			if (server != null && !server.isEmpty() && url.startsWith(server)) {
				return server;
			}
		}
		return null;
	}

	/** An http(s) URL on none of the shell's servers whose host is not on the shell's white_outer_urls. */
	public boolean isNotWhiteOuterUrl(String url) {
		Uri uri = Uri.parse(url);
		if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
			return false;
		}
		if (context != null && uri.getHost() != null) {
			for (String host : context.getResources().getStringArray(R.array.white_outer_urls)) {
				if (uri.getHost().endsWith(host)) {
					return false;
				}
			}
		}
		return extractFenvovikServerUrl(url) == null;
	}

	/** Opens url in the browser, or in webView when external is false. */
	public void handleOuterUrl(WebView webView, String url, boolean external) {
		if (!external) {
			webView.loadUrl(url);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			webView.getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppLog.e(e.getMessage());
		}
	}

	public void reloadMenuWebView() {
		if (menuWebView != null) {
			menuWebView.reload();
		}
	}

	public void setRefreshing(boolean refreshing) {
		if (swipeLayout != null) {
			swipeLayout.setRefreshing(refreshing);
		}
	}
}
