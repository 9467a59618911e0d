/*
 * A text field whose dropdown items are HashMaps. Picking an item fills the field with that map's
 * "description" entry, cast to CharSequence.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

public class CustomAutoCompleteTextView extends AutoCompleteTextView
{

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected CharSequence convertSelectionToString(Object selectedItem)
	{
		HashMap hm = (HashMap)selectedItem;
		return (CharSequence) hm.get("description");
	}
}
