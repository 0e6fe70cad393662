/*
 * Lets the user fill in a construction contract registration and attach a photo, then saves it
 * locally for upload. The registration holds a date, a unit, a project name and the work content.
 * The photo comes back through onActivityResult from the camera or gallery intent. The shared
 * filePath field links the capture, the preview and the saved record. Tapping the date row opens
 * the date dialog through showDialog, and its listener writes the chosen date into the date text.
 * The save handler checks each input in a fixed order, inserts one row into
 * IndexActivity.myDataSource and broadcasts "uploadSignData" before closing.
 */
package com.lannelor.changda.view.engin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @ClassName: EnginContractAddActivity.java
 * @Description: 施工合同单 添加
 *
 */
public class EnginContractAddActivity extends FinalActivity {
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView yong_title_text_tv;

    @ViewInject(id = R.id.data_workdate_linerlay)
    RelativeLayout data_workdate_linerlay;

    @ViewInject(id = R.id.data_workdate_text)
    TextView data_workdate_text;
    @ViewInject(id = R.id.data_workdepmany_content)
    EditText data_workdepmany_content;
    @ViewInject(id = R.id.data_workname_content)
    EditText data_workname_content;
    @ViewInject(id = R.id.data_workdata_content)
    EditText data_workdata_content;

    @ViewInject(click = "clickDataPhotoBack", id = R.id.data_add_photo_img)
    ImageView data_add_photo_img;

    @ViewInject(click = "clickDataPhotoBack", id = R.id.data_add_photo_linerlay)
    LinearLayout data_add_photo_linerlay;

    @ViewInject(click = "clickDataPhotoBack", id = R.id.data_add_photo_text)
    TextView data_add_photo_text;


    @ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;

    @ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
    Button yong_title_item_button;

    /**
     * Path of the image the record will reference. It is regenerated with a fresh timestamp before
     * each camera or gallery request, and replaced by the resolved gallery path after a successful
     * pick.
     */
    private String filePath = null;

    /**
     * Path held before the latest camera request, kept so that a cancelled capture can put it
     * back.
     */
    private String lastFilePath = null;

    /**
     * Bitmap currently shown in the preview; the save handler treats null as "no photo yet" and
     * refuses to save.
     */
    private Bitmap bmPhoto = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engincontract_add);
        Intent m_intent = this.getIntent();
        if (m_intent != null && m_intent.getExtras() != null) {
            String apptitle = m_intent.getExtras().getString("apptitle");
            yong_title_text_tv.setText(apptitle);
            m_intent.getExtras().clear();
        }
        // Gives filePath a default name built from the cache image folder, a fixed prefix and the
        // current time, so it has a value before any photo is taken.
        filePath = FileUtils.FileCaCheImageFolder + File.separator + "engincontractid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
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

    @SuppressWarnings("deprecation")
    private void initDate() {
        yong_title_item_button.setText("  完成  ");
        yong_title_item_button.setVisibility(View.VISIBLE);
        yong_title_back_button.setVisibility(View.VISIBLE);
        // Starts with an empty date, so the save check fails until a date is picked in the dialog.
        data_workdate_text.setText("");

        // Id 1 is passed to showDialog on click; onCreateDialog ignores the id and returns a date
        // picker for any id.
        BtnOnClickListener dateListener1 = new BtnOnClickListener(1);
        data_workdate_linerlay.setOnClickListener(dateListener1);
    }

    /**
     * 返回按钮
     */
    public void btnTitleBack(View view) {
        finish();
    }

    /**
     * 保存按钮
     */
    public void btnTitleItem(View view) {
        // Each field is trimmed and every "&" is replaced by the percent-encoded form "%26" before
        // the checks and before storing.
        String workdate = data_workdate_text.getText().toString().trim().replace("&", "%26");
        String workdepartment = data_workdepmany_content.getText().toString().trim().replace("&", "%26");
        String workname = data_workname_content.getText().toString().trim().replace("&", "%26");
        String workdata = data_workdata_content.getText().toString().trim().replace("&", "%26");
        // Checks run in the order photo, date, unit, project name, work content. Only the first
        // missing item is reported, by a toast, and nothing is saved.
        if (bmPhoto == null) {
            Toast.makeText(EnginContractAddActivity.this, "请上传登记截图", Toast.LENGTH_LONG).show();
        } else {
            if (workdate.equals("")) {
                Toast.makeText(EnginContractAddActivity.this, "请选择施工时间", Toast.LENGTH_LONG).show();
            } else {
                if (workdepartment.equals("")) {
                    Toast.makeText(EnginContractAddActivity.this, "请输入施工单位", Toast.LENGTH_LONG).show();
                } else {
                    if (workname.equals("")) {
                        Toast.makeText(EnginContractAddActivity.this, "请输入项目名称", Toast.LENGTH_LONG).show();
                    } else {
                        if (workdata.equals("")) {
                            Toast.makeText(EnginContractAddActivity.this, "请输入工作内容", Toast.LENGTH_LONG).show();
                        } else {

                            // Values go into generic column setters: the date into the qrcode
                            // slot, unit, name and content into data, data1 and data2, and the
                            // photo path into data3. The type tag marks the row as a contract add.
                            QrCodeList m_QrCodeList = new QrCodeList();
                            m_QrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
                            // Project id, address and coordinates are read through Common.get with
                            // IndexActivity.myIndexActivity as context, so that static reference
                            // must be set when saving.
                            m_QrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
                            m_QrCodeList.setQrcode(workdate);
                            m_QrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
                            m_QrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
                            m_QrCodeList.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
                            m_QrCodeList.setData(workdepartment);
                            m_QrCodeList.setData1(workname);
                            m_QrCodeList.setData2(workdata);
                            m_QrCodeList.setData3(filePath);
                            m_QrCodeList.setType("engincontractadd");

                            IndexActivity.myDataSource.insertOpenSignData(m_QrCodeList);

                            // Sent only after the local insert, so the row is already stored when
                            // a receiver elsewhere reacts to it.
                            Intent intent = new Intent("uploadSignData");
                            sendBroadcast(intent);

                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * Every tap on the photo area goes to the camera; the gallery path is reached only through
     * getByAlbum.
     */
    public void clickDataPhotoBack(View view) {
        getByCamera();
    }

    /**
     * 获取相册图片
     */
    public void getByAlbum() {

        // A new name is made here too, but after a successful pick onActivityResult overwrites
        // filePath with the picked image's path.
        filePath = FileUtils.FileCaCheImageFolder + File.separator + "engincontractid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 10000);
    }

    /**
     * 获取照相图片
     */
    public void getByCamera() {

        // Saves the current path before making a new one, so a cancelled capture can restore the
        // earlier photo's path.
        lastFilePath = filePath;
        filePath = FileUtils.FileCaCheImageFolder + File.separator + "engincontractid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes its output to this file URI, and the preview is later read back from
        // the same path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        startActivityForResult(intent, 10001);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Request 10000 is the gallery pick. The returned URI is resolved to a file path,
            // which becomes filePath and is decoded for the preview.
            if (requestCode == 10000) {// 如果是直接从相册获取
                if (data != null) {
                    filePath = handleSelectImgPath(EnginContractAddActivity.this, data);
                    Bitmap bm = FileUtils.getSDCardImg(this.filePath);
                    bmPhoto = bm;
                    data_add_photo_img.setImageBitmap(bm);
                } else {
                    Toast.makeText(EnginContractAddActivity.this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 10001) {// 如果是调用相机拍照时
                // If the camera wrote nothing at the expected path, an empty file is created so
                // that the path exists. If creating it fails, an error toast is shown and the
                // method returns without touching bmPhoto.
                File file = new File(filePath);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Bitmap bm = FileUtils.getSDCardImg(this.filePath);
                bmPhoto = bm;
                data_add_photo_img.setImageBitmap(bm);
            } else if (requestCode == 10005) {
                if (data != null) {
                    Bitmap bm = FileUtils.getSDCardImg(filePath);
                    bmPhoto = bm;
                    data_add_photo_img.setImageBitmap(bm);
                } else {
                    Toast.makeText(this, "请重新选择图片", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Any non-OK result, such as a cancel, leaves bmPhoto as it was. A cancelled camera
            // capture restores the path of the photo shown before it.
            if (requestCode == 10001) {
                filePath = lastFilePath;
            }
            Toast.makeText(EnginContractAddActivity.this, "请重新选择图片", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获得选中照片的imgPath
     */
    public static String handleSelectImgPath(
            final Activity activity, final Intent data) {
        String imgPath = null;
        // Returns null when there is no activity, when it is finishing, or when there is no result
        // Intent.
        if (activity == null || activity.isFinishing() || data == null) {
            return imgPath;
        }

        final Uri Original = data.getData();

        File imgFile = null;
        // A file: URI is used directly when it names an existing non-empty file. Any other URI, or
        // a missing or empty file, falls through to a MediaStore query.
        if (Original.getScheme().equals("file")) {
            String path = Original.getPath();
            imgFile = new File(path);
        }
        if (imgFile != null && imgFile.exists() && imgFile.length() > 0) {
            imgPath = imgFile.getAbsolutePath();
        } else {
            // Asks the content provider for the DATA column of the picked item and reads it from
            // the first row.
            final String filePathColumn[] = {MediaStore.Images.Media.DATA};
            final Cursor cursor = activity.managedQuery(Original, filePathColumn, null, null, null);
            final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            imgPath = cursor.getString(column_index);
        }
        return imgPath;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id yields a date picker preset to today's date.
        Calendar c = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker dp, int year, int month, int day) {
                String date = null;
                // The picker's month counts from zero, so month+1 is shown. A month index below 9
                // (shown as 1 to 9) and a day up to 9 get a leading zero. For example, month index
                // 8 and day 7 give "-09-07", while month index 9 and day 15 give "-10-15".
                if (month < 9) {
                    if (day <= 9) {
                        date = year + "-0" + (month + 1) + "-0" + day;
                    } else {
                        date = year + "-0" + (month + 1) + "-" + day;
                    }

                } else {
                    if (day <= 9) {
                        date = year + "-" + (month + 1) + "-0" + day;
                    } else {
                        date = year + "-" + (month + 1) + "-" + day;
                    }
                }
                data_workdate_text.setText(date);
            }
        };

        return new DatePickerDialog(this, mDateListener, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Click listener that opens the dialog with the id it was constructed with.
     */
    private class BtnOnClickListener implements View.OnClickListener {
        private int dialogId = 0;

        public BtnOnClickListener(int id) {
            this.dialogId = id;
        }

        @Override
        public void onClick(View v) {
            showDialog(this.dialogId);
        }
    }
}
