package com.my.pulltorefresh.feed;

import java.util.ArrayList;
import java.util.List;

public class ListPaginator
{
  /**
   * Splits the list into views of paramInt items. For example, 10 items by 4 give [0,4), [4,8) and
   * [8,10). paramInt must be positive, and an empty list gives no chunks.
   */
  public static <T> List<ListChunk> partition(List<T> paramList, int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    int j = paramList.size();
    int k = j / paramInt;
    int l;
    for (l = 0; l < k; l++)
    {
      ListChunk localListChunk1 = new ListChunk();
      localListChunk1.items = paramList.subList(l * paramInt, (l + 1) * paramInt);
      localArrayList.add(localListChunk1);
    }
    // remaining elements that do not fill a whole chunk
    if (j % paramInt != 0)
    {
      ListChunk localListChunk2 = new ListChunk();
      localListChunk2.items = paramList.subList(l * paramInt, j);
      localArrayList.add(localListChunk2);
    }
    return localArrayList;
  }

  /**
   * Copies the chunk items back into one new list, in chunk order.
   */
  public static <T> List<T> flatten(List<ListChunk> paramList)
  {
    int i = paramList.size();
    ArrayList localArrayList = new ArrayList();
    for (int j = 0; ; j++)
    {
      if (j >= i)
        return localArrayList;
      localArrayList.addAll(((ListChunk)paramList.get(j)).items);
    }
  }
}
