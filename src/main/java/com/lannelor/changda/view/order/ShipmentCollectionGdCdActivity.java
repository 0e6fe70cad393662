/*
 * Issues work-order lots one by one. Each code that passes btnCodeItem's empty and duplicate
 * checks goes through send to the order loader, and the list only mirrors the server's replies. A
 * 2000 reply adds the lot named in the reply's "in_lot_no" to the top. A 2043 reply removes it
 * again after a long-press take-back, and 2001 or 2044 only show the message.
 * ShipmentCollectionGdCdDelActivity reuses this screen and handler and changes only send and the
 * long press.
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
 * 工单出库: each scanned lot number is issued at once (pro_gdcd_iss_so); a long press on a row takes it back.
 */
public class ShipmentCollectionGdCdActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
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
	private ZsLikeListDataTableAdapter zsLikeListDataTableAdapter = null;
	private AsynOrderLoader myAsynOrderLoader;
	/**
	 * Protected so the delete subclass can send its own request with the same app code and URL.
	 */
	protected String m_appcode = "";
	protected String murldata = "";
	private int m_position = 0;
	MediaPlayer mp_success = null;
	MediaPlayer mp_fail = null;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// a reply names its own lot, as a later scan or take-back may go out before it comes
			String code = msg.getData().getString("in_lot_no");
			switch (msg.what) {
			case 2000:
				playSound(true);
				DataZsLike like = new DataZsLike();
				// The row is built from the reply, not from the field, because the field was
				// cleared when the request went out.
				like.setDatadata(code);
				like.setDatacontent(code);
				lstDataZsLike.add(0, like);
				showList();
				Toast.makeText(ShipmentCollectionGdCdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2043:
				// Finds the row by value, because rows may have been added or removed since the
				// long press; a lot that is no longer listed leaves the list unchanged.
				for (int i = 0; i < lstDataZsLike.size(); i++) {
					if (code.equals(lstDataZsLike.get(i).getDatadata())) {
						lstDataZsLike.remove(i);
						break;
					}
				}
				showList();
				Toast.makeText(ShipmentCollectionGdCdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2001:
			// These replies leave the list as it was and play the fail sound with the server's
			// message.
			case 2044:
				playSound(false);
				Toast.makeText(ShipmentCollectionGdCdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_shipment_collection_gdcd);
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
				// Only an Enter key event with non-blank text starts a check; a null event falls
				// through to false, and true consumes the key.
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
			// Values starting with "http" are ignored; any other value goes through the same
			// checks as a typed code.
			if (mcodedata != null && !mcodedata.startsWith("http")) {
				carnum_txt.setText(mcodedata);
				btnCodeItem(null);
			}
		}
	};

	private void showList() {
		zsLikeListDataTableAdapter = new ZsLikeListDataTableAdapter(this, data_listview, lstDataZsLike);
		data_listview.setAdapter(zsLikeListDataTableAdapter);
		show_bottom_text.setText("已扫" + lstDataZsLike.size() + "张条码");
	}

	private void playSound(boolean success) {
		if (success) {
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

	/**
	 * Protected and created on first use, so the subclass's requests also report to this class's
	 * handler.
	 */
	protected AsynOrderLoader loader() {
		if (myAsynOrderLoader == null)
			myAsynOrderLoader = new AsynOrderLoader(handler);
		return myAsynOrderLoader;
	}

	public void btnTitleBack(View view) {
		finish();
	}

	public void btnQrItem(View view) {
		Intent codeintent = new Intent(this, CaptureActivity.class);
		codeintent.putExtra("category", "back");
		startActivity(codeintent);
	}

	public void btnCodeItem(View view) {
		String code = carnum_txt.getText().toString().trim();
		// Cleared before the checks, so a rejected scan does not block the next one.
		carnum_txt.setText("");
		carnum_txt.requestFocus();
		if (code.equals("")) {
			Toast.makeText(this, "条码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// Only rows the server has confirmed are compared here; a lot whose reply has not arrived
		// yet is not among them.
		for (DataZsLike like : lstDataZsLike) {
			if (code.equals(like.getDatadata())) {
				playSound(false);
				Toast.makeText(this, "该条码已扫描", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// send is the hook the delete subclass overrides, so the checks above apply to both
		// screens.
		send(code);
	}

	/** Issues the lot at once. */
	protected void send(String code) {
		loader().getIssSoGdCd(murldata, m_appcode, code);
	}

	public boolean listItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		m_position = position;
		// The code is read now, so the dialog acts on this lot even if the list shifts before the
		// user confirms.
		final String code = lstDataZsLike.get(position).getDatadata();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除条码 " + code + " ?");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The row leaves only when the 2043 reply arrives, so a failed request keeps it
				// listed.
				loader().deletebarcodeGdCd(murldata, m_appcode, code, "1");
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
		return true;
	}
}
