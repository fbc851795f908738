package us.renbenix.edit.sdk.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Display data of an effect: its key, colour, icon and the names per language code.
 */
public class PGEftDispInfo {
    public String eft_key;
    public String color;
    public String icon;
    public Map<String, LanguageInfo> language = new HashMap<String, LanguageInfo>();
}
