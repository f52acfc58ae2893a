/*
 * Response body of a file upload. failFiles lists the names that failed, failReason gives the
 * reason, and succFiles is a string-to-string map for the files that succeeded. Both collections
 * start empty rather than null, so a new object returns empty collections. The setters replace the
 * collections outright and can set them to null.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUploadAPIRsp extends BaseResponse<HttpUploadAPIRsp> {
	private static final long serialVersionUID = 1L;
    private List<String> failFiles = new ArrayList<String>();
    private String failReason;
    private Map<String,String> succFiles = new HashMap<String,String>();
    
    
	public String getFailReason() {
        return failReason;
    }
    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }
    public List<String> getFailFiles() {
        return failFiles;
    }
    public void setFailFiles(List<String> failFiles) {
        this.failFiles = failFiles;
    }
    public Map<String, String> getSuccFiles() {
        return succFiles;
    }


    public void setSuccFiles(Map<String, String> succFiles) {
        this.succFiles = succFiles;
    }


    @Override
	public String toString() {
		return "HttpUploadAPIRsp [failFiles=" + failFiles + ", failReason="
				+ failReason + ", succFiles=" + succFiles + "]";
	}
}
