/*
 * Handles taps on group headers of the owner's expandable list so that opening a group first
 * closes the one recorded in owner.expandPosition, which is -1 when none is open. Each tap that
 * acts also moves the previous collapsePosition into unfoldPosition and stores the tapped group in
 * collapsePosition.
 */
package com.my.pulltorefresh.feed;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalvivan.log.Logger;

class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
  final BaseMoodFragment owner;

  GroupClickListener(BaseMoodFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View view, final int groupPosition, long id)
  {
    // A group reacts only if it has at least one child and is not both groupFlag "0" and
    // groupHidden "false"; any other tap does nothing but is still consumed.
    if ((((ListResult)owner.items.get(groupPosition)).children != null) && (((ListResult)owner.items.get(groupPosition)).children.size() > 0) && (((!"0".equals(((ListResult)owner.items.get(groupPosition)).groupFlag)) || (!"false".equals(((ListResult)owner.items.get(groupPosition)).groupHidden)))))
    	{
            // Nothing recorded as open, so expand the tapped group; tapping the last group, index
            // items.size() - 1, also selects it.
            if (owner.expandPosition == -1)
            {
              owner.listView.expandGroup(groupPosition);
              Logger.log("groupPosition:" + groupPosition);
              Logger.log("mList.size():" + owner.items.size());
              if (groupPosition == -1 + owner.items.size())
                owner.listView.setSelectedGroup(groupPosition);
              owner.expandPosition = groupPosition;
              owner.unfoldPosition = owner.collapsePosition;
              owner.collapsePosition = groupPosition;
            }
            else if (owner.expandPosition == groupPosition)
            {
              // Tapping the group that is already open closes it and resets expandPosition to -1.
              owner.listView.collapseGroup(owner.expandPosition);
               owner.expandPosition = -1;
               owner.unfoldPosition = owner.collapsePosition;
               owner.collapsePosition = groupPosition;
            }
            else
            {
            	// Another group is open, so it is closed before the tapped one opens; for example
            	// with group 2 open, tapping 5 collapses 2, expands 5 and sets expandPosition to
            	// 5.
            	owner.listView.collapseGroup(owner.expandPosition);
            	owner.listView.expandGroup(groupPosition);
              if (groupPosition == -1 + owner.items.size())
                owner.listView.setSelectedGroup(groupPosition);
              owner.expandPosition = groupPosition;
              owner.unfoldPosition = owner.collapsePosition;
              owner.collapsePosition = groupPosition;
            }
      }
    // Returning true marks the click as handled, so the list does not apply its own expand or
    // collapse on top of the calls above.
    return true;
  }
}
