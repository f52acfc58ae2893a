/*
 * Lists archive files for upload in three groups: QQ received files, WeChat downloads and the
 * device download folders. initView adds three headers and three empty lists whose indexes
 * correspond. scanAllBlockFiles shows a loading dialog and then works on a worker thread. There it
 * clears the lists, runs the base-class suffix scan over several folders under every root path
 * from FileUtils, and sorts each group. It then returns to the UI thread to expand the first group
 * and hide the dialog.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.teaching.activity.TeachingUploadActivity;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TitleInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TransferFileInfo;
import cn.com.obretec.xiaobilin.modules.teaching.utils.FileUtils;

import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.RunnableTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 压缩包界面
 */
public class ZipFragment extends BaseFileTransferFragment {

    /**
     * Suffixes handed to scanTransferFile for each folder scanned below.
     */
    private static final String[] archiveSuffixes = new String[]{".zip", ".7z", ".rar"};

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teaching_layout, null);
        recyclerView = view.findViewById(R.id.list);
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.setName(getString(R.string.tea_qq));
        titleInfoList.add(titleInfo);

        titleInfo = new TitleInfo();
        titleInfo.setName(getString(R.string.tea_weixin));
        titleInfoList.add(titleInfo);

        titleInfo = new TitleInfo();
        titleInfo.setName(getString(R.string.download));
        titleInfoList.add(titleInfo);

        // Group order QQ, WeChat, download must match the order of the titles added above.
        for (int i = 0; i < 3; i++) {
            ArrayList<TransferFileInfo> transferFilesData = new ArrayList<>();
            transferFilesList.add(transferFilesData);
        }

        return view;
    }

    //扫描所有文件
    @Override
    protected void scanAllBlockFiles() {
        ((TeachingUploadActivity) getActivity()).showNetWorkDialog(getString(R.string.tea_common_loading_message));

        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                for (List<TransferFileInfo> list : transferFilesList) {
                    list.clear();
                }
                List<String> rootPaths = FileUtils.getAllRootFilePath(getContext());
                // Every root path is checked in all four folders, so group 2 can collect files
                // from both download folder names across several storage roots.
                for (String path : rootPaths) {
                    scanTransferFile(transferFilesList.get(1), path + "/tencent/MicroMsg/Download/", archiveSuffixes);
                    scanTransferFile(transferFilesList.get(0), path + "/tencent/QQfile_recv", archiveSuffixes);
                    scanTransferFile(transferFilesList.get(2), path + "/Download/", archiveSuffixes);
                    scanTransferFile(transferFilesList.get(2), path + "/下载/", archiveSuffixes);
                }
                // Each group is ordered by TransferFileInfo.compareTo, most recently modified
                // first.
                Collections.sort(transferFilesList.get(0));
                Collections.sort(transferFilesList.get(1));
                Collections.sort(transferFilesList.get(2));
                final Activity activity = getActivity();
                // Skips the UI update if the fragment has been detached in the meantime.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        titleInfoList.get(0).setExpand(true);
                        changeViewStatus();
                        ((TeachingUploadActivity) activity).hideNetWorkDialog();
                    }
                });
            }
        });
    }

    //设置图片
    @Override
    public void setIcon(ImageView iv, String path) {
        // The path is ignored; every archive shows the same icon.
        iv.setImageResource(R.drawable.zip);
    }
}
