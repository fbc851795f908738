/*
 * Holds one slice of a list, as ListPaginator.partition fills it.
 */
package com.my.pulltorefresh.feed;

import java.util.List;

public class ListChunk
  extends ListSection
{
  public List items;
}
