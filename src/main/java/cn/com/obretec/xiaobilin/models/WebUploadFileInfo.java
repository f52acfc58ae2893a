/*
 * Collects the data for a file upload: a list of files and an optional Base64-encoded string.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebUploadFileInfo {

    private List<File> uploadFileList;

    private String fileBase64Code;

    /**
     * Starts with an empty list so getUploadFileList returns a list callers can add to directly.
     */
    public WebUploadFileInfo() {
        uploadFileList = new ArrayList<>();
    }

    public String getFileBase64Code() {
        return fileBase64Code;
    }

    /**
     * Returns the live list, not a copy, so additions by the caller change this object.
     */
    public List<File> getUploadFileList() {
        return uploadFileList;
    }

    public void setFileBase64Code(String fileBase64Code) {
        this.fileBase64Code = fileBase64Code;
    }

    /**
     * Replaces the stored reference; passing null makes later getUploadFileList calls return null.
     */
    public void setUploadFileList(List<File> uploadFileList) {
        this.uploadFileList = uploadFileList;
    }


    @Override
    public String toString() {
        // Prints the whole file list and the full Base64 string, which can produce a very long
        // line.
        return
                "WebUploadFileInfo(" +
                        "uploadFileList=" + getUploadFileList() +
                        ", fileBase64Code=" + getFileBase64Code() +
                        ")";
    }
}
