package mok.android;

import mok.android.model.IntroBannerModel;

/**
 * The older shell's app-wide state: the intro banner model IntroSwitchActivity fetched and the
 * banner download counters IntroActivity keeps. The program's Application is
 * mok.android.common.MainApplication; this one is a plain holder reached by sharedManager().
 */
public class MainApplication {

	private static final MainApplication instance = new MainApplication();

	public IntroBannerModel introBannerModel;

	public int bannerCount;

	public int downloadFinishCount;

	private MainApplication() {
	}

	public static MainApplication sharedManager() {
		return instance;
	}
}
