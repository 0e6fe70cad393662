package com.lannelor.changda.view;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.jq.printer.JQPrinter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * The application: sets up Universal Image Loader and keeps the Bluetooth adapter and the
 * connected label printer for the printing screens.
 */
public class DataApplication extends Application {

	/** Options of every displayImage call: cached in memory and on disk, faded in. */
	public static DisplayImageOptions anim;

	public BluetoothAdapter btAdapter = null;
	public JQPrinter printer = null;

	@Override
	public void onCreate() {
		super.onCreate();
		anim = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
