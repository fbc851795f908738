package com.my.pulltorefresh.feed;

import java.util.ArrayList;
import java.util.List;

public class ListPaginator
{
  /**
   * Splits the list into views of size items. For example, 10 items by 4 give [0,4), [4,8) and
   * [8,10). size must be positive, and an empty list gives no chunks.
   */
  public static <T> List<ListChunk> partition(List<T> list, int size)
  {
    ArrayList chunks = new ArrayList();
    int j = list.size();
    int k = j / size;
    int l;
    for (l = 0; l < k; l++)
    {
      ListChunk chunk = new ListChunk();
      chunk.items = list.subList(l * size, (l + 1) * size);
      chunks.add(chunk);
    }
    // remaining elements that do not fill a whole chunk
    if (j % size != 0)
    {
      ListChunk chunk = new ListChunk();
      chunk.items = list.subList(l * size, j);
      chunks.add(chunk);
    }
    return chunks;
  }

  /**
   * Copies the chunk items back into one new list, in chunk order.
   */
  public static <T> List<T> flatten(List<ListChunk> chunks)
  {
    int i = chunks.size();
    ArrayList result = new ArrayList();
    for (int j = 0; ; j++)
    {
      if (j >= i)
        return result;
      result.addAll(((ListChunk)chunks.get(j)).items);
    }
  }
}
