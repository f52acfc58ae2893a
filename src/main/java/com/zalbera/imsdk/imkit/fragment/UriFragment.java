package com.zalbera.imsdk.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 以一个 teewon:// 地址配置自己的界面片段：地址用 setUri 给出，没给时取所在界面 Intent 的 data；
 * 视图建好后用它调用 initFragment。还提供一个主线程 Handler（消息交给 handleMessage）。
 */
public abstract class UriFragment extends Fragment implements Handler.Callback {

    private static final String KEY_URI = "teewon_uri";

    private Uri mUri;
    private Handler mHandler;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper(), this);
        if (mUri == null && savedInstanceState != null) {
            mUri = savedInstanceState.getParcelable(KEY_URI);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mUri == null && getActivity() != null && getActivity().getIntent() != null) {
            mUri = getActivity().getIntent().getData();
        }
        initFragment(mUri);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_URI, mUri);
    }

    protected abstract void initFragment(Uri uri);

    protected Handler getHandler() {
        return mHandler;
    }

    protected <T extends View> T findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        return false;
    }

    /** 返回键：返回 true 表示已处理。 */
    public boolean onBackPressed() {
        return false;
    }
}
