/*
 * Counts finished image uploads on the activity that UploadConsumer holds, and sends commitShare
 * with the task id once that count equals imageCount. A failed upload hides the loading dialog and
 * shows a toast.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import android.widget.Toast;

import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;

import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

class UploadCallback extends AbstractJsonCallback<String> {
    final UploadConsumer consumer;

    UploadCallback(UploadConsumer consumer, Class aClass) {
        super(aClass);
        this.consumer = consumer;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        // A failed upload never increments uploadedCount, so commitShare is not sent. The loading
        // dialog is hidden, so the user can send again.
        consumer.activity.hideNetWorkDialog();
        Toast.makeText(consumer.activity.mContext, "一张图片上传失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        super.upProgress(currentSize, totalSize, progress, networkSpeed);
        // The cast truncates, so this branch runs once the reported progress reaches 1, meaning
        // the whole file has been sent. Each such call adds one to the shared count.
        int i = (int) progress;
        if (i == 1) {
            consumer.activity.uploadedCount++;
            if (consumer.activity.imageCount == consumer.activity.uploadedCount) {
                // With three images, the third completion makes both counts 3 and commitShare
                // runs. It uses the multi-class endpoint when selectClassTags holds a comma.
                consumer.activity.commitShare(consumer.objectId, consumer.activity.selectClassTags.contains(","));
            }
            if (consumer.activity.uploadedCount > consumer.activity.imageCount) {
                OkGo.getInstance().cancelTag(consumer.activity.thisActivity);
                consumer.activity.hideNetWorkDialog();
            }
        }
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        // The dialog is hidden here only once every image has been counted, so earlier uploads
        // leave it showing.
        if (consumer.activity.imageCount == consumer.activity.uploadedCount) {
            consumer.activity.hideNetWorkDialog();
        }
    }
}
