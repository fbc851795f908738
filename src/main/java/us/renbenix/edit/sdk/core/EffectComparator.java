package us.renbenix.edit.sdk.core;

import java.util.Comparator;

import us.renbenix.edit.sdk.core.effect.PGAbsEffect;

/**
 * Orders the effect queue the same way as the sorted snapshot: by the effects' natural order.
 */
final class EffectComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return ((PGAbsEffect) a).compareTo(b);
    }
}
