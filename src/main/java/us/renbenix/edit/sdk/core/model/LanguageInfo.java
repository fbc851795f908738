package us.renbenix.edit.sdk.core.model;

/**
 * Display name and description of an effect in one language.
 */
public class LanguageInfo {
    public String lang;
    public String name;
    public String desc;
}
