/*
 * Extends AVShape with access to a native effect, using the inherited ref handle for its own
 * native calls.
 */
package com.selvelio.wktkernel;

public class AnimateShape extends AVShape {
    public AnimateShape(int ref, boolean bAddRef)
    {
        super(ref, bAddRef);
    }

    private native int effect(int _ref);
    public AnimateEffect getEffect()
    {
        int effectRef = effect(ref);
        if (effectRef==0)
            return null;
        return new AnimateEffect(effectRef, true);
    }

    private native void set_effect(int ref, int new_effect_ref);
    public void setEffect(AnimateEffect effect)
    {
        // A null effect is ignored, so this method cannot clear an existing effect.
        if (effect==null) return;
        set_effect(ref, effect.getRef());
    }
}
