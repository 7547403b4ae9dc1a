/*
 * Extends DownloadTask with setup against an AnswerPackageManager and a choice of file, both
 * forwarded to native code through the inherited ref.
 */
package com.selvelio.wktkernel;

public class AnswerPackageDownloadTask extends DownloadTask {
    public AnswerPackageDownloadTask(int ref, boolean bAddRef)
    {
        super(ref, bAddRef);
    }

    private native int Init(int _ref, int manager_ref);
    /**
     * Returns true only for native status 0; manager must not be null.
     */
    public boolean Init(AnswerPackageManager manager)
    {
        return Init(ref, manager.getRef()) == 0;
    }

    private native void SetDownloadFile(int _ref, String _path, int _id, String _local_full_path_name);
    public void SetDownloadFile(String _path, int _id, String _local_full_path_name)
    {
        SetDownloadFile(ref, _path, _id, _local_full_path_name);
    }
}
