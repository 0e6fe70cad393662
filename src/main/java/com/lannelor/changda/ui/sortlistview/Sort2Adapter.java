package com.lannelor.changda.ui.sortlistview;

import android.app.Activity;

import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.view.adapter.BussUserTableAdapter;

import java.util.ArrayList;

/**
 * Single pick: BussUserTableAdapter (a tap broadcasts "selectListOpenData") with the letter index
 * of a list sorted by Pinyin2Comparator.
 */
public class Sort2Adapter extends BussUserTableAdapter {

	public Sort2Adapter(Activity context, ArrayList<Contact> list) {
		super(context, null, list);
	}

	/** The first row under that letter, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (Pinyin2Comparator.sectionOf((Contact) getItem(i)) == section) {
				return i;
			}
		}
		return -1;
	}
}
