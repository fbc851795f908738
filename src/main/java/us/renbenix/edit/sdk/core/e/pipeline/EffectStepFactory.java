/*
 * Picks the EffectStep for an EffectItem or a List. A "TiltShift_All" item gets
 * TiltShiftAllApplier when chained and TiltShiftCircleApplier otherwise, and any other item gets
 * SingleEffectApplier. A List gets ChainEffectApplier or EffectListApplier. Any other source
 * yields null.
 */
package us.renbenix.edit.sdk.core.e.pipeline;

import java.util.List;

import us.renbenix.edit.sdk.core.model.EffectItem;

/**
 * 生成Effect处理实例
 */
public final class EffectStepFactory {
    public static EffectStep create(Object source, boolean chained) {
        EffectStep effectStep = null;
        if (source instanceof EffectItem) {
            EffectItem effectItem = (EffectItem) source;
            // The type match is exact and case-sensitive, and a null type falls through to
            // SingleEffectApplier.
            if ((effectItem.type != null && effectItem.type.equals("TiltShift_All"))) {
                if (chained) {
                    effectStep = new TiltShiftAllApplier();
                } else {
                    effectStep = new TiltShiftCircleApplier();
                }
            } else {
                effectStep = new SingleEffectApplier();
            }
        } else if (source instanceof List) {
            if (chained) {
                effectStep = new ChainEffectApplier();
            } else {
                effectStep = new EffectListApplier();
            }
        }

        return effectStep;
    }
}
