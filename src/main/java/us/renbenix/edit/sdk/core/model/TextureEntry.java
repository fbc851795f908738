package us.renbenix.edit.sdk.core.model;

/**
 * A texture file (dir/fileName) and the input slot (unit) it is loaded into.
 */
public class TextureEntry {
    public String dir;
    public String fileName;
    public int unit;
}
