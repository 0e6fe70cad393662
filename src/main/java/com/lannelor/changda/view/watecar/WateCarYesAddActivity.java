/*
 * Adds a water-truck registration for one car with a required photo. Tapping any part of the photo
 * area launches the camera, which writes to a fresh time-stamped path. onActivityResult decodes
 * that file into bmPhoto and shows it. The finish button refuses to save until bmPhoto is set. It
 * then builds a QrCodeList record holding the car number, the stored project and location values,
 * the photo path and the type "watecaryesadd". The record is saved to the local data source, a
 * broadcast is sent and the screen closes. handleSelectImgPath turns a picked gallery URI into a
 * file path.
 */
package com.lannelor.changda.view.watecar;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WateCarYesAddActivity extends FinalActivity  {

    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;
    @ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
    @ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
    Button yong_title_item_button;



    @ViewInject(id = R.id.watecar_add_title_carno_show)
    TextView watecar_add_title_carno_show;
    @ViewInject(click = "clickWateCarPhotoBack",id= R.id.watecar_add_photo_linerlay)
    LinearLayout watecar_add_photo_linerlay;
    @ViewInject(click = "clickWateCarPhotoBack",id= R.id.watecar_add_photo_img)
    ImageView watecar_add_photo_img;
    @ViewInject(click = "clickWateCarPhotoBack",id= R.id.watecar_add_photo_text)
    TextView watecar_add_photo_text;


    /**
     * Path written into the saved record. It is replaced by the camera path or the gallery path
     * when a photo arrives.
     */
    private String filePath=null;
    /**
     * Where the camera is told to write its output. It is renewed before each capture.
     */
    private String cameraPath=null;
    /**
     * Decoded preview of the chosen photo. Non-null is the only check made before saving.
     */
    private Bitmap bmPhoto=null;
    /**
     * Shown in the header and saved as the record's qrcode field.
     */
    private String m_carno="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watecar_yesadd);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
            m_carno  = intent.getExtras().getString("carno");

            watecar_add_title_carno_show.setText("车辆编号:"+m_carno);

            intent.getExtras().clear();
        }


        // A time-stamped path is built for the image file. getByCamera and getByAlbum build a new
        // one before each capture or pick, so every photo gets a new name.
        filePath = FileUtils.FileCaCheImageFolder + File.separator+"watecaryesid"
                + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
        cameraPath = filePath;

        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //初始化界面资源
    private void initDate() {

        // The right title button becomes the finish button handled by btnTitleItem.
        yong_title_item_button.setText("  完成  ");
        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_back_button.setVisibility(View.VISIBLE);
    }


    //返回按钮
    public void btnTitleBack(View v) {
        finish();
    }

    //提交按钮
    public void btnTitleItem(View v) {
        if(bmPhoto!=null){
            QrCodeList bean = new QrCodeList();
            // The record's time is taken at submit, separate from the timestamp in the photo's
            // file name.
            bean.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
            bean.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            bean.setQrcode(m_carno);
            bean.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
            bean.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
            bean.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
            // Only the file path is stored, not the bitmap, so the file must still exist when the
            // record is read later.
            bean.setData(filePath);
            bean.setType("watecaryesadd");
            // The row is inserted before the broadcast below, so the row exists by the time the
            // broadcast is sent.
            IndexActivity.myDataSource.insertOpenSignData(bean);

            //发出一个广播通知上传
            sendBroadcast(new Intent("uploadSignData"));

            finish();
        }else{
            Toast.makeText(this, "请上传取水图片", 1).show();
        }
    }

    //拍照获取取水图片
    public void clickWateCarPhotoBack(View v){
        // All three photo views route here, and each tap starts a new camera capture.
        getByCamera();
    }



    //获取相册照片
    public void getByAlbum() {

        // A new path is built, but for a pick it is replaced by the gallery file path in case
        // 10000.
        filePath = FileUtils.FileCaCheImageFolder + File.separator+"watecaryesid"
                + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";

        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent, 10000);
    }

    //获取相机照片
    public void getByCamera() {

        cameraPath = FileUtils.FileCaCheImageFolder + File.separator+"watecaryesid"
                + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to cameraPath. Case 10001 reads that file and ignores the
        // returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
        startActivityForResult(intent, 10001);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled capture, only shows a toast.
        // bmPhoto keeps any earlier photo.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:

                    // Gallery pick: the URI is resolved to a file path, which is then decoded and
                    // shown.
                    if (data == null) {
                        Toast.makeText(WateCarYesAddActivity.this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
                    } else {
                        filePath = handleSelectImgPath(this, data);
                        bmPhoto = FileUtils.getSDCardImg(filePath);
                        watecar_add_photo_img.setImageBitmap(bmPhoto);
                    }

                    break;
                case 10001:

                    // If the camera left no file, an empty one is created at cameraPath. When that
                    // fails, the method toasts and returns early, skipping super.onActivityResult.
                    File file = null;
                    file = new File(cameraPath);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(WateCarYesAddActivity.this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // filePath now points at the camera file, so the finish button saves this
                    // photo's path.
                    filePath = cameraPath;
                    bmPhoto = FileUtils.getSDCardImg(filePath);
                    watecar_add_photo_img.setImageBitmap(bmPhoto);
                    break;

                // Reloads the image from the current filePath when a result intent is present;
                // otherwise it asks for a new pick.
                case 10005:
                    if (data != null) {
                        bmPhoto = FileUtils.getSDCardImg(filePath);
                        watecar_add_photo_img.setImageBitmap(bmPhoto);
                    } else {
                        Toast.makeText(WateCarYesAddActivity.this, "请重新选择图片", Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }

        }else{
            Toast.makeText(WateCarYesAddActivity.this, "请重新选择图片", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //获取选择图片的path
    public static String handleSelectImgPath(Activity activty, Intent data) {
        // Returns null when the activity is finishing or no result data was given.
        if (activty == null || activty.isFinishing() || data == null) {
            return null;
        }
        File file = null;
        Uri mPhotoUri=data.getData();
        String scheme = mPhotoUri.getScheme();
        // A file-scheme URI is used directly, but only when its file exists and is not empty. Any
        // other URI falls through to the media query.
        if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            file = new File(mPhotoUri.getPath());
        }
        if (file != null && file.exists()) {
            if (file.length() > 0) {
                return file.getAbsolutePath();
            }
        }
        // The URI is queried for the MediaStore DATA column, and the first row's value is
        // returned. managedQuery ties the cursor to this activity's lifecycle.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor actualimagecursor = activty.managedQuery(data.getData(), proj, null, null,null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actual_image_column_index);
        return img_path;
    }


}
