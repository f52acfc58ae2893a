/*
 * Lets a user pick a school during registration, either by a six-character school code (typed,
 * pre-filled from the application or read from a QR scan) or by a paged name search. It then asks
 * the server whether that school allows self-registration before opening teacher verification.
 * onCreate binds the views, wires the click handlers, and then installs the text, key, item and
 * load-more listeners. Every search result goes into the adapter, and processAfterSelect keeps the
 * selected OrgEntity, the adapter's highlighted org id and the next button's background in step.
 * Switching the search mode or clearing the input resets paging, the list and the selection
 * through initSearchModeData.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.modules.register.service.impl.RegisterServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgEntity;
import cn.com.obretec.xiaobilin.modules.wode.model.OrgInfoListRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IOrgService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.OrgServiceImpl;
import cn.com.obretec.xiaobilin.utils.DensityUtil;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.adapter.RegisterSchoolListAdapter;
import cn.com.obretec.xiaobilin.v2.dialog.NoSelfRegisterDialog;
import cn.com.obretec.xiaobilin.v2.popwindow.RegisterChangePop;
import cn.com.obretec.xiaobilin.v2.utils.VLogger;

import com.blankj.utilcode.util.ToastUtils;
import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;
import com.github.zalbevik.recyclerviewutils.common.BaseLoadMoreFooterView;
import com.github.zalbevik.recyclerviewutils.listener.RefreshRecyclerViewListener;
import com.google.zxing.activity.CaptureActivity;

import java.util.ArrayList;

/**
 *  <p/>
 * 注册，选择学校界面，搜索学校列表
 */
public class RegisterSelectSchoolActivityV2 extends BaseActivity {

    //搜索条件变换
    private LinearLayout registerTypeChangeLl;

    /**
     * Shows the label of the current search mode, rewritten by initSearchModeData each time
     * searchMode is applied.
     */
    private TextView registerTypeModeTv;

    /**
     * Holds either a school code or a school name depending on searchMode. Its text watcher drives
     * automatic code lookups and the clear icon.
     */
    private EditText searchContentEt;

    /**
     * Visible only while the input has text; toggled from afterTextChanged and hidden again by the
     * clear action.
     */
    private ImageView clearIv;

    //扫码
    private ImageView scanIv;

    /**
     * Its background only signals whether a school is selected; the click itself is guarded by the
     * null check in processCheckSelfRegister.
     */
    private TextView nextTv;

    //搜索
    private TextView searchTv;

    //列表view
    private WrapperRecyclerView mWrapperRecyclerView;

    //空白view
    private TextView emptyTipTv;

    //adapter
    private RegisterSchoolListAdapter mAdapter;

    //分页
    private Integer pageIndex = 1, perCount = 20, totalCount = 200;

    //服务
    private IOrgService orgService = new OrgServiceImpl();

    //注册service
    private IRegisterService registerService = new RegisterServiceImpl();

    //二维码返回
    public final static int QRCODE_REQUEST_CODE = 5000;

    //1.使用学校码   2.使用学校名称
    private int searchMode = 1;

    //当前的selectOrg
    private OrgEntity mOrgEntity;

    /**
     * 初始化title
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftIv = (ImageView) findViewById(R.id.title_label_leftview);

        // The left title icon acts as back and simply closes this screen.
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.title_label_centerview);
        titleTv.setText(R.string.register_title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data and was started with QRCODE_REQUEST_CODE is
        // handled. The scanned text arrives under the qr_scan_result extra.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == QRCODE_REQUEST_CODE) {
                String content = data.getStringExtra("qr_scan_result");
                processParseQrcode(content);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_select_school_v2_layout);
        // The order matters: initView creates mAdapter and the views that initEvent and initData
        // use, and initData then calls initSearchModeData, which touches those views.
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // Applies the mode 1 labels and clears the input first, so a stored org code written into
        // the field below is not wiped out afterwards.
        initSearchModeData();
        // When the application already holds an org code, it is placed in the input with the
        // cursor at its end and looked up at once.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getOrgCode())) {
            searchContentEt.setText(MyApplication.getInstance().getOrgCode());
            searchContentEt.setSelection(MyApplication.getInstance().getOrgCode().length());
            searchWithOrgCode(MyApplication.getInstance().getOrgCode());
        }
        searchContentEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Releasing Enter runs the same search as the search button. Returning false lets
                // the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    processClickSearch();
                }
                return false;
            }
        });
        searchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In code mode a lookup fires on its own once exactly six characters are present.
                // It is skipped when the text equals the code of the already selected school, so
                // typing the sixth digit of a new code triggers one search, while re-entering the
                // selected code does not. Name mode waits for an explicit search.
                String searchContent = s.toString();
                if (!TextUtils.isEmpty(searchContent) && searchMode == 1) {
                    //首先 检查是否是更改了
                    if (searchContent.length() == 6) {
                        if (mOrgEntity != null) {
                            if (!TextUtils.equals(mOrgEntity.getOrgCode(), searchContent)) {
                                //和当前的选中的不一样了
                                searchWithOrgCode(searchContent);
                            }
                        } else {
                            searchWithOrgCode(searchContent);
                        }
                    }
                } else if (!TextUtils.isEmpty(searchContent) && searchMode == 2) {
                    //检查通过名称，不做任何处理
                }
                // The clear icon follows the current text: hidden when the text is empty, shown
                // otherwise.
                try {
                    String text = searchContentEt.getText().toString();
                    if (text.length() == 0) {
                        clearIv.setVisibility(View.GONE);
                    } else {
                        clearIv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Tapping a row selects that org, moves the highlight, enables the next button and closes
        // the keyboard.
        mAdapter.setOnMyRecyclerItemClickListener(new OnMyRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrgEntity clickOrgEntity = mAdapter.getItem(position);
                processAfterSelect(clickOrgEntity);
                hideKeyboard();
            }
        });
        // Refresh is disabled in initView, so only load more does any work here.
        mWrapperRecyclerView.setRecyclerViewListener(new RefreshRecyclerViewListener() {
            @Override
            public void onRefresh() {


            }

            @Override
            public void onLoadMore(int currentPage, int pageSize) {

                // The footer shows loading while fewer items than totalCount are listed; otherwise
                // it shows the no-more-data view.
                mWrapperRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter.getItemCount() < totalCount) {
                            mAdapter.showLoadMoreView();
                        } else {
                            mAdapter.showNoMoreDataView();
                        }
                    }
                });
                // After a 200 ms delay, the next page of the name search is requested with the
                // current input text. Passing false makes searchWithName advance pageIndex instead
                // of restarting at page 1.
                mWrapperRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载更多反馈
                        if (mAdapter.getItemCount() < totalCount) {
                            String searchName = searchContentEt.getText().toString();
                            //名字搜索
                            searchWithName(searchName, false);
                        }
                    }
                }, 200);

            }
        });
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        registerTypeChangeLl.setOnClickListener(onClickAvoidForceListener);
        searchTv.setOnClickListener(onClickAvoidForceListener);
        clearIv.setOnClickListener(onClickAvoidForceListener);
        scanIv.setOnClickListener(onClickAvoidForceListener);
        nextTv.setOnClickListener(onClickAvoidForceListener);
    }

    /**
     * A shared click handler for the controls bound in initEvent, dispatching by view id.
     */
    private AbstractOnClickAvoidForceListener onClickAvoidForceListener = new AbstractOnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            switch (v.getId()) {
                case R.id.ll_register_type_change:
                    //更换类型
                    RegisterChangePop changePop = new RegisterChangePop(RegisterSelectSchoolActivityV2.this,
                            2, searchMode);
                    changePop.setChangeListener(new RegisterChangePop.IChangeListener() {
                        @Override
                        public void onSelect(int mode) {
                            // Picking a different mode resets the input, paging, list and
                            // selection. Picking the same mode leaves everything as it is.
                            if (searchMode != mode) {
                                searchMode = mode;
                                initSearchModeData();
                            }
                        }
                    });
                    // The popup offsets are given in dp and converted to pixels for the current
                    // screen density.
                    changePop.show(v, DensityUtil.dip2px(RegisterSelectSchoolActivityV2.this, -14),
                            DensityUtil.dip2px(RegisterSelectSchoolActivityV2.this, 2));
                    break;
                case R.id.tv_search_text:
                    //搜索
                    processClickSearch();
                    break;
                case R.id.iv_search_clear:
                    // Clearing also resets paging, the list and the selection through
                    // initSearchModeData, while keeping the current mode.
                    searchContentEt.setText("");
                    clearIv.setVisibility(View.GONE);
                    //点击search_clear按钮，恢复默认状态
                    initSearchModeData();
                    hideKeyboard();
                    break;
                case R.id.iv_scan:
                    // Opens the scanner; its result comes back in onActivityResult under
                    // QRCODE_REQUEST_CODE.
                    Intent openCameraIntent = new Intent(thisActivity, CaptureActivity.class);
                    startActivityForResult(openCameraIntent, QRCODE_REQUEST_CODE);
                    break;
                case R.id.tv_bottom_next:
                    processCheckSelfRegister();
                    break;
            }
        }
    };

    /**
     * 搜索
     */
    private void processClickSearch() {
        // Resets the empty-view text before each search. In code mode, an empty input is rejected
        // inside searchWithOrgCode.
        hideKeyboard();
        emptyTipTv.setText(R.string.school_nodata_tip_text);
        if (searchMode == 1) {
            //通过学校码查询
            searchWithOrgCode(searchContentEt.getText().toString());
        } else if (searchMode == 2) {
            //通过学校名进行查询
            String searchName = searchContentEt.getText().toString();
            if (!TextUtils.isEmpty(searchName)) {
                //先置空
                processAfterSelect(null);
                searchWithName(searchName, true);
            } else {
                ToastUtils.showShort("请输入要搜索的学校名字");
            }
        }
    }

    /**
     * 处理二维码
     *
     * @param content
     */
    private void processParseQrcode(String content) {
        VLogger.i("scan qrcodeData = " + content);
        // The register service extracts the orgCode parameter from the scanned content.
        String orgCode = registerService.handleQRCodeData(content, "orgCode");
        VLogger.i("parse orgCode = " + orgCode);
        // Scanning the code of the school that is already selected does nothing.
        if (mOrgEntity != null && mOrgEntity.getOrgCode().equals(orgCode)) {
            return;
        }
        //搜索
        if (!StringUtils.isEmpty(orgCode)) {
            // Setting the text fires afterTextChanged, which already searches a six-character code
            // in code mode. The explicit search below therefore covers codes of other lengths.
            searchContentEt.setText(orgCode);
            searchContentEt.setSelection(orgCode.length());
            if (orgCode.length() != 6) {
                //搜索
                searchWithOrgCode(orgCode);
            }
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        initTitle();
        registerTypeChangeLl = (LinearLayout) findViewById(R.id.ll_register_type_change);

        registerTypeModeTv = (TextView) findViewById(R.id.tv_register_type_mode);

        searchContentEt = (EditText) findViewById(R.id.et_search_input);

        scanIv = (ImageView) findViewById(R.id.iv_scan);
        clearIv = (ImageView) findViewById(R.id.iv_search_clear);

        searchTv = (TextView) findViewById(R.id.tv_search_text);
        //列表
        mWrapperRecyclerView = (WrapperRecyclerView) findViewById(R.id.recycler_view);
        // A vertical linear layout for the school list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(thisActivity);
        mWrapperRecyclerView.setLayoutManager(layoutManager);
        // The empty view is inflated without a parent and handed to the recycler view. emptyTipTv
        // is kept so its message can be reset before each search.
        View emptyView = getLayoutInflater().inflate(R.layout.register_school_emptyview, null);
        emptyTipTv = (TextView) emptyView.findViewById(R.id.tv_school_empty_text);
        mWrapperRecyclerView.setEmptyView(emptyView);
        //初始化数据
        mAdapter = new RegisterSchoolListAdapter(new ArrayList<OrgEntity>());
        mWrapperRecyclerView.setAdapter(mAdapter);
        mAdapter.setLoadMoreFooterView(new BaseLoadMoreFooterView(this) {
            @Override
            public int getLoadMoreLayoutResource() {
                return R.layout.global_list_load_more;
            }
        });
        // Pull to refresh is turned off, leaving load more as the only list gesture.
        mWrapperRecyclerView.disableRefresh();
        mAdapter.notifyDataSetChanged();

        nextTv = (TextView) findViewById(R.id.tv_bottom_next);
    }

    /**
     * 初始化 搜索的提示
     */
    private void initSearchModeData() {
        // Mode 1 means school code and shows the scan icon. Any other value is treated as a name
        // search, with scanning hidden.
        if (searchMode == 1) {
            registerTypeModeTv.setText(R.string.register_school_type1);
            searchContentEt.setHint(R.string.school_code_get_tip);
            scanIv.setVisibility(View.VISIBLE);

        } else {
            registerTypeModeTv.setText(R.string.register_school_type2);
            searchContentEt.setHint(R.string.school_name_get_tip);
            scanIv.setVisibility(View.GONE);
        }
        //默认空字符串
        searchContentEt.setText("");
        // Paging goes back to page 1 with 20 per page. totalCount returns to its default of 200
        // until a name response supplies the real total.
        pageIndex = 1;
        perCount = 20;
        totalCount = 200;
        mAdapter.clear();
        mOrgEntity = null;

        // Clears the adapter highlight and greys out the next button to match the null selection.
        processAfterSelect(null);
    }


    /**
     * 搜索学校码
     *
     * @param orgCode
     */
    private void searchWithOrgCode(String orgCode) {
        // An empty code ends with a toast and sends no request.
        if (TextUtils.isEmpty(orgCode)) {
            ToastUtils.showShort("请输入要搜索的学校码");
            return;
        }
        // A code lookup yields at most one school. Success replaces the list with it and selects
        // it; failure empties the list and clears the selection.
        orgService.getOrgInfoByOrgCode(orgCode, new ISimpleJsonCallable<OrgEntity>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                VLogger.i("searchWithOrgCode fail--->" + errorCode + " ,msg:" + errorMsg);
                mAdapter.clear();
                processAfterSelect(null);
            }

            @Override
            public void onSuccess(OrgEntity responseResult) {
                VLogger.i("searchWithOrgCode success--->" + responseResult);
                mAdapter.clear();
                mAdapter.add(responseResult);
                processAfterSelect(responseResult);
            }
        });
    }

    /**
     * 按照学校名字搜索
     *
     * @param orgName
     */
    public void searchWithName(String orgName, boolean isOrgNameSearch) {
        // true starts a fresh search on page 1, false asks for the following page. For example,
        // after two load-mores pageIndex is 3.
        if (isOrgNameSearch) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        // Both outcomes go through handOrgInfoListRsp, with a failure passed as null.
        orgService.searchOrgInfoByName(orgName, pageIndex, perCount, new ISimpleJsonCallable<OrgInfoListRsp>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                VLogger.i("searchOrgInfoByName fail--->" + errorCode + " ,msg:" + errorMsg);
                handOrgInfoListRsp(null);
            }

            @Override
            public void onSuccess(OrgInfoListRsp responseResult) {
                VLogger.i("searchOrgInfoByName success--->" + responseResult);
                handOrgInfoListRsp(responseResult);
            }
        });
    }

    /**
     * 处理搜索结果
     *
     * @param rsp
     */
    private void handOrgInfoListRsp(OrgInfoListRsp rsp) {
        if (rsp != null) {
            // The server total replaces totalCount. onLoadMore compares the item count against it
            // to decide whether to keep fetching.
            totalCount = rsp.getTotal();
            // Page 1 replaces the list, while later pages are appended to it.
            if (pageIndex == 1) {
                mAdapter.clear();
            }
            mAdapter.addAll(rsp.getLists());

            // Once the list holds the whole total, for example 20 of 20, load more is turned off
            // and the footer hidden. With 20 of 45 it is re-enabled for the next page.
            if (totalCount <= mAdapter.getItemCount()) {
                mWrapperRecyclerView.loadMoreComplete();
                mWrapperRecyclerView.refreshComplete();
                mWrapperRecyclerView.disableLoadMore();
                mWrapperRecyclerView.hideFooterView();
            } else {
                mWrapperRecyclerView.enableLoadMore();
                mWrapperRecyclerView.refreshComplete();
                mWrapperRecyclerView.loadMoreComplete();
            }

            // When the server reports exactly one match, that school is selected on its own, with
            // no tap needed.
            if (totalCount == 1) {
                processAfterSelect(rsp.getLists().get(0));
            }
        } else {
            // A failed page request rolls pageIndex back, so the next load-more asks for the same
            // page again. For example, a failure on page 3 returns it to 2, and the next attempt
            // increments it to 3. Page 1 is never lowered.
            if (pageIndex > 1) {
                pageIndex--;
            }
            mWrapperRecyclerView.refreshComplete();
            mWrapperRecyclerView.loadMoreComplete();
        }
    }

    /**
     * 处理下一步的跳转
     */
    private void processCheckSelfRegister() {
        // Nothing happens without a selection, which matches the disabled look of the next button.
        if (mOrgEntity == null) {
            return;
        }
        // A selected school without a code is rejected with a toast before any request is sent.
        if (StringUtils.isEmpty(mOrgEntity.getOrgCode())) {
            ToastUtils.showShort("学校码为空");
            return;
        }
        // The network dialog covers the request and is hidden in both callbacks.
        showNetWorkDialog();
        orgService.checkSelfRegister(mOrgEntity.getOrgCode(), new ISimpleJsonCallable<Boolean>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                VLogger.i("checkSelfRegister fail--->" + errorCode + " ,msg:" + errorMsg);
                hideNetWorkDialog();
                // A failure shows the server message only when one was given.
                if (!StringUtils.isEmpty(errorMsg)) {
                    ToastUtils.showShort(errorMsg);
                }
            }

            @Override
            public void onSuccess(Boolean responseResult) {
                VLogger.i("checkSelfRegister success--->" + responseResult);
                hideNetWorkDialog();
                // Only an explicit true moves on to verification. false or null shows
                // NoSelfRegisterDialog instead.
                if (responseResult != null && responseResult) {
                    goTeaVerifyActivity();
                } else {
                    NoSelfRegisterDialog selfRegisterDialog = new NoSelfRegisterDialog(RegisterSelectSchoolActivityV2.this);
                    selfRegisterDialog.show();
                }
            }
        });
    }

    /**
     * 跳转教师验证界面
     */
    private void goTeaVerifyActivity() {
        // Passes the selected school's code under the orgCode extra. The caller has already
        // checked that mOrgEntity is not null.
        Intent intent = new Intent(this, RegisterTeaVerifyActivity.class);
        intent.putExtra("orgCode", mOrgEntity.getOrgCode());
        startActivity(intent);
    }

    /**
     * 选择之后的变换
     *
     * @param orgEntity
     */
    private void processAfterSelect(OrgEntity orgEntity) {
        // Keeps three pieces of selection state together: the adapter highlight by org id, the
        // next-button background, and mOrgEntity. Passing null clears all three. The full notify
        // redraws the rows so the highlight moves. Any exception is printed and otherwise ignored.
        try {
            if (orgEntity != null) {
                mAdapter.setSelectOrgId(orgEntity.getOrgId());
                nextTv.setBackgroundResource(R.drawable.register_next_bg_enable);
            } else {
                mAdapter.setSelectOrgId(null);
                nextTv.setBackgroundResource(R.drawable.register_next_bg_disable);
            }
            //orgCode
            this.mOrgEntity = orgEntity;
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
