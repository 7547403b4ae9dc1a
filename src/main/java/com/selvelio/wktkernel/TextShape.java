/*
 * Java handle over a native text shape. It forwards its text, font, style, color and size
 * properties to native calls and relays preview images to a listener through a Handler. The native
 * side passes a preview object to OnPreivewChanged. That method posts the object, and
 * handleMessage casts it to WktImage and gives its bitmap to the listener on the Handler's thread.
 * The reference count is taken in the constructor when asked for, can be changed by hand through
 * AddRef and Release, and drops once more in finalize.
 */
package com.selvelio.wktkernel;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

public class TextShape {

    private int ref;

    public int getRef() {
        return ref;
    }

    /**
     * The Handler binds to the constructing thread's Looper. AddRef runs only when addRef is true
     * and ref is nonzero, so a 0 ref never reaches native code.
     */
    public TextShape(int ref, boolean addRef) {
        kMessagePreviewChanged = 1;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == kMessagePreviewChanged) {
                    WktImage image = (WktImage) msg.obj;
                    // Reads the field once, so the null check and the call use the same listener
                    // even if setListener changes it in between.
                    TextShapeListener l = listener;
                    if (l != null) {
                        l.OnPreviewChanged(image.getBitmap());
                    }
                }
            }
        };
        this.ref = ref;
        if (addRef && ref != 0) {
            AddRef(ref);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (ref != 0) {
            Release(ref);
        }
    }

    private native int AddRef(int ref);

    private native int Release(int ref);

    /**
     * Each manual AddRef needs a matching Release. finalize adds one more Release for the
     * reference the object already holds.
     */
    public void AddRef() {
        AddRef(ref);
    }

    public void Release() {
        Release(ref);
    }

    private native void set_edit_mode(int ref, boolean edit);

    private native Object set_edit_mode(int ref, boolean edit, int wb, int bound);

    private native boolean edit_mode(int ref);

    private native void set_text(int ref, String text);

    private native String text(int ref);

    private native void set_font_name(int ref, String fontName);

    private native String font_name(int ref);

    private native void set_bold(int ref, boolean bold);

    private native boolean bold(int ref);

    private native void set_italic(int ref, boolean italic);

    private native boolean italic(int ref);

    private native void set_color(int ref, int color);

    private native Object color(int ref);

    private native Object size(int ref, int wb);

    /**
     * If the native call returns a polygon, it is copied into pg through Assign; if it returns
     * null, pg is left as it was. A null wb or pg throws NullPointerException.
     */
    public void setEditMode(boolean edit, Whiteboard wb, WktPolygon pg) {
        WktPolygon result = (WktPolygon) set_edit_mode(ref, edit, wb.getRef(),
                pg.getRef());
        if (result != null) {
            pg.Assign(result);
        }
    }

    public boolean getEditMode() {
        return edit_mode(ref);
    }

    public void setText(String text) {
        set_text(ref, text);
    }

    public String getText() {
        return text(ref);
    }

    public void setFontName(String fontName) {
        set_font_name(ref, fontName);
    }

    public String getFontName() {
        return font_name(ref);
    }

    public void setBold(boolean bold) {
        set_bold(ref, bold);
    }

    public boolean getBold() {
        return bold(ref);
    }

    public void setItalic(boolean italic) {
        set_italic(ref, italic);
    }

    public boolean getItalic() {
        return italic(ref);
    }

    /**
     * Alpha is dropped. Each channel from 0 to 255 is narrowed to a Java byte with its bits kept;
     * for example, red 200 becomes byte -56.
     */
    public void setColor(int color) {
        WktRGB24 c24 = new WktRGB24();
        c24.SetRGB24((byte) Color.red(color), (byte) Color.green(color),
                (byte) Color.blue(color));
        set_color(ref, c24.getRef());
    }

    /**
     * Color.rgb always sets alpha to 0xFF, so the color read back is opaque.
     */
    public int getColor() {
        WktRGB24 color = (WktRGB24) color(ref);
        return Color.rgb(color.getR(), color.getG(), color.getB());
    }

    public WktSize getSize(Whiteboard wb) {
        WktSize size = (WktSize) size(ref, wb.getRef());
        return size;
    }

    /**
     * These four calls read a native table of font sizes: the count, the name and number at an
     * index, and the index for a number.
     */
    private native String GetFontSizeNameByIndex(int ref, int index);

    private native int GetFontSizeCount(int ref);

    private native int GetFontSizeNumByIndex(int ref, int index);

    private native int GetFontSizeIndexByNum(int ref, int num);

    public int getFontSizeCount() {
        return GetFontSizeCount(ref);
    }

    public String getFontSizeNameByIndex(int index) {
        return GetFontSizeNameByIndex(ref, index);
    }

    public int getFontSizeNumByIndex(int index) {
        return GetFontSizeNumByIndex(ref, index);
    }

    public int getFontSizeIndexByNum(int num) {
        return GetFontSizeIndexByNum(ref, num);
    }

    private native void set_font_size_num(int ref, int fontSizeNum);

    private native int font_size_num(int ref);

    public void setFontSizeNum(int fontSizeNum) {
        set_font_size_num(ref, fontSizeNum);
    }

    public int getFontSizeNum() {
        return font_size_num(ref);
    }

    private TextShapeListener listener = null;

    public void setListener(TextShapeListener l) {
        listener = l;
    }

    /**
     * Posts only when a listener is set at this moment. handleMessage checks again because the
     * listener may be cleared before the message is handled.
     */
    private void OnPreivewChanged(Object bitmap) {
        if (listener != null) {
            Message message = new Message();
            message.what = kMessagePreviewChanged;
            message.obj = bitmap;
            handler.sendMessage(message);
        }
    }

    /**
     * Set to 1 in the constructor; the Handler compares msg.what with this field rather than a
     * literal.
     */
    final int kMessagePreviewChanged;

    Handler handler;

    public interface TextShapeListener {
        void OnPreviewChanged(Bitmap bitmap);
    }

}
