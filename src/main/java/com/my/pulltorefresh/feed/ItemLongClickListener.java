package com.my.pulltorefresh.feed;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final BaseMoodFragment owner;

	ItemLongClickListener(BaseMoodFragment paramBaseMoodFragment)
	{
		this.owner = paramBaseMoodFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong)
	{
		// Returning true consumes the long click, so no normal item click follows it.
		owner.onItemClicked(paramAdapterView, paramView, paramInt,
				paramLong);
		return true;
	}
}
