package com.lannelor.changda.ui.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The filter box of the searchable lists.
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
