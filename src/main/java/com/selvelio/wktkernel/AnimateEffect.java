/*
 * Reference-counted wrapper over a native animate effect handle, exposing its effect type,
 * compared against the kWktAnimateEffectType constants, and an in flag that is read and written
 * through native calls.
 */
package com.selvelio.wktkernel;

public class AnimateEffect {
    public static final int kWktAnimateEffectTypeNone = 0;
    public static final int kWktAnimateEffectTypeFade = 1;

    private int ref = 0;

    public AnimateEffect(int ref, boolean bAddRef)
    {
        this.ref = ref;
        if (bAddRef)
            AddRef(ref);
    }

    public int getRef()
    {
        return ref;
    }


    protected  void finalize() throws Throwable
    {
        super.finalize();
        if (ref!=0)
            Release(ref);
    }

    private native int AddRef(int _ref);
    private native int Release(int _ref);

    private native int effect_type(int _ref);
    public int getEffectType()
    {
        return effect_type(ref);
    }

    private native boolean in(int _ref);
    public boolean getIn()
    {
        return in(ref);
    }

    /**
     * Writes straight to the native object with no result, so a failed write is not reported.
     */
    private native void set_in(int _ref, boolean new_value);
    public void setIn(boolean new_value)
    {
        set_in(ref, new_value);
    }
}
