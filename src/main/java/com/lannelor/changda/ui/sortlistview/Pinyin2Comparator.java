package com.lannelor.changda.ui.sortlistview;

import com.lannelor.changda.bean.Contact;

import java.util.Comparator;

/**
 * Orders contacts by the first pinyin letter of their name (getNamepinyin), A to Z, with every
 * contact whose letter is not A-Z placed last under "#".
 */
public class Pinyin2Comparator implements Comparator<Contact> {

	@Override
	public int compare(Contact o1, Contact o2) {
		char s1 = sectionOf(o1), s2 = sectionOf(o2);
		if (s1 != s2) {
			return s1 == '#' ? 1 : s2 == '#' ? -1 : s1 - s2;
		}
		return 0;
	}

	/** The side-bar letter of a contact: its upper-case pinyin initial, or '#'. */
	static char sectionOf(Contact c) {
		String s = c.getNamepinyin();
		if (s != null && s.length() > 0) {
			char ch = Character.toUpperCase(s.charAt(0));
			if (ch >= 'A' && ch <= 'Z') {
				return ch;
			}
		}
		return '#';
	}
}
