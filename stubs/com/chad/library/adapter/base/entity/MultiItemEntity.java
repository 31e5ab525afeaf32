/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library.adapter.base): an item that names
 * its own view type for BaseMultiItemQuickAdapter. Written from the project's callers.
 */
package com.chad.library.adapter.base.entity;

/**
 * An adapter item that carries its view type.
 */
public interface MultiItemEntity {

    int getItemType();
}
