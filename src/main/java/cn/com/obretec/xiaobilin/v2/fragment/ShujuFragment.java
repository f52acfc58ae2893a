/*
 * Shows a web page in a WebView after adding one or two accredit codes, fetched through
 * IUserService, to its query string. lazyLoad runs initData and initEvent only once the views are
 * bound and the fragment is visible. processLoadUrl asks for a code for the current student, or
 * the logged-in user if there is none. For a parent account it then asks for a second code for the
 * parent, and loadDataUrl switches to the web view and starts the load. An empty address or a load
 * error shows a no-data panel instead, and tapping that panel repeats the whole fetch-and-load
 * path.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseFragment;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.v2.view.BaseWebView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbera.service.utils.string.StringUtil;

public class ShujuFragment extends BaseFragment {

    /**
     * Set true by initView once the views are bound; lazyLoad clears it after running initData and
     * initEvent, so these run at most once per inflated view.
     */
    private boolean        isPrepared;
    private boolean        firstVisible = true;


    private Toolbar topToolBar;
    private ImageView topBackIv;
    private TextView topTitleTv;
    private BaseWebView webView;
    private ProgressBar mProgressBar;
    private RelativeLayout myDataNoDataRl;
    private ImageView myDataNoDataIv;
    private TextView myDataNoDataTv;





    private IUserService userService = new UserServiceImpl();


    /**
     * Base page address; null or empty makes processLoadUrl show the no-data panel instead of
     * loading.
     */
    private String dataUrl;

    /**
     * Fragments need a public no-argument constructor to be recreated by the system. dataUrl is
     * held only in the field and is not kept across recreation.
     */
    public ShujuFragment() {
    }

    public ShujuFragment(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public static ShujuFragment instance(String dataUrl) {
        return new ShujuFragment(dataUrl);
    }


    /**
     * Passing "0" falls into the else branch of processShowMyDataView, which shows the web view.
     * The network dialog opened in processLoadUrl is hidden as soon as the load starts, not when
     * the page finishes.
     */
    private void loadDataUrl(String url){
        processShowMyDataView("0");
        webView.loadUrl(url);
        mMainActivity.hideNetWorkDialog();
    }


    private void processLoadUrl(){
        // No address: show the no-data panel and return before the network dialog is shown.
        if (StringUtil.isNull(dataUrl)) {
            processShowMyDataView("1");
            return;
        }
        mMainActivity.showNetWorkDialog();
        // The code is requested for the selected student's id when one exists, otherwise for the
        // logged-in user's own id.
        String userId = mLogin_object.getUserId();
        StudentBaseInfo studentInfo = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if (studentInfo != null) {
            userId = studentInfo.getStudentId();
        }

        userService.getAccreditCode(userId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
            @Override
            public void onSuccess(GetAccreditCodeRsp result) {
                // The reply may arrive after the fragment has left its activity; getActivity is
                // then null and the result is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Touches views, so the work is moved onto the UI thread whatever thread the
                // callback ran on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parent accounts also get a code for the parent's own id; if that second
                        // request fails, only the student's code is added.
                        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                            String parentId = mLogin_object.getUserId();
                            userService.getAccreditCode(parentId, new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                                @Override
                                public void onSuccess(GetAccreditCodeRsp rsp) {
                                    String new_dataUrl = dataUrl;
                                    // The separator depends on whether a query already exists:
                                    // "page?a=1" becomes
                                    // "page?a=1&accredit_code=X&parent_accredit_code=Y", while
                                    // "page" becomes
                                    // "page?accredit_code=X&parent_accredit_code=Y".
                                    if (dataUrl != null && dataUrl.indexOf("?") != -1) {
                                        new_dataUrl = dataUrl + "&accredit_code=" + result.getAccreditCode() + "&parent_accredit_code=" + rsp.getAccreditCode();
                                    } else {
                                        new_dataUrl = dataUrl + "?accredit_code=" + result.getAccreditCode() + "&parent_accredit_code=" + rsp.getAccreditCode();
                                    }
                                    loadDataUrl(new_dataUrl);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    LogUtils.i("get parent AccreditCode failed...." + code + " ,msg:" + msg);

                                    String new_dataUrl = dataUrl;
                                    if (dataUrl != null && dataUrl.indexOf("?") != -1) {
                                        new_dataUrl = dataUrl + "&accredit_code=" + result.getAccreditCode();
                                    } else {
                                        new_dataUrl = dataUrl + "?accredit_code=" + result.getAccreditCode();
                                    }
                                    loadDataUrl(new_dataUrl);
                                }
                            });
                        } else {
                            String new_dataUrl = dataUrl;
                            if (dataUrl != null && dataUrl.indexOf("?") != -1) {
                                new_dataUrl = dataUrl + "&accredit_code=" + result.getAccreditCode();
                            } else {
                                new_dataUrl = dataUrl + "?accredit_code=" + result.getAccreditCode();
                            }
                            loadDataUrl(new_dataUrl);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showShort("获取用户信任码失败");
                loadDataUrl(dataUrl);

            }
        });
    }


    /**
     * "1" (no address) and "2" (load error) both hide the web view and show the no-data panel; any
     * other value shows the web view.
     */
    private void processShowMyDataView(String showType){
        if("1".equals(showType)){
            webView.setVisibility(View.GONE);
            myDataNoDataRl.setVisibility(View.VISIBLE);
        }else if("2".equals(showType)){
            webView.setVisibility(View.GONE);
            myDataNoDataRl.setVisibility(View.VISIBLE);
        }else{
            myDataNoDataRl.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The toolbar is shown only when the finished page's address contains "hasNav=1"; an empty
     * address leaves its visibility unchanged.
     */
    private void processShowTopToolbarView(String url){
        if (StringUtil.isNull(url)) return;

        if(url.contains("hasNav=1")){
            topToolBar.setVisibility(View.VISIBLE);
        }else{
            topToolBar.setVisibility(View.GONE);
        }


    }


    @Override
    public void initData() {
        super.initData();


        processLoadUrl();


    }


    @Override
    public void initEvent() {
        super.initEvent();

        // Goes back only within the web view's history; with no history the tap does nothing.
        topBackIv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                if(webView!=null&&webView.canGoBack()){
                    webView.goBack();
                }
            }
        });

        webView.setCustomWebCallable(new BaseWebView.ICustomWebCallable() {
            @Override
            public void onPageStarted(String url) {

            }

            // After each page finishes, toolbar visibility is set again and a non-empty page title
            // replaces the toolbar text; exceptions are printed so a failed update leaves the
            // callback running.
            @Override
            public void onPageFinished(String url) {
                try {
                    processShowTopToolbarView(url);
                    String pageTitle = webView.getTitle();
                    if(!TextUtils.isEmpty(pageTitle)){
                        topTitleTv.setText(pageTitle);
                    }


                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                // Any load error swaps the page for the no-data panel, whose tap handler retries.
                processShowMyDataView("2");
            }
        });

        // Retrying reruns processLoadUrl, which fetches fresh codes before loading again.
        myDataNoDataRl.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                processLoadUrl();

            }
        });
    }

    @Override
    public View initView() {

        View view=null;

        view = View.inflate(mMainActivity, R.layout.fragment_shuju_layout, null);



        topToolBar = (Toolbar) view.findViewById(R.id.toolbar);
        topBackIv = (ImageView) view.findViewById(R.id.title_label_leftview);
        topTitleTv = (TextView) view.findViewById(R.id.title_label_centerview);



        webView = (BaseWebView) view.findViewById(R.id.shuju_webview);
        webView.initWebViewAttribute();
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView.setLoadProgressBar(mProgressBar);

        webView.setShouldOverideUrl(false);


        myDataNoDataRl = (RelativeLayout) view.findViewById(R.id.rl_my_data_no_data);
        myDataNoDataIv = (ImageView) view.findViewById(R.id.iv_my_data_no_data);
        myDataNoDataTv = (TextView) view.findViewById(R.id.tv_my_data_no_data);



        // The views are marked ready first so lazyLoad can pass its check. If the fragment is not
        // visible yet, nothing loads here and isPrepared stays true for a later lazyLoad call.
        isPrepared = true;
        lazyLoad();
        return view;
    }



    @Override
    protected void lazyLoad() {

        // Both flags are needed. Clearing isPrepared afterwards turns repeated calls into no-ops,
        // so listeners are not attached twice and the page is not loaded twice.
        if(isPrepared&&isVisible){
            initData();
            initEvent();
            isPrepared = false;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
