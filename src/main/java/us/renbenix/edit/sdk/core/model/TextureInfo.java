/*
 * Holds an effect's textures, one entry per file and input slot.
 */
package us.renbenix.edit.sdk.core.model;

import java.util.ArrayList;
import java.util.List;

public class TextureInfo {
    public List<TextureEntry> entries = new ArrayList<TextureEntry>();
}
