package com.lannelor.changda.view.order;

import android.view.View;
import android.widget.AdapterView;

/**
 * 工单出库删除: each scanned lot number is taken out of the issue at once (pro_gdcd_iss_del).
 * The screen is the issue screen's, without its long press.
 */
public class ShipmentCollectionGdCdDelActivity extends ShipmentCollectionGdCdActivity {

	@Override
	protected void send(String code) {
		loader().getIssSoGdCdDel(murldata, m_appcode, code);
	}

	@Override
	public boolean listItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
}
