/*
 * Forwards a long press on a list item to owner.onItemClicked with the same arguments, and returns
 * true so the long press is consumed there.
 */
package com.my.pulltorefresh.feed;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final BaseMoodFragment owner;

	ItemLongClickListener(BaseMoodFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent,
			View view, int position, long id)
	{
		owner.onItemClicked(parent, view, position,
				id);
		return true;
	}
}
