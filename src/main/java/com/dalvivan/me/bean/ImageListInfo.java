package com.dalvivan.me.bean;

/**
 * The image-viewer payload (urls, position) of SeekHelpNewActivity: a LocationItem, so the viewer
 * reads it like the other "item" extras.
 */
public class ImageListInfo extends LocationItem {
}
