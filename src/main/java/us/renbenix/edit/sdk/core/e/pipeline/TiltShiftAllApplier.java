package us.renbenix.edit.sdk.core.e.pipeline;

/**
 * 链式处理时的TiltShift_All效果处理器，处理方式与单个Effect相同。
 */
public final class TiltShiftAllApplier extends SingleEffectApplier {
}
