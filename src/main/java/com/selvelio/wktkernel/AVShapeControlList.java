/*
 * Wraps a native list of AV shapes and relays its change events to a Java listener. Queries and
 * edits go straight to native calls on ref: a native status of 0 is read as success, and a 0 shape
 * ref is read as no shape. Events arrive through the package-private On* methods. Each one wraps
 * the raw shape ref in a new AVShape that holds its own reference, packs it into an
 * AVControlListSinkParam and posts it to handler, so the listener is invoked later on the
 * handler's thread. setListener is the only place the native sink is enabled.
 */
package com.selvelio.wktkernel;

import android.os.Handler;
import android.os.Message;

public class AVShapeControlList {
    private int ref = 0;
    /**
     * Read when each message is handled, not when it is posted, so a listener set later still
     * receives events already queued.
     */
    private AVShapeControlListListener listener;

    public interface AVShapeControlListListener
    {
        public void OnAVControlListAppended(int avcl_ref, AVShape shape);
        public void OnAVControlListRemoved(int avcl_ref, AVShape shape);
        public void OnAVControlListShapeStateChanged(int avcl_ref, AVShape shape, int current_state, int last_state);
    }


    /**
     * Carrier for one event; for state changes, index holds the current state and state holds the
     * last state.
     */
    class AVControlListSinkParam
    {
        public int control_list_ref;
        public AVShape shape;
        public int index;
        public int state;
    }

    private final int kMessageAVShapeAppended = 1;
    private final int kMessageAVShapeRemoved = 2;
    private final int kMessageAVShapeStateChanged = 3;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, and
     * that thread must have one.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // Events are dropped, not buffered, while no listener is set.
            if (listener==null) return;

            AVControlListSinkParam param = (AVControlListSinkParam)msg.obj;
            if (param==null) return;
            switch (msg.what)
            {
                case kMessageAVShapeAppended:
                {
                    listener.OnAVControlListAppended(param.control_list_ref, param.shape);
                }
                break;
                case kMessageAVShapeRemoved:
                {
                    listener.OnAVControlListRemoved(param.control_list_ref, param.shape);
                }
                break;
                case kMessageAVShapeStateChanged:
                {
                    listener.OnAVControlListShapeStateChanged(param.control_list_ref, param.shape, param.index, param.state);
                }
                break;
                default:
                    break;
            }
        }
    };

    public AVShapeControlList(int ref, boolean bAddRef)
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

    private native int set_sink(int ref, boolean set);
    /**
     * The sink is switched on even when new_listener is null; events then reach handleMessage and
     * are discarded there.
     */
    public void setListener(final AVShapeControlListListener new_listener)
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
     * Each call returns a distinct AVShape object that adds its own native reference, which is
     * released when that wrapper is finalized.
     */
    public AVShape getShape(int _index)
    {
        int shapeRef = shape(ref, _index);
        if (shapeRef==0)
            return null;
        return new AVShape(shapeRef, true);
    }

    private native int Append(int _ref, int _shape_ref);
    public boolean Append(AVShape shape)
    {
        if (shape==null) return false;
        return Append(ref, shape.getRef()) == 0;
    }

    private native int RemoveAt(int _ref, int _index);
    public boolean RemoveAt(int _index)
    {
        return RemoveAt(ref, _index) == 0;
    }

    private native int Remove(int _ref, int _shape_ref);
    public boolean Remove(AVShape shape)
    {
        if (shape==null) return false;
        return Remove(ref, shape.getRef()) == 0;
    }


    /**
     * Both refs must be nonzero or the event is ignored; the new AVShape adds a reference, so the
     * shape stays valid while the message waits in the queue.
     */
    void OnAVControlListAppended(int control_list_ref, int shape_ref)
    {
        if (control_list_ref==0)return;
        if (shape_ref==0)return;

        Message msg = new Message();
        msg.what = kMessageAVShapeAppended;
        AVControlListSinkParam param = new AVControlListSinkParam();
        param.control_list_ref = control_list_ref;
        param.shape = new AVShape(shape_ref, true);
        msg.obj = param;
        handler.sendMessage(msg);
    }
    void OnAVControlListRemoved(int control_list_ref, int shape_ref)
    {
        if (control_list_ref==0)return;
        if (shape_ref==0)return;

        Message msg = new Message();
        msg.what = kMessageAVShapeRemoved;
        AVControlListSinkParam param = new AVControlListSinkParam();
        param.control_list_ref = control_list_ref;
        param.shape = new AVShape(shape_ref, true);
        msg.obj = param;
        handler.sendMessage(msg);
    }
    void OnAVControlListShapeStateChanged(int control_list_ref, int shape_ref, int current_state, int last_state)
    {
        if (control_list_ref==0)return;
        if (shape_ref==0)return;

        Message msg = new Message();
        msg.what = kMessageAVShapeStateChanged;
        AVControlListSinkParam param = new AVControlListSinkParam();
        param.control_list_ref = control_list_ref;
        param.shape = new AVShape(shape_ref, true);
        param.index = current_state;
        param.state = last_state;
        msg.obj = param;
        handler.sendMessage(msg);
    }
}
