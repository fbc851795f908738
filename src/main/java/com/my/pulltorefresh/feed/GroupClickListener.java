package com.my.pulltorefresh.feed;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalvivan.log.Logger;

/**
 * Keeps at most one group expanded. An expandPosition of -1 means no group is open.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
  final BaseMoodFragment owner;

  GroupClickListener(BaseMoodFragment paramMySecondLevelFragment)
  {
    this.owner = paramMySecondLevelFragment;
  }

  @Override
  public boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, final int paramInt, long paramLong)
  {
    // Toggles only groups with children, and skips those whose groupFlag is "0" while groupHidden
    // is also "false".
    if ((((ListResult)owner.items.get(paramInt)).children != null) && (((ListResult)owner.items.get(paramInt)).children.size() > 0) && (((!"0".equals(((ListResult)owner.items.get(paramInt)).groupFlag)) || (!"false".equals(((ListResult)owner.items.get(paramInt)).groupHidden)))))
    	{
            if (owner.expandPosition == -1)
            {
              owner.listView.expandGroup(paramInt);
              Logger.log("groupPosition:" + paramInt);
              Logger.log("mList.size():" + owner.items.size());
              // The last group is selected so its opened children are brought into view.
              if (paramInt == -1 + owner.items.size())
                owner.listView.setSelectedGroup(paramInt);
              owner.expandPosition = paramInt;
              // unfoldPosition takes the previously clicked group. collapsePosition always ends as
              // the group just clicked.
              owner.unfoldPosition = owner.collapsePosition;
              owner.collapsePosition = paramInt;
            }
            else if (owner.expandPosition == paramInt)
            {
              owner.listView.collapseGroup(owner.expandPosition);
               owner.expandPosition = -1;
               owner.unfoldPosition = owner.collapsePosition;
               owner.collapsePosition = paramInt;
            }
            else
            {
            	owner.listView.collapseGroup(owner.expandPosition);
            	owner.listView.expandGroup(paramInt);
              if (paramInt == -1 + owner.items.size())
                owner.listView.setSelectedGroup(paramInt);
              owner.expandPosition = paramInt;
              owner.unfoldPosition = owner.collapsePosition;
              owner.collapsePosition = paramInt;
            }
      }
    // Always consumes the click, so the list's own expand and collapse never run, even for groups
    // skipped above.
    return true;
  }
}
