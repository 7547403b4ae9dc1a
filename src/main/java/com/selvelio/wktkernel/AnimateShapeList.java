/*
 * Wraps a native, ordered list of animate shapes. Edits, reordering and preview control are
 * forwarded on ref, and each returns true only for a native status of 0. Shapes that come back
 * from native code are wrapped in new AnimateShape objects that add their own reference, or are
 * returned as null when the ref is 0. Change events enter through the package-private On* methods,
 * are packed into an AnimateShapeListSinkParam and posted to handler, which invokes the listener
 * on the thread of its Looper. The native sink is enabled only in setListener.
 */
package com.selvelio.wktkernel;

import android.os.Handler;
import android.os.Message;

public class AnimateShapeList {
    private int ref = 0;
    /**
     * Read at dispatch time, so messages queued before a listener change go to whichever listener
     * is current when they are handled.
     */
    private AnimateShapeListListener listener;

    public AnimateShapeList(int ref, boolean bAddRef)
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

    public interface AnimateShapeListListener
    {
        public void OnAnimateShapeListAppended(int asl_ref, AnimateShape shape);
        public void OnAnimateShapeListRemoved(int asl_ref, AnimateShape shape);
        public void OnAnimateShapeListSequenceChanged(int asl_ref, AnimateShape shape, int last_sequence_num, int current_sequence_num);
        public void OnAnimateShapeListEffectChanged(int control_list_ref, AnimateShape shape);
        public void OnAnimateShapeListPreviewChanged(int control_list_ref, boolean is_previewing);
    }


    /**
     * Event payload: from and to carry the last and current sequence numbers, previewing carries
     * the preview flag, and shape stays null for preview events.
     */
    class AnimateShapeListSinkParam
    {
        public int asl_ref;
        public AnimateShape shape;
        public int from;
        public int to;
        public boolean previewing;
    }

    /**
     * Message codes for handler; each On* method posts exactly one of these, and handleMessage
     * maps it back to the matching listener method.
     */
    private final int kMessageAnimateShapeListAppended = 1;
    private final int kMessageAnimateShapeListRemoved = 2;
    private final int kMessageAnimateShapeListSequenceChanged = 3;
    private final int kMessageAnimateShapeListPreviewChanged = 4;
    private final int kMessageAnimateShapeListEffectChanged = 5;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the constructing
     * thread and listener calls happen there.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (listener==null)return;

            AnimateShapeListSinkParam param = (AnimateShapeListSinkParam)msg.obj;
            if (param==null)return;

            switch (msg.what)
            {
                case kMessageAnimateShapeListAppended:
                {
                    listener.OnAnimateShapeListAppended(param.asl_ref, param.shape);
                }
                break;
                case kMessageAnimateShapeListRemoved:
                {
                    listener.OnAnimateShapeListRemoved(param.asl_ref, param.shape);
                }
                break;
                case kMessageAnimateShapeListSequenceChanged:
                {
                    listener.OnAnimateShapeListSequenceChanged(param.asl_ref, param.shape, param.from, param.to);
                }
                break;
                case kMessageAnimateShapeListPreviewChanged:
                {
                    // Preview events carry no shape, only the list ref and the flag.
                    listener.OnAnimateShapeListPreviewChanged(param.asl_ref, param.previewing);
                }
                break;
                case kMessageAnimateShapeListEffectChanged:
                {
                    listener.OnAnimateShapeListEffectChanged(param.asl_ref, param.shape);
                }
                break;
                default:
                    break;
            }
        }
    };

    private native int set_sink(int ref, boolean set);
    /**
     * Always passes true to set_sink, even for a null listener; handleMessage then drops every
     * event.
     */
    public void setListener(AnimateShapeListListener new_listener)
    {
        listener = new_listener;
        set_sink(ref, true);
    }

    private native int count(int ref);
    public int getCount()
    {
        return count(ref);
    }

    private native int shape(int _ref, int _index);
    /**
     * A new wrapper is built on every call, and each one adds its own native reference that is
     * released when that wrapper is finalized.
     */
    public AnimateShape getShape(int _index)
    {
        int shapeRef = shape(ref, _index);
        if (shapeRef==0)
            return null;
        return new AnimateShape(shapeRef, true);
    }

    private native int Append(int _ref, int _shape_ref);
    public boolean Append(AnimateShape shape)
    {
        if (shape==null) return false;
        return Append(ref, shape.getRef()) == 0;
    }

    private native int AppendById(int _ref, int _id);
    /**
     * Returns the appended shape wrapped with an extra reference, or null when the native side
     * returns 0.
     */
    public AnimateShape AppendById(int _id)
    {
        int shapeRef = AppendById(ref, _id);
        if (shapeRef==0)
            return null;
        return new AnimateShape(shapeRef, true);
    }

    private native int AppendByClone(int _ref, int _id);
    public AnimateShape AppendByClone(int _id)
    {
        int shapeRef = AppendByClone(ref, _id);
        if (shapeRef==0)
            return null;
        return new AnimateShape(shapeRef, true);
    }

    private native int AppendByLastInsert(int _ref);
    /**
     * Takes no argument, so the native side alone decides which shape is appended; a 0 ref yields
     * null.
     */
    public AnimateShape AppendByLastInsert()
    {
        int shapeRef = AppendByLastInsert(ref);
        if (shapeRef==0)
            return null;
        return new AnimateShape(shapeRef, true);
    }

    private native int RemoveAt(int _ref, int _index);
    public boolean RemoveAt(int _index)
    {
        return RemoveAt(ref, _index) == 0;
    }

    private native int Remove(int _ref, int _shape_ref);
    /**
     * shape must not be null: getRef() is called on it directly, which throws
     * NullPointerException, whereas Append returns false for null.
     */
    public boolean Remove(AnimateShape shape)
    {
        return Remove(ref, shape.getRef()) == 0;
    }

    private native int MoveByIndex(int _ref, int _from_index, int _to_index);
    /**
     * Indices go to native code unchecked, and any nonzero status becomes false.
     */
    public boolean MoveByIndex(int _from_index, int _to_index)
    {
        return MoveByIndex(ref, _from_index, _to_index) == 0;
    }

    private native int StartPreview(int _ref);
    public boolean StartPreview()
    {
        return StartPreview(ref) == 0;
    }

    private native int StopPreview(int _ref);
    public boolean StopPreview()
    {
        return StopPreview(ref) == 0;
    }

    private native int Preview(int _ref, int _shape_ref);
    /**
     * shape must not be null, for the same reason as in Remove.
     */
    public boolean Preview(AnimateShape shape)
    {
        return Preview(ref, shape.getRef()) == 0;
    }

    private native int Next(int _ref);
    public boolean Next()
    {
        return Next(ref) == 0;
    }


    /**
     * Ignored when either ref is 0; otherwise the shape is wrapped with an added reference, so it
     * stays valid while the message waits in the queue.
     */
    void OnAnimateShapeListAppended(int asl_ref, int shape_ref)
    {
        if (asl_ref==0)return;
        if (shape_ref==0)return;

        Message msg = new Message();
        msg.what = kMessageAnimateShapeListAppended;
        AnimateShapeListSinkParam param = new AnimateShapeListSinkParam();
        param.asl_ref = asl_ref;
        param.shape = new AnimateShape(shape_ref, true);
        msg.obj = param;
        handler.sendMessage(msg);
    }
    void OnAnimateShapeListRemoved(int asl_ref, int shape_ref)
    {
        if (asl_ref==0)return;
        if (shape_ref==0)return;

        Message msg = new Message();
        msg.what = kMessageAnimateShapeListRemoved;
        AnimateShapeListSinkParam param = new AnimateShapeListSinkParam();
        param.asl_ref = asl_ref;
        param.shape = new AnimateShape(shape_ref, true);
        msg.obj = param;
        handler.sendMessage(msg);
    }
    /**
     * The sequence numbers are stored in from and to in that order, matching the listener's
     * last_sequence_num and current_sequence_num arguments.
     */
    void OnAnimateShapeListSequenceChanged(int asl_ref, int shape_ref, int last_sequence_num, int current_sequence_num)
    {
        if (asl_ref==0)return;
        if (shape_ref==0)return;

        Message msg = new Message();
        msg.what = kMessageAnimateShapeListSequenceChanged;
        AnimateShapeListSinkParam param = new AnimateShapeListSinkParam();
        param.asl_ref = asl_ref;
        param.shape = new AnimateShape(shape_ref, true);
        param.from = last_sequence_num;
        param.to = current_sequence_num;
        msg.obj = param;
        handler.sendMessage(msg);
    }
    void OnAnimateShapeListEffectChanged(int asl_ref, int shape_ref)
    {
        if (asl_ref==0)return;
        if (shape_ref==0)return;

        Message msg = new Message();
        msg.what = kMessageAnimateShapeListEffectChanged;
        AnimateShapeListSinkParam param = new AnimateShapeListSinkParam();
        param.asl_ref = asl_ref;
        param.shape = new AnimateShape(shape_ref, true);
        msg.obj = param;
        handler.sendMessage(msg);
    }
    /**
     * Only the list ref is checked, since this event carries no shape.
     */
    void OnAnimateShapeListPreviewChanged(int asl_ref, boolean is_previewing)
    {
        if (asl_ref==0)return;

        Message msg = new Message();
        msg.what = kMessageAnimateShapeListPreviewChanged;
        AnimateShapeListSinkParam param = new AnimateShapeListSinkParam();
        param.asl_ref = asl_ref;
        param.previewing = is_previewing;
        msg.obj = param;
        handler.sendMessage(msg);
    }

}
