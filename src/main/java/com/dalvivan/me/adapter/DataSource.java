/*
 * Describes a titled, typed collection: a type, a count, and a title for each position.
 */
package com.dalvivan.me.adapter;

public interface DataSource {
    public String getTitle(int position);

    public int getType();

    public int getCount();
}
