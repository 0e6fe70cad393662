/*
 * Supplies pages for a ViewPager, each page a zoomable ScaleView showing one image. Paths
 * containing "http:" go to an AsynURLLocalImageLoader built on the given Handler, and other paths
 * are decoded at once through FileUtils. addDataAdapterNotify swaps the path array and makes the
 * pager refresh.
 */
package com.lannelor.changda.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lannelor.changda.asyn.AsynURLLocalImageLoader;
import com.lannelor.changda.util.FileUtils;
import com.example.scaleimageview.ScaleView;

public class PhotoViewGalleryAdapter  extends PagerAdapter{

	private String[] myImageNames;
	private AsynURLLocalImageLoader asynUrlLocalImageLoader = null;
	
	public PhotoViewGalleryAdapter() {
		
	}
	
	public PhotoViewGalleryAdapter(Context context) {
		
	}
	
	/**
	 * Only this constructor sets the path array and the loader that getCount, instantiateItem and
	 * clearMemory use.
	 */
	public PhotoViewGalleryAdapter(String[] imgURLs,Handler mHandler){
		this.myImageNames	=	imgURLs;
		asynUrlLocalImageLoader = new AsynURLLocalImageLoader(mHandler);
	}
	
	 public void clearMemory(){
        asynUrlLocalImageLoader.clearMemory();
    }
	 
	public void addDataAdapterNotify(String[] imgURLs){
		this.myImageNames	=	imgURLs;
		notifyDataSetChanged();
	}
	
	
    @Override
    public int getCount() {
        return myImageNames.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // suffices.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        String	tempImage	=	myImageNames[position];
        ScaleView	scaleimg	=	new  ScaleView(container.getContext(),null);
		// The path is set as the view's tag before the view goes to the loader, whose call takes
		// no path argument.
		scaleimg.setTag(tempImage);
		
		// Any path containing "http:" is loaded asynchronously; everything else is read as a local
		// file.
		if(tempImage.indexOf("http:")>-1){
			asynUrlLocalImageLoader.loadLocalBitmap(scaleimg);
		}else{
			scaleimg.setImageBitmap(FileUtils.getNativeImageForAppointSize(tempImage));
		}
		container.addView(scaleimg, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return scaleimg;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

	
}
