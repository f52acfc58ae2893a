/*
 * Lets the user browse device storage folder by folder and pick files to upload. onCreateView
 * builds the list once and caches the root view, then initData fills fileInfoList with either the
 * only storage root's contents or one entry per root. onItemClick moves through folders by
 * refilling that same list and notifying the adapter, which reads the list by reference. rootPaths
 * is shared state that decides when ".." leads back to the list of storage roots instead of a
 * parent folder.
 */
package cn.com.obretec.xiaobilin.modules.teaching.upload.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.FileInfo;
import cn.com.obretec.xiaobilin.modules.teaching.upload.info.TransferFileInfo;
import cn.com.obretec.xiaobilin.modules.teaching.utils.FileUtils;
import cn.com.obretec.xiaobilin.modules.teaching.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件传输-->更多
 */
public class MoreFragment extends BaseFileTransferFragment {
    /**
     * 当前显示的文件夹下的文件和文件夹
     */
    private List<TransferFileInfo> fileInfoList = new ArrayList<>();
    private View rootView = null;
    /**
     * Storage roots from FileUtils, filled once by initData; their order sets the labels, with
     * index 0 as internal and 1 as external.
     */
    private List<String> rootPaths = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void scanAllBlockFiles() {

    }

    /**
     * 加载文件路径下的文件
     */
    private void loadDirectory(String path) {
        fileInfoList.clear();

        // A non-root folder always gets a ".." entry. A root gets one only when there are several
        // roots, so it can lead back to the root list; with a single root the user cannot go above
        // it.
        if (!rootPaths.contains(path)) {
            //	返回上级用户看到的上级目录，而不是那个目录的上级
            TransferFileInfo returnPathInfo = new FileInfo();
            returnPathInfo.setName("..");
            // The ".." entry keeps the current folder's own path, not its parent's; onItemClick
            // takes the parent of this path, or returns to the root list when it is a root.
            returnPathInfo.setFilePath(path);
            fileInfoList.add(returnPathInfo);
        } else if (rootPaths.size() > 1) {
            //	返回上级用户看到的上级目录，而不是那个目录的上级
            TransferFileInfo returnPathInfo = new FileInfo();
            returnPathInfo.setName("..");
            returnPathInfo.setFilePath(path);
            fileInfoList.add(returnPathInfo);
        }

        File dir = new File(path);
        // listFiles gives null for an unreadable folder or one that is not a directory; the list
        // then holds at most the ".." entry, and the caller still refreshes the adapter.
        File[] files = dir.listFiles();
        // 无法读取的目录不列出内容
        if (files == null) {
            return;
        }

        for (File file : files) {
            TransferFileInfo fileInfo = new FileInfo();
            // The name is the text after the last "/", e.g. "/storage/x/doc.pdf" gives "doc.pdf".
            String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
            if (!file.isDirectory()) {
                /**
                 * 如果是文件则只取出大于0字节的文件
                 */
                long len = file.length();
                // Zero-byte files are skipped, while folders are always listed whatever they
                // contain.
                if (len > 0) {
                    fileInfo.setName(fileName);
                    fileInfo.setFilePath(file.getAbsolutePath());
                    fileInfo.setFileSize(len);
                    fileInfoList.add(fileInfo);
                }
            } else {
                fileInfo.setName(fileName);
                fileInfo.setFilePath(file.getAbsolutePath());
                fileInfoList.add(fileInfo);
            }
        }

    }

    private void initData() {
        List<String> allRootFilePath = FileUtils.getAllRootFilePath(getContext());
        // With no roots the list stays empty and the adapter is not notified.
        if (allRootFilePath == null || allRootFilePath.isEmpty()) {
            return;
        }
        rootPaths.clear();
        rootPaths.addAll(allRootFilePath);
        if (rootPaths.size() == 1) {
            loadDirectory(rootPaths.get(0));
        } else {
            for (int k = 0; k < rootPaths.size(); k++) {
                String path = rootPaths.get(k);
                TransferFileInfo fileInfo = new FileInfo();
                String fileName = "";
                // Rows are labelled by position: the first root is internal storage, the second
                // external, and any further root uses its last path segment.
                if (k == 0) {
                    fileName = getString(R.string.tea_internal_sdcard);
                } else if (k == 1) {
                    fileName = getString(R.string.tea_external_sdcard);
                } else {
                    fileName = path.substring(path.lastIndexOf("/") + 1);
                }
                fileInfo.setName(fileName);
                fileInfo.setFilePath(path);
                fileInfoList.add(fileInfo);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the cached view when the fragment's view is recreated, so the current folder is
        // kept and initData runs only on the first inflate.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_teaching_layout, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        // The adapter shares fileInfoList, so every later change clears and fills this same list
        // in place and then calls notifyDataSetChanged.
        adapter = new NormalRecyclerViewAdapter(fileInfoList);
        adapter.setFileItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 1, Color.parseColor("#eeeeee")));
        initData();


        return rootView;
    }

    @Override
    public void onItemClick(FileInfo model, int position) {
//        直接判断是否有其他页面在传输，有就不能传输
        if (currentTransferFile != null){
            ToastUtils.showShort(getResources().getString(R.string.tea_upload_another_transmission));
            return;
        }
        if (model.isReturnParent()) {
            // Example: in "/a/b" the ".." entry holds "/a/b", so "/a" is loaded. When that path is
            // itself a root, the root list is rebuilt with the same labels that initData uses.
            if (rootPaths.contains(model.getFilePath())) {
                fileInfoList.clear();
                for (int k = 0; k < rootPaths.size(); k++) {
                    String path = rootPaths.get(k);
                    TransferFileInfo fileInfo = new FileInfo();
                    String fileName = "";
                    if (k == 0) {
                        fileName = getString(R.string.tea_internal_sdcard);
                    } else if (k == 1) {
                        fileName = getString(R.string.tea_external_sdcard);
                    } else {
                        fileName = path.substring(path.lastIndexOf("/") + 1);
                    }
                    fileInfo.setName(fileName);
                    fileInfo.setFilePath(path);
                    fileInfoList.add(fileInfo);
                }
            } else {
                File file = new File(model.getFilePath());
                loadDirectory(file.getParent());
            }
            adapter.notifyDataSetChanged();
        } else if (model.isDirectory()) {
            loadDirectory(model.getFilePath());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setIcon(ImageView imageView, final String filePath) {
        // The extension check ignores case. Images get a Glide preview through the application
        // context, with a placeholder until it loads; other files get a type icon chosen from the
        // path.
        String lowerPath = filePath.toLowerCase();
        if (lowerPath.endsWith(".jpg") || lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".png") || lowerPath.endsWith(".bmp")) {
            Glide.with(MyApplication.getAppContext())
                    .load(filePath)
                    .placeholder(R.drawable.picture)
                    .into(imageView);
        } else {
            int iconResourceId = FileUtils.getFileIconByPath(filePath);
            imageView.setImageResource(iconResourceId);
        }
    }
}
