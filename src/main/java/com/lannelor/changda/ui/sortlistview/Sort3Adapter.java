package com.lannelor.changda.ui.sortlistview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.adapter.BussUser2TableAdapter;
import com.lannelor.changda.view.zxdata.BussUser2Activity;

import java.util.ArrayList;

/**
 * Multi pick: BussUser2TableAdapter with the letter index of a list sorted by Pinyin2Comparator. A
 * tap adds the contact to, or takes it out of, BussUser2Activity.selectUserIdList/NameList.
 */
public class Sort3Adapter extends BussUser2TableAdapter {

	public Sort3Adapter(Activity context, ArrayList<Contact> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final Contact contact = (Contact) getItem(position);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(contact);
				notifyDataSetChanged();
			}
		});
		return view;
	}

	// As OrderUserActivity.friendItemClick: "a" then "a,b"; removing "a" from "a,b" leaves ",b".
	private static void toggle(Contact c) {
		String ids = BussUser2Activity.selectUserIdList == null ? "" : BussUser2Activity.selectUserIdList;
		String names = BussUser2Activity.selectUserNameList == null ? "" : BussUser2Activity.selectUserNameList;
		int index = StringUtils.indexOfEntry(ids, c.getContactID());
		if (index >= 0) {
			ids = without(ids, index);
			names = without(names, index);
		} else if (!ids.equals("")) {
			ids += "," + c.getContactID();
			names += "," + c.getContactName();
		} else {
			ids = c.getContactID();
			names = c.getContactName();
		}
		BussUser2Activity.selectUserIdList = ids;
		BussUser2Activity.selectUserNameList = names;
	}

	// Drops the entry at index with the comma before it; the first entry keeps the comma after it.
	public static String without(String list, int index) {
		String[] parts = list.split(",", -1);
		if (index >= parts.length) {
			return list;
		}
		int start = 0;
		for (int i = 0; i < index; i++) {
			start += parts[i].length() + 1;
		}
		int from = index > 0 ? start - 1 : start;
		return list.substring(0, from) + list.substring(start + parts[index].length());
	}
}
