/*
 * Extends DirectoryItem with native answer content: an image answer, a whiteboard zip file, a JSON
 * document and added resources, all addressed through the inherited ref.
 */
package com.selvelio.wktkernel;

import android.graphics.Bitmap;

public class AnswerPackage extends DirectoryItem{
    public AnswerPackage(int ref, boolean bAddRef)
    {
        super(ref, bAddRef);
    }

    protected  void finalize() throws Throwable
    {
        super.finalize();
    }

    private native int set_image_answer(int _ref, int _image_ref);
    /**
     * Converts the Bitmap into a new WktImage and passes its ref; the status from set_image_answer
     * is discarded, so failures go unreported.
     */
    public void setImageAnswer(Bitmap _image)
    {
        WktImage image = new WktImage(_image);
        set_image_answer(ref, image.getRef());
    }

    private native int set_whiteboard_zip_file_answer(int _ref, String _zip_file_path_name);
    public void setWhiteboardZipFileAnswer(String _zip_file_path_name)
    {
        set_whiteboard_zip_file_answer(ref, _zip_file_path_name);
    }

    private native String answer_image(int _ref);
    public String getAnswerImage()
    {
        return answer_image(ref);
    }

    private native boolean set_json(int _ref, String json);
    /**
     * Unlike the other setters, this one reports the native boolean result directly.
     */
    public boolean setJson(String json)
    {
        return set_json(ref, json);
    }

    private native String json(int _ref);
    public String getJson()
    {
        return json(ref);
    }

    private native String AddResource(int _ref, String _resource_url);
    public String AddResource(String _resource_url)
    {
        return AddResource(ref, _resource_url);
    }

    private native String AddImageResource(int _ref, int _image_ref);
    /**
     * image must not be null, because getRef() is called on it directly; the returned String comes
     * straight from native code.
     */
    public String AddImageResource(WktImage image)
    {
        return AddImageResource(ref, image.getRef());
    }
}
