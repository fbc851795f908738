/*
 * Declares exactly three effect pack kinds as plain constants without fields.
 */
package us.renbenix.edit.sdk.core.model;

/**
 * 特效包类型：滤镜、相框、补光
 */
public enum EffectType {
    Filter, Frame, Lighting
}
