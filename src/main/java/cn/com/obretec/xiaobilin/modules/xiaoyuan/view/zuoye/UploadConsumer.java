/*
 * Receives one compressed image and posts it as the "pic" part of a request that also carries the
 * task id, user and organisation. UploadCallback then tracks the result.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import io.reactivex.functions.Consumer;

import java.io.File;

class UploadConsumer implements Consumer<File> {
    final Xiaoyuan_Zuoye_SendZuoye_Activity activity;
    /**
     * Zero-based position in the selected images. It is sent as index + 1, so the first image goes
     * as imgOrderNum "1" and the third as "3".
     */
    final int index;
    final String objectId;

    UploadConsumer(Xiaoyuan_Zuoye_SendZuoye_Activity activity, int index, String objectId) {
        this.activity = activity;
        this.index = index;
        this.objectId = objectId;
    }

    @Override
    public void accept(File file) {
        // The request is tagged with the activity, so UploadCallback can cancel every pending
        // upload at once through cancelTag.
        PostRequest postRequest = OkGo.post("https://www.campus.example/uploadService?")
                .tag(activity.thisActivity)
                .cacheKey("UploadService")
                .cacheMode(CacheMode.NO_CACHE)
                .params("imgOrderNum", String.valueOf(index + 1), new boolean[0])
                .params("fileType", "img", new boolean[0])
                .params("busiType", "task", new boolean[0])
                .params("namespace", UserInfoByTokenService.getCurrentOrgId(activity.mLogin_object), new boolean[0])
                .params("userId", activity.mLogin_object.getUserId(), new boolean[0])
                .params("objectId", objectId, new boolean[0])
                .params("pic", file);
        postRequest.execute(new UploadCallback(this, String.class));
    }
}
