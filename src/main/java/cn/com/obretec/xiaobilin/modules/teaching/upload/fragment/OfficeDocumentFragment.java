/*
 * Finds office documents in the QQ, WeChat and download folders of each storage root and groups
 * them under three collapsible headers. initView creates the three titles and three matching file
 * lists, whose indexes must stay aligned: 0 is QQ, 1 is WeChat and 2 is downloads.
 * scanAllBlockFiles shows a loading dialog, clears and refills the lists on a pool thread and
 * sorts each group. It then returns to the UI thread to expand the first group, call
 * changeViewStatus and hide the dialog.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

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
 * 文件传输-->办公文档
 */
public class OfficeDocumentFragment extends BaseFileTransferFragment {

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_teaching_layout, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);

        TitleInfo qqTitleInfo = new TitleInfo();
        qqTitleInfo.setName(getString(R.string.tea_qq));
        titleInfoList.add(qqTitleInfo);

        TitleInfo weixinTitleInfo = new TitleInfo();
        weixinTitleInfo.setName(getString(R.string.tea_weixin));
        titleInfoList.add(weixinTitleInfo);

        TitleInfo downloadTitleInfo = new TitleInfo();
        downloadTitleInfo.setName(getString(R.string.download));
        titleInfoList.add(downloadTitleInfo);
        // One file list per title, in the same order, so index i of both lists describes the same
        // group.
        for (int i = 0; i < 3; i++) {
            ArrayList<TransferFileInfo> files = new ArrayList<>();
            transferFilesList.add(files);
        }
        return rootView;

    }


    /**
     * Extensions passed to every scan; only files with these endings are collected.
     */
    private static final String[] DOCUMENT_SUFFIXES = {
            ".pdf", ".ppt", ".pptx", ".xls", ".xlsx", ".doc", ".docx"};

    @Override
    protected void scanAllBlockFiles() {
        ((TeachingUploadActivity) getActivity()).showNetWorkDialog(getResources().getString(R.string.tea_common_loading_message));

        ThreadUtil.execute(new RunnableTask() {
            @Override
            public void run() {
                // The lists are cleared in place on the worker thread, so a rescan replaces the
                // old results instead of adding to them.
                for (List<TransferFileInfo> transferFiles : OfficeDocumentFragment.this.transferFilesList) {
                    transferFiles.clear();
                }

                List<String> rootPaths = FileUtils.getAllRootFilePath(OfficeDocumentFragment.this.getContext());
                for (String rootPath : rootPaths) {
                    // WeChat results go to index 1 and QQ to index 0, matching the title order and
                    // not the order of these calls.
                    BaseFileTransferFragment.scanTransferFile(OfficeDocumentFragment.this.transferFilesList.get(1), rootPath + "/tencent/MicroMsg/Download/", DOCUMENT_SUFFIXES);

                    BaseFileTransferFragment.scanTransferFile(OfficeDocumentFragment.this.transferFilesList.get(0), rootPath + "/tencent/QQfile_recv", DOCUMENT_SUFFIXES);

                    // Three differently named download folders all feed group 2, so a root that
                    // has more than one of them adds to the same list.
                    BaseFileTransferFragment.scanTransferFile(OfficeDocumentFragment.this.transferFilesList.get(2), rootPath + "/Download/", DOCUMENT_SUFFIXES);
                    BaseFileTransferFragment.scanTransferFile(OfficeDocumentFragment.this.transferFilesList.get(2), rootPath + "/Downloads/", DOCUMENT_SUFFIXES);
                    BaseFileTransferFragment.scanTransferFile(OfficeDocumentFragment.this.transferFilesList.get(2), rootPath + "/下载/", DOCUMENT_SUFFIXES);
                }

                // Each group is sorted by TransferFileInfo's natural ordering after all roots are
                // scanned.
                Collections.sort(OfficeDocumentFragment.this.transferFilesList.get(0));
                Collections.sort(OfficeDocumentFragment.this.transferFilesList.get(1));
                Collections.sort(OfficeDocumentFragment.this.transferFilesList.get(2));

                // If the fragment is no longer attached when the scan ends, the UI update is
                // skipped.
                final Activity activity = OfficeDocumentFragment.this.getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The QQ group opens by default after each scan.
                        OfficeDocumentFragment.this.titleInfoList.get(0).setExpand(true);
                        OfficeDocumentFragment.this.changeViewStatus();
                        ((TeachingUploadActivity) activity).hideNetWorkDialog();
                    }
                });
            }
        });
    }

    @Override
    public void setIcon(ImageView imageView, String filePath) {
        // Every file gets a type icon from its path; unlike MoreFragment, there is no image
        // preview.
        int iconResourceId = FileUtils.getFileIconByPath(filePath);
        imageView.setImageResource(iconResourceId);
    }
}
