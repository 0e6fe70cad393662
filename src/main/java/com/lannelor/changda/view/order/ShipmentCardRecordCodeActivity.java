/*
 * Collects scanned barcodes for loading and submits them together. A code comes from the text
 * field, from a hand scanner's Enter or from a "GetQrCodeData" broadcast, and passes btnCodeItem's
 * empty and duplicate checks before the order loader checks it. Only a 3048 reply adds it to the
 * top of the list. The title button sends the whole list as one ";"-joined string, and the 2000 or
 * 2001 reply settles that submit. The list, the submitted snapshot and the button text are state
 * that showList and the handler keep in step.
 */
package com.lannelor.changda.view.order;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOrderLoader;
import com.lannelor.changda.bean.DataZsLike;
import com.lannelor.changda.ui.MyListView;
import com.lannelor.changda.view.adapter.ZsLikeListDataTableAdapter;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 装车扫码记录: each scanned code is checked (pro_get_card_record) and listed; 提交 saves the whole list at once
 * (pro_iss_card_record), where ShipmentCardRecordCode2Activity saves every code on its own.
 */
public class ShipmentCardRecordCodeActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.carnum_txt)
	EditText carnum_txt;
	@ViewInject(click = "btnQrItem", id = R.id.qrcode_btn)
	Button qrcode_btn;
	@ViewInject(click = "btnCodeItem", id = R.id.manual_btn)
	Button manual_btn;
	@ViewInject(id = R.id.show_bottom_text)
	TextView show_bottom_text;
	@ViewInject(id = R.id.data_listview, itemLongClick = "listItemLongClick")
	MyListView data_listview;

	private ArrayList<DataZsLike> lstDataZsLike = new ArrayList<DataZsLike>();
	/**
	 * Snapshot of the rows sent in the pending submit; on success only these are removed, so codes
	 * scanned while the submit was in flight stay listed.
	 */
	private ArrayList<DataZsLike> lstSubmitted = new ArrayList<DataZsLike>();
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	private AsynOrderLoader myAsynOrderLoader;
	private String m_appcode = "";
	private String murldata = "";
	/**
	 * Sound players are created on first use and kept until onDestroy releases them.
	 */
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3048:// 条码可用，加入列表
				playSound(true);
				DataZsLike like = new DataZsLike();
				like.setDatadata(msg.obj.toString());
				like.setDatacontent(msg.obj.toString());
				// Index 0 lists the newest scan first, and it also leads the submitted string.
				lstDataZsLike.add(0, like);
				showList();
				break;
			case 4048:
				playSound(false);
				Toast.makeText(ShipmentCardRecordCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2000:// 提交成功
				playSound(true);
				lstDataZsLike.removeAll(lstSubmitted);
				lstSubmitted.clear();
				yong_title_item_button.setText("提交");
				showList();
				Toast.makeText(ShipmentCardRecordCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2001:
				playSound(false);
				// A failed submit keeps every row and restores the button so the user can submit
				// again.
				yong_title_item_button.setText("提交");
				Toast.makeText(ShipmentCardRecordCodeActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_shipment_cardrecordcode);
		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent mintent = getIntent();
		if (mintent != null && mintent.getExtras() != null) {
			m_appcode = mintent.getExtras().getString("appcode");
			murldata = mintent.getExtras().getString("urldata");
			yong_title_text_tv.setText(mintent.getExtras().getString("apptitle"));
			mintent.getExtras().clear();
		}
		// a hand scanner types the code and ends it with Enter
		carnum_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only an Enter key event with non-blank text starts a check; a null event, as IME
				// action buttons may send, falls through to false. Returning true consumes the
				// key.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& !carnum_txt.getText().toString().trim().equals("")) {
					btnCodeItem(v);
					return true;
				}
				return false;
			}
		});
		showList();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GetQrCodeData");
		intentFilter.setPriority(1);
		// Paired with unregisterReceiver in onDestroy, so broadcasts reach this screen only while
		// it exists.
		Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		if (mp_success != null) {
			mp_success.release();
			mp_success = null;
		}
		if (mp_fail != null) {
			mp_fail.release();
			mp_fail = null;
		}
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String mcodedata = intent.getStringExtra("data");
			// Values starting with "http" are ignored; any other value is put in the field and
			// goes through the same checks as a typed code.
			if (mcodedata != null && !mcodedata.startsWith("http")) {
				carnum_txt.setText(mcodedata);
				btnCodeItem(null);
			}
		}
	};

	private void showList() {
		// Rebuilds the adapter on every change rather than notifying the old one.
		zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
		data_listview.setAdapter(zsLikeListDataTableAdapter);
		show_bottom_text.setText("已扫" + lstDataZsLike.size() + "张条码");
		// Leaves "提交中." in place while a submit is pending, so a list change cannot re-enable the
		// button early; the button hides when the list is empty.
		if (!yong_title_item_button.getText().toString().equals("提交中."))
			yong_title_item_button.setText("提交");
		yong_title_item_button.setVisibility(lstDataZsLike.size() > 0 ? View.VISIBLE : View.GONE);
	}

	private void playSound(boolean success) {
		if (success) {
			// MediaPlayer.create can return null, and then the only effect is that no sound plays.
			if (mp_success == null)
				mp_success = MediaPlayer.create(this, R.raw.success);
			if (mp_success != null)
				mp_success.start();
		} else {
			if (mp_fail == null)
				mp_fail = MediaPlayer.create(this, R.raw.fail);
			if (mp_fail != null)
				mp_fail.start();
		}
	}

	private AsynOrderLoader loader() {
		if (myAsynOrderLoader == null)
			myAsynOrderLoader = new AsynOrderLoader(handler);
		return myAsynOrderLoader;
	}

	public void btnTitleBack(View view) {
		// Asks for confirmation only when the list still holds codes.
		if (lstDataZsLike.size() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("您确定要返回吗?");
			builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton("继续", null);
			builder.create().show();
		} else {
			finish();
		}
	}

	public void btnQrItem(View view) {
		Intent codeintent = new Intent(this, CaptureActivity.class);
		codeintent.putExtra("category", "back");
		startActivity(codeintent);
	}

	public void btnCodeItem(View view) {
		String code = carnum_txt.getText().toString().trim();
		// The field is cleared before the checks, so the next scan starts fresh even when this one
		// is rejected.
		carnum_txt.setText("");
		carnum_txt.requestFocus();
		if (code.equals("")) {
			Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// Duplicates are looked for only among the listed codes.
		for (DataZsLike like : lstDataZsLike) {
			if (code.equals(like.getDatadata())) {
				playSound(false);
				Toast.makeText(this, "该条码已扫描", Toast.LENGTH_LONG).show();
				return;
			}
		}
		loader().shipmentCardRecordCodeGet(murldata, m_appcode, code);
	}

	public void btnTitleItem(View view) {
		// Does nothing on an empty list or while the button reads anything but "提交", which blocks
		// a second submit while one is pending.
		if (lstDataZsLike.size() == 0 || !yong_title_item_button.getText().toString().equals("提交")) {
			return;
		}
		String mCodeList = "";
		for (DataZsLike like : lstDataZsLike) {
			// Puts a ";" before each code and strips the first one below; rows C, B, A give
			// ";C;B;A" and send "C;B;A".
			mCodeList = mCodeList + ";" + like.getDatadata();
		}
		lstSubmitted = new ArrayList<DataZsLike>(lstDataZsLike);
		yong_title_item_button.setText("提交中.");
		loader().shipmentCardRecordCodeSave(murldata, m_appcode, mCodeList.substring(1));
	}

	public boolean listItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除条码 " + lstDataZsLike.get(position).getDatadata() + " ?");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes the row on the device only; nothing is sent here, because codes reach
				// the server only on submit.
				lstDataZsLike.remove(position);
				showList();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
		return true;
	}
}
