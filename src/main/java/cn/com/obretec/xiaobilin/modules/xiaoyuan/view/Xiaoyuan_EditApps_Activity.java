/*
 * Lets the user arrange their own app list: the top grid holds apps delivered by a sticky
 * Event_MyApps, and the bottom grid holds the other apps loaded by getAllApps. The right title
 * text switches both adapters into an edit state. In that state taps do not open apps, and leaving
 * it uploads the top grid's order through postMyApps. The adapters' extra view clicks move items
 * between the grids, and long presses reorder the top grid by dragging. Outside the edit state a
 * tap runs a dispatch on the app's pay, VIP, uc and type fields, ending in a native screen, a
 * binding screen, an installed app or a web view. Requests share the user, organisation and
 * parent's student ids taken from mLogin_object.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_edit_app_Adapter;
import cn.com.obretec.xiaobilin.adapters.Xiaoyuan_edit_tuijian_app_Adapter;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_AppInfo;
import cn.com.obretec.xiaobilin.events.Event_FinishEditApp;
import cn.com.obretec.xiaobilin.events.Event_MyApps;
import cn.com.obretec.xiaobilin.events.Event_UpdateUserInfo;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.AbstractOnRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnMyRecyclerItemClickListener;
import cn.com.obretec.xiaobilin.listeners.OnSomeViewClickListener;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.models.Object_CheckUser;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.models.SystemConfigRsp;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.faxian.view.FaxianAppInfoActivity;
import cn.com.obretec.xiaobilin.modules.faxian.view.Faxian_bang_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterSelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_happy_Activity;
import cn.com.obretec.xiaobilin.modules.web.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.modules.web.X5WebView_Activity;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.model.Model_PostMyApps;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.biaoxian.Xiaoyuan_Biaoxian_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Xiaoyuan_AdminChengji_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Xiaoyuan_StudentChengji_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.dongtai.Xiaoyuan_Dongtai_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing.Xiaoyuan_Kaoqing_Student_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.kaoqing.Xiaoyuan_Kaoqing_Teacher_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.shenghuo.Xiaoyuan_Shenghuo_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongxunlu.Xiaoyuan_LXRMain_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi.Xiaoyuan_Tongzhi_Activity;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye.Xiaoyuan_Zuoye_Activity;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.StringUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Xiaoyuan_EditApps_Activity extends BaseActivity {
    private static final String TAG = "Xiaoyuan_EditApps_Activity";
    private RecyclerView myAppsRecyclerView;
    private RecyclerView recommendRecyclerView;
    /**
     * Holds the list from the last Event_MyApps, replaced rather than merged on each event.
     * getAllApps compares app names against it to decide which server apps belong in the bottom
     * grid. It starts empty, so before any event arrives every server app is offered.
     */
    private ArrayList<Model_FX_App> myAppsList = new ArrayList<>();
    private Xiaoyuan_edit_app_Adapter myAppsAdapter;
    private Xiaoyuan_edit_tuijian_app_Adapter recommendAdapter;
    /**
     * Built in initEvent after the long-press listener is registered. That listener reads it only
     * on a later long press, by which time it has been assigned.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * This TextView doubles as the edit-mode flag. The tap listeners, onBackPressed and initTitle
     * all decide the mode by comparing its text with the wc string resource, so its text must only
     * ever be set to wc or bianji.
     */
    private TextView rightTitleView;
    /**
     * Used only by dealAppInfoData, to fetch a parent's accredit code before a web page opens.
     */
    IUserService userService = new UserServiceImpl();

    /**
     * Final step shared by checkIsNeedPay, checkUcUser and handleHtmlApp once the app record is
     * known. For a parent the page opens from inside the accredit-code callback, so it opens
     * exactly once whether the fetch succeeds or fails. For every other role the code is cleared
     * at once and the page opens straight away.
     */
    private void dealAppInfoData(final Model_FX_App app, final String direction) {
        // Only an exact "y" counts as paid; null, empty or any other value falls through to the
        // web page.
        if (StringUtils.isEquals("y", app.getNeedPay())) {//需要缴费，转到应用详情页
            Intent intent = new Intent();
            intent.putExtra("uid", app.getId());
            intent.putExtra("name", app.getAppName());
            intent.setClass(thisActivity, FaxianAppInfoActivity.class);
            startActivity(intent);
        } else {//否则直接转跳网页
            if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
                userService.getAccreditCode(mLogin_object.getUserId(), new ISimpleJsonCallable<GetAccreditCodeRsp>() {
                    @Override
                    public void onSuccess(GetAccreditCodeRsp response) {
                        app.setP_accredit_code(response.getAccreditCode());
                        goX5WebView(app, direction);
                    }

                    @Override
                    public void onFailed(int errCd, String errMsg) {
                        LogUtils.i("get parent AccreditCode failed...." + errCd + " ,msg:" + errMsg);
                        //获取失败也继续打开网页
                        app.setP_accredit_code(null);
                        goX5WebView(app, direction);
                    }
                });
            } else {
                // Clearing matters because handleHtmlApp passes the adapter's own item object
                // here. A code set on it during an earlier parent session would otherwise stay on
                // the object and be forwarded again by goX5WebView.
                app.setP_accredit_code(null);
                goX5WebView(app, direction);
            }
        }
    }

    /**
     * Decides whether the current user counts as VIP for apps flagged xblVip. The roles teacher,
     * classAdviser and admin always qualify. Otherwise the current student decides: none gives
     * false, isFree "y" gives true, and isVip "y" or "Y" gives true, while isFree is matched only
     * in lower case. Example: a parent whose student has isFree "n" and isVip "Y" gets true; the
     * same parent with no current student gets false.
     */
    private boolean getVip() {
        boolean vip = false;
        StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
        if (TextUtils.equals(mLogin_object.getRole(), "teacher") ||
                TextUtils.equals(mLogin_object.getRole(), "classAdviser") ||
                TextUtils.equals(mLogin_object.getRole(), "admin")) {
            vip = true;
        } else if (null == currentStudent) {
            vip = false;
        } else if (TextUtils.equals(currentStudent.getIsFree(), "y")) {
            vip = true;
        } else if (TextUtils.equals(currentStudent.getIsVip(), "y") || "Y".equals(currentStudent.getIsVip())) {
            vip = true;
        } else {
            vip = false;
        }
        return vip;
    }

    /**
     * Reloads only the bottom grid; the top grid is filled by onMyAppsEvent instead. It is also
     * run again on every Event_UpdateUserInfo.
     */
    private void initData() {
        getAllApps();
    }

    private void initEvent() {
        // The long press starts a drag by hand because isLongPressDragEnabled returns false below.
        // The plain item click is left empty here, since taps are handled through the adapters'
        // own click listeners set further down.
        myAppsRecyclerView.addOnItemTouchListener(new AbstractOnRecyclerItemClickListener(myAppsRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // 长按启动拖拽
                if (vh.getLayoutPosition() == 0 || vh.getLayoutPosition() == 1) {//前两个位置不可拖动
                    return;
                }
                itemTouchHelper.startDrag(vh);
                //获取系统震动服务
                Vibrator vib = (Vibrator) getSystemService("vibrator");
                vib.vibrate(70);//震动70毫秒
            }
        });
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                //不启用默认长按拖动，由长按监听自行启动
                return false;
            }

            // Both grids are built with a GridLayoutManager in initView, so the first branch
            // applies and items move in all four directions. Swiping is off in both branches,
            // which is why onSwiped does nothing.
            @Override
            public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder vh) {
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    // flag如果值是0，相当于这个功能被关闭
                    int dragFlag = ItemTouchHelper.DOWN | ItemTouchHelper.UP
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlag, 0);
                } else {
                    int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    int swipeFlag = 0;
                    return makeMovementFlags(dragFlag, swipeFlag);
                }
            }


            // Called repeatedly while the item is dragged across cells. Returning true tells
            // ItemTouchHelper the move was accepted, so it keeps tracking from the new position.
            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // 得到当拖拽的viewHolder的Position
                int fromPosition = viewHolder.getAdapterPosition();
                // 拿到当前拖拽到的item的Position
                int toPosition = target.getAdapterPosition();
                // Adjacent swaps shift every item in between by one slot instead of exchanging the
                // two ends. Example: from 2 to 5 the swaps are (2,3), (3,4), (4,5), leaving the
                // dragged item at 5 and the former items 3 to 5 at 2 to 4.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(myAppsAdapter.getList(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(myAppsAdapter.getList(), i, i - 1);
                    }
                }
                // The list was already changed in place above, so only the move animation needs
                // notifying, not a full refresh.
                myAppsAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder vh, int dir) {
            }

            // 拖拽时高亮选中项
            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder vh, int actionState) {
                // 不在闲置状态
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // vh is null when the state returns to idle, so the background is changed only
                    // for an active drag. 0xFFCCCCCC is an opaque light grey.
                    vh.itemView.setBackgroundColor(0xFFCCCCCC);
                }
                // The superclass call keeps ItemTouchHelper's own selection handling after the
                // highlight is applied.
                super.onSelectedChanged(vh, actionState);
            }

            // 拖拽停止后执行这个方法,复原
            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder vh) {
                super.clearView(rv, vh);
                // Colour 0 is fully transparent, which undoes the grey from onSelectedChanged once
                // the item is dropped.
                vh.itemView.setBackgroundColor(0);
            }
        });
        //关联itemTouchHelper和RecyclerView
        itemTouchHelper.attachToRecyclerView(myAppsRecyclerView);

        // Tap handler for the top grid. The checks run in order: a negative position or missing
        // item shows the sjyc toast, edit mode ignores the tap, an empty role is refused, and a
        // visitor is offered registration. Only after these does the pay, VIP and type dispatch
        // run.
        OnMyRecyclerItemClickListener listenerMy = new OnMyRecyclerItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                LogUtils.d("position:" + position);
                if (position < 0) {
                    Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    return;
                }
                // While the title shows the wc text the grids are being edited, so a tap must not
                // open the app.
                if (TextUtils.equals(rightTitleView.getText().toString(), getString(R.string.wc))) {
                    return;
                }
                // getItem can return null even for a non-negative position, which the next check
                // turns into the same toast.
                final Model_FX_App item = myAppsAdapter.getItem(position);
                if (item == null) {
                    Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    return;
                }
                UserInfoByTokenService.getCurrentUserClassId(mLogin_object);
                String role = mLogin_object.getRole();
                // Every later branch reads the role, so an empty one is stopped here rather than
                // reaching the role comparisons.
                if (TextUtils.isEmpty(role)) {
                    Toast.makeText(thisActivity, "用戶无角色信息,无法使用该功能模块", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (role.equals("visitor")) {
                    showSureCancelDialog("完善信息即可使用" + item.getAppName(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The registration request is pre-filled from the current login, so
                            // the role-selection screen starts with this user's phone, password
                            // and name. The "2" operation type and the title go along as extras.
                            RegisterReq req = new RegisterReq();
                            req.setMobile(mLogin_object.getPhone());
                            req.setPassword(mLogin_object.getInputPassword());
                            req.setName(mLogin_object.getUserName());
                            Intent intent = new Intent(thisActivity, NewRegisterSelectRoleActivity.class);
                            intent.putExtra("register_req_key", req);
                            intent.putExtra("opration_type_key", "2");
                            intent.putExtra("title", getResources().getString(R.string.perfect_user_login_info));
                            startActivity(intent);
                        }
                    });
                    return;
                }
                // needPay becomes "y" only for an exact "y"; empty, null or any other value
                // becomes "n".
                String needPay = TextUtils.isEmpty(item.getNeedPay()) ? "n" : (TextUtils.equals("y", item.getNeedPay()) ? "y" : "n");
                // The ?: binds more loosely than ||, so the three role checks together pick "n"
                // for staff and needPay otherwise. The dialog therefore shows only for a non-staff
                // user on an app with needPay "y" and xblVip "y" when getVip is false. getVip runs
                // only when xblVip is "y". Example: a parent on such an app whose student has
                // isFree and isVip "n" sees the dialog, while a teacher on the same app does not.
                if (TextUtils.equals("y", TextUtils.equals(mLogin_object.getRole(), "teacher") ||
                        TextUtils.equals(mLogin_object.getRole(), "classAdviser") ||
                        TextUtils.equals(mLogin_object.getRole(), "admin") ? "n" : needPay) &&
                        TextUtils.equals("y", TextUtils.isEmpty(item.getXblVip()) ?
                                "n" : (TextUtils.equals("y", item.getXblVip()) && !getVip()) ? "y" : "n")) {
                    showVIPDialog(item.getAppName());//开通会员
                } else if (!TextUtils.isEmpty(item.getIsUc()) && TextUtils.equals(item.getIsUc(), "1")) {
                    //model -->uc
                    checkUcUser(item.getId(), item.getIsEncrypt(), item.getAppName(), item.getDirection(), item.getHasNav());
                } else if (TextUtils.equals(item.getType(), "educloud")) {
                    // Reached only when isUc is not "1". The uc test comes first, so a uc-flagged
                    // app goes to checkUcUser whatever its type says.
                    checkUser(item.getId(), item.getIsEncrypt(), item.getAppName());
                } else if (TextUtils.equals(item.getType(), "cce")) {
                    // cce and smart apps also carry their native-app fields, because the check
                    // result may launch an installed app instead of a page.
                    checkCCEUser(item.getId(), item.getIsEncrypt(), item.getAppName(), item.getAppType(), item.getPackageName(), item.getAndroidAddress(), item.getDirection());
                } else if (TextUtils.equals(item.getType(), "smart")) {
                    checkSMARTUser(item.getId(), item.getIsEncrypt(), item.getAppName(), item.getAppType(), item.getPackageName(), item.getAndroidAddress());
                } else if (TextUtils.equals(item.getType(), "recommend")) {
                    String url = item.getUrl();
                    // The item itself is passed along so its url can fill in a server record that
                    // comes back without one.
                    checkIsNeedPay(item.getId(), url, item);
                } else if (TextUtils.equals(item.getType(), "native")) {
                    // Native items open in-app screens chosen mostly by modelKey, though one
                    // branch matches on the app name instead. A native item matching none of them
                    // falls back to a web view with its own url and no orientation argument.
                    if (TextUtils.equals(item.getModelKey(), "task")) {
                        // 跳作业页面
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "schoolNews")) {
                        // 跳动态页面
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Dongtai_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "notice")) {
                        // 跳通知页面
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Tongzhi_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "performance")) {
                        // 跳表现页面
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Biaoxian_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "score")) {
                        // 跳成绩页面
                        if (TextUtils.equals(mLogin_object.getRole(), "student")
                                || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                            Intent intent = new Intent(thisActivity, Xiaoyuan_StudentChengji_Activity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(thisActivity, Xiaoyuan_AdminChengji_Activity.class);
                            startActivity(intent);
                        }
                    } else if (TextUtils.equals(item.getAppName(), "平安校园")) {
                        // 跳考勤
                        if (TextUtils.equals(mLogin_object.getRole(), "student")
                                || TextUtils.equals(mLogin_object.getRole(), "parent")) {

                            Intent intent = new Intent(thisActivity, Xiaoyuan_Kaoqing_Student_Activity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(thisActivity, Xiaoyuan_Kaoqing_Teacher_Activity.class);
                            startActivity(intent);
                        }
                    } else if (TextUtils.equals(item.getModelKey(), "schoolLife")) {
                        // 跳校园生活页面
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Shenghuo_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "addressBook")) {
                        // 跳消息聊天页面--联系人列表
                        Intent intent = new Intent(thisActivity, Xiaoyuan_LXRMain_Activity.class);
                        intent.putExtra("contect", true);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "chat")) {
                        // 跳消息聊天页面--消息列表
                        Intent intent = new Intent(thisActivity, Xiaoyuan_LXRMain_Activity.class);
                        intent.putExtra("contect", false);
                        startActivity(intent);
                    } else {
                        // Passing null here means goX5WebView uses the app's own direction, or
                        // none at all.
                        goX5WebView(item, null);
                    }
                } else if (TextUtils.equals(item.getType(), "directjump")) {
                    // 点击事件跳转一次后台
                    handleHtmlApp(item);
                } else {
                    // Unknown types are only logged, so the tap has no visible effect.
                    LogUtils.d("无匹配项");
                }
            }
        };
        // Tap handler for the bottom grid. It repeats the top grid's dispatch but has no
        // empty-role or visitor checks, so those users go straight to the pay, VIP and type
        // branches.
        OnMyRecyclerItemClickListener listenerRecommend = new OnMyRecyclerItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                LogUtils.d("position:" + position);
                if (position < 0) {
                    Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.equals(rightTitleView.getText().toString(), getString(R.string.wc))) {
                    return;
                }
                // The item comes from the bottom grid's adapter, so the app opened is the one
                // shown there even though it is not in the user's own list.
                final Model_FX_App item = recommendAdapter.getItem(position);
                if (item == null) {
                    Toast.makeText(thisActivity, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                    return;
                }
                String needPay = TextUtils.isEmpty(item.getNeedPay()) ? "n" : (TextUtils.equals("y", item.getNeedPay()) ? "y" : "n");
                if (TextUtils.equals("y", TextUtils.equals(mLogin_object.getRole(), "teacher") ||
                        TextUtils.equals(mLogin_object.getRole(), "classAdviser") ||
                        TextUtils.equals(mLogin_object.getRole(), "admin") ? "n" : needPay) &&
                        TextUtils.equals("y", TextUtils.isEmpty(item.getXblVip()) ?
                                "n" : (TextUtils.equals("y", item.getXblVip()) && !getVip()) ? "y" : "n")) {
                    // Same VIP rule as the top grid: a non-staff user, needPay "y", xblVip "y" and
                    // getVip false.
                    showVIPDialog(item.getAppName());
                } else if (!TextUtils.isEmpty(item.getIsUc()) && TextUtils.equals(item.getIsUc(), "1")) {
                    //model -->uc
                    checkUcUser(item.getId(), item.getIsEncrypt(), item.getAppName(), item.getDirection(), item.getHasNav());
                } else if (TextUtils.equals(item.getType(), "educloud")) {
                    checkUser(item.getId(), item.getIsEncrypt(), item.getAppName());
                } else if (TextUtils.equals(item.getType(), "cce")) {
                    checkCCEUser(item.getId(), item.getIsEncrypt(), item.getAppName(), item.getAppType(), item.getPackageName(), item.getAndroidAddress(), item.getDirection());
                } else if (TextUtils.equals(item.getType(), "smart")) {
                    checkSMARTUser(item.getId(), item.getIsEncrypt(), item.getAppName(), item.getAppType(), item.getPackageName(), item.getAndroidAddress());
                } else if (TextUtils.equals(item.getType(), "recommend")) {
                    String url = item.getUrl();
                    checkIsNeedPay(item.getId(), url, item);
                } else if (TextUtils.equals(item.getType(), "native")) {
                    if (TextUtils.equals(item.getModelKey(), "task")) {
                        // 跳作业页面
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Zuoye_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "schoolNews")) {
                        // 跳动态页面
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Dongtai_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "notice")) {
                        // 跳通知页面
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Tongzhi_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "performance")) {
                        // 跳表现页面
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Biaoxian_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "score")) {
                        // 跳成绩页面
                        if (TextUtils.equals(mLogin_object.getRole(), "student")
                                || TextUtils.equals(mLogin_object.getRole(), "parent")) {
                            Intent intent = new Intent(thisActivity, Xiaoyuan_StudentChengji_Activity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(thisActivity, Xiaoyuan_AdminChengji_Activity.class);
                            startActivity(intent);
                        }
                    } else if (TextUtils.equals(item.getAppName(), "平安校园")) {
                        // 跳考勤
                        if (TextUtils.equals(mLogin_object.getRole(), "student")
                                || TextUtils.equals(mLogin_object.getRole(), "parent")) {

                            Intent intent = new Intent(thisActivity, Xiaoyuan_Kaoqing_Student_Activity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(thisActivity, Xiaoyuan_Kaoqing_Teacher_Activity.class);
                            startActivity(intent);
                        }
                    } else if (TextUtils.equals(item.getModelKey(), "schoolLife")) {
                        // 跳校园生活页面
                        Intent intent = new Intent(thisActivity, Xiaoyuan_Shenghuo_Activity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "addressBook")) {
                        // 跳消息聊天页面--联系人列表
                        Intent intent = new Intent(thisActivity, Xiaoyuan_LXRMain_Activity.class);
                        intent.putExtra("contect", true);
                        startActivity(intent);
                    } else if (TextUtils.equals(item.getModelKey(), "chat")) {
                        // 跳消息聊天页面--消息列表
                        Intent intent = new Intent(thisActivity, Xiaoyuan_LXRMain_Activity.class);
                        intent.putExtra("contect", false);
                        startActivity(intent);
                    } else {
                        goX5WebView(item, null);
                    }
                } else if (TextUtils.equals(item.getType(), "directjump")) {
                    // 点击事件跳转一次后台
                    handleHtmlApp(item);
                } else {
                    // As in the top grid, an unknown type is only logged.
                    LogUtils.d("无匹配项");
                }
            }
        };
        myAppsAdapter.setOnMyRecyclerItemClickListener(listenerMy);
        recommendAdapter.setOnMyRecyclerItemClickListener(listenerRecommend);
        // The adapter's per-item view click on the top grid moves the app to the front of the
        // bottom grid. Both adapters are fully redrawn because every later position shifts.
        myAppsAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read before remove, since afterwards the position would hold the
                // neighbour that slid into it.
                Model_FX_App item = myAppsAdapter.getItem(position);
                myAppsAdapter.remove(position);
                myAppsAdapter.notifyDataSetChanged();
                recommendAdapter.appendToTop(item);
                recommendAdapter.notifyDataSetChanged();
            }
        });
        recommendAdapter.setOnSomeViewClickListener(new OnSomeViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Model_FX_App item = recommendAdapter.getItem(position);
                // The cap is checked before anything is removed, so a refused add leaves both
                // grids unchanged. Example: with 7 apps on top the toast shows and nothing moves;
                // with 6 the app moves and the top grid reaches 7.
                if (myAppsAdapter != null && myAppsAdapter.getList() != null && myAppsAdapter.getList().size() >= 7) {
                    ToastUtils.showShort("最多添加7个应用");
                    return;
                }
                recommendAdapter.remove(position);
                recommendAdapter.notifyDataSetChanged();
                // The added app goes to the front of the top grid, and postMyApps later saves the
                // grid in exactly this displayed order.
                myAppsAdapter.appendToTop(item);
                myAppsAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Both grids use four columns and start with empty lists, because data arrives later from
     * onMyAppsEvent and getAllApps. This must run before initEvent, which attaches listeners to
     * these adapters and recycler views.
     */
    private void initView() {
        initTitle();
        myAppsRecyclerView = (RecyclerView) findViewById(R.id.myapp_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(thisActivity, 4);
        myAppsRecyclerView.setLayoutManager(layoutManager);
        myAppsAdapter = new Xiaoyuan_edit_app_Adapter(new ArrayList(), thisActivity);
        myAppsRecyclerView.setAdapter(myAppsAdapter);
        recommendRecyclerView = (RecyclerView) findViewById(R.id.tuijianapp_rv);
        GridLayoutManager recommendLayoutManager = new GridLayoutManager(thisActivity, 4);
        recommendRecyclerView.setLayoutManager(recommendLayoutManager);
        recommendAdapter = new Xiaoyuan_edit_tuijian_app_Adapter(new ArrayList(), thisActivity);
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    /**
     * Opens the info page with the same uid and name extras that dealAppInfoData uses for paid
     * apps.
     */
    private void openAppInfoActivity(String appId, String appName) {
        Intent intent = new Intent();
        intent.putExtra("uid", appId);
        intent.putExtra("name", appName);
        intent.setClass(thisActivity, FaxianAppInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Starts the web screen after a successful educloud or smart check. The callers put the check
     * result's login name and school id in header1 and header2, and pass null for orientation.
     */
    final void openWebViewActivity(String url, String header1, String header2, String type, String name, String orientation) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("header1", header1);
        intent.putExtra("header2", header2);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("Orientation", orientation);
        intent.setClass(thisActivity, Faxian_jiaoyuyun_Activity.class);
        thisActivity.startActivity(intent);
    }

    /**
     * Asks the server whether the user may open a cce app. It sends model cce with the
     * organisation and user ids. stuId stays empty unless the user is a parent with a current
     * student. Reading the answer is left to CheckUserCallback, which receives every app field it
     * needs to bind, launch an installed app or open a page.
     */
    public void checkCCEUser(String id, String isEncrypt, String appName, String appType, String packageName, String androidAddress, String direction) {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        /*家长时需传当前学生的studentId*/
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (null != currentStudent) {
                stuId = currentStudent.getStudentId();
            }
        }
        // NO_CACHE makes each tap ask the server afresh. tag(this) groups the request under this
        // activity so OkGo can cancel it by that tag.
        OkGo.get("https://www.school-app.example/commonM/CommonFind_checkUser.do?")
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("isNew", "y")
                .params("model", "cce")
                .params("id", id)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new CheckUserCallback(this, thisActivity, Object_CheckUser.class, id, isEncrypt, appType, packageName, androidAddress, appName, direction));
    }

    /**
     * Only the id paybusiness maps to a native screen; any other id does nothing and shows no
     * toast.
     */
    public void checkIsNativeApp(String appId) {
        if (TextUtils.equals(appId, "paybusiness")) {
            //原生模块--缴费
            try {
                // Class.forName needs a fully qualified class name, so the payment list is named
                // with its package. If the lookup fails, the error toast is shown instead.
                Intent intent = new Intent(thisActivity, Class.forName("cn.com.obretec.xiaobilin.modules.xiaoyuan.view.jiaofei.Xiaoyuan_Jiaofei_Activity"));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(thisActivity, "错误模块", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the full app record before opening a recommend app. The server's record, not the
     * tapped item, then decides the outcome in dealAppInfoData through its needPay, and no
     * orientation is passed.
     */
    public void checkIsNeedPay(final String appId, String url, final Model_FX_App originApp) {
        // classAdviser is sent as teacher, as getAllApps and postMyApps also do, so the server
        // sees a single teacher role.
        String role = TextUtils.equals(mLogin_object.getRole(), "classAdviser") ? "teacher" : mLogin_object.getRole();
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (null != currentStudent) {
                stuId = currentStudent.getStudentId();
            }
        }
        OkGo.get("https://www.school-app.example/commonM/CommonFind_queryFindAppInfo.do?")
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("appId", appId)
                .params("isNew", "y")
                .params("role", role)
                .params("stuId", stuId)
                .cacheKey(Constant.CommonFind_queryFindAppInfo)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Model_FX_App>(thisActivity, Model_FX_App.class) {
                    @Override
                    public void onSuccess(final Model_FX_App app, Call call, Response response) {
                        // When the server record has no url, the tapped item's url is copied in,
                        // so dealAppInfoData still has a page to open.
                        if (null != app && app.getUrl() == null) {
                            app.setUrl(originApp.getUrl());
                        }
                        // dialog is provided by AbstractDialogCallback and is closed here before
                        // navigating away.
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        if (null != app) {
                            dealAppInfoData(app, null);
                        } else {
                            Toast.makeText(thisActivity, "空数据", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        // e may be null, so its message is appended only when there is one.
                        Toast.makeText(thisActivity, "数据异常 " + (e != null ? e.getMessage() : ""), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same server check as checkCCEUser but with model smart, and the answer is handled inline.
     * Unbound users go to the binding screen. Native apps are launched if installed or offered for
     * download. Anything else opens in the web screen. The parameters used inside the anonymous
     * callback are never reassigned, which is what lets Java capture them.
     */
    public void checkSMARTUser(String id, String isEncrypt, String appName, final String appType, final String packageName, final String androidAddress) {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        /*家长时需传当前学生的studentId*/
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (null != currentStudent) {
                stuId = currentStudent.getStudentId();
            }
        }
        OkGo.get("https://www.school-app.example/commonM/CommonFind_checkUser.do?")
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("model", "smart")
                .params("isNew", "y")
                .params("id", id)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Object_CheckUser>(thisActivity, Object_CheckUser.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(thisActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(final Object_CheckUser checkUser, Call call, Response response) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        // An unbound account is recognised only when the message text equals the
                        // yhwbd string resource exactly, so the server wording and that resource
                        // must match.
                        if (TextUtils.equals(checkUser.getMsg(), getString(R.string.yhwbd))) {
                            //启用绑定界面
                            Intent intent = new Intent();
                            // String.valueOf turns a null url into the text "null" instead of a
                            // null extra.
                            intent.putExtra("data", String.valueOf(checkUser.getUrl()));
                            intent.putExtra("type", "smart");
                            intent.putExtra("mid", id);
                            intent.putExtra("isEncrypt", isEncrypt);
                            intent.setClass(thisActivity, Faxian_bang_jiaoyuyun_Activity.class);
                            startActivity(intent);
                        } else {
                            // Only an appType of exactly "native" is treated as an installed app;
                            // any other value, including null, opens the page.
                            if (TextUtils.equals(appType, "native")) {
                                //原生应用
                                if (ApkUtils.isAvailable(thisActivity, packageName)) {
                                    //存在该包名的应用
                                    Intent intent = thisActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                                    // The launch intent carries the check result's login name,
                                    // school id and portal url as extras for the installed app.
                                    intent.putExtra("loginName", checkUser.getLoginName());
                                    intent.putExtra("schoolId", checkUser.getSchoolId());
                                    intent.putExtra("portalUrl", checkUser.getPortUrl());
                                    startActivity(intent);
                                } else {
                                    // setCancelable(false) means the dialog closes only through
                                    // its single button. With no androidAddress that button shows
                                    // a toast instead of opening anything.
                                    new AlertDialog.Builder(thisActivity)
                                            .setTitle(R.string.wxtx)
                                            .setMessage(R.string.nhwazcrj)
                                            .setIcon(android.R.drawable.ic_dialog_info)
                                            .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (TextUtils.isEmpty(androidAddress)) {
                                                        Toast.makeText(thisActivity, R.string.wnhqdazdz, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // ACTION_VIEW hands the address to whichever
                                                        // installed app can handle it.
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse(androidAddress));
                                                        startActivity(intent);
                                                    }
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();
                                }
                            } else {
                                //打开H5
                                String url = checkUser.getUrl();
                                String loginName = checkUser.getLoginName();
                                String schoolId = checkUser.getSchoolId();
                                // For web apps the login name and school id are sent as header1
                                // and header2, and orientation is left null.
                                openWebViewActivity(url, loginName, schoolId, "smart", appName, null);
                            }
                        }
                    }
                });

    }

    /**
     * Check for uc-flagged apps on its own endpoint, with the same parameters as the other checks
     * plus model uc. The answer is a full app record, which goes to dealAppInfoData with the
     * direction taken from the tapped item.
     */
    public void checkUcUser(String id, String isEncrypt, String appName, String direction, String hasNav) {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        /*家长时需传当前学生的studentId*/
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (null != currentStudent) {
                stuId = currentStudent.getStudentId();
            }
        }
        OkGo.get("https://www.school-app.example/commonM/CommonFind_checkUcUser.do?")
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("model", "uc")
                .params("isNew", "y")
                .params("id", id)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Model_FX_App>(thisActivity, Model_FX_App.class) {
                    @Override
                    protected void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        // A failure reported by the server shows the server's own result message.
                        ToastUtils.showShort(e.getResultMessage());
                    }

                    @Override
                    public void onSuccess(final Model_FX_App app, Call call, Response response) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        // The record is stamped with the tapped app's id, so the info page or web
                        // view uses that id whatever the response held.
                        app.setId(id);
                        dealAppInfoData(app, direction);
                    }
                });
    }


    /**
     * educloud check: unbound users go to the binding screen with type educloud, and everyone else
     * opens the page in the web screen with the check's login name and school id. Unlike
     * checkSMARTUser there is no installed-app branch.
     */
    public void checkUser(String id, String isEncrypt, String appName) {
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        /*家长时需传当前学生的studentId*/
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (null != currentStudent) {
                stuId = currentStudent.getStudentId();
            }
        }
        OkGo.get("https://www.school-app.example/commonM/CommonFind_checkUser.do?")
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("model", "educloud")
                .params("isNew", "y")
                .params("id", id)
                .params("isEncrypt", isEncrypt)
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkUser")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Object_CheckUser>(thisActivity, Object_CheckUser.class) {
                    @Override
                    protected void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        ToastUtils.showShort(e.getResultMessage());
                    }

                    @Override
                    public void onSuccess(final Object_CheckUser checkUser, Call call, Response response) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        if (TextUtils.equals(checkUser.getMsg(), getString(R.string.yhwbd))) {
                            //启用绑定界面
                            Intent intent = new Intent();
                            intent.putExtra("data", String.valueOf(checkUser.getUrl()));
                            intent.putExtra("type", "educloud");
                            intent.putExtra("mid", id);
                            intent.putExtra("isEncrypt", isEncrypt);
                            intent.setClass(thisActivity, Faxian_bang_jiaoyuyun_Activity.class);
                            startActivity(intent);
                        } else {
                            //打开H5
                            String url = checkUser.getUrl();
                            String loginName = checkUser.getLoginName();
                            String schoolId = checkUser.getSchoolId();
                            openWebViewActivity(url, loginName, schoolId, "educloud", appName, null);
                        }
                    }
                });
    }

    /**
     * Loads every app the user may add and fills the bottom grid with those not already in
     * myAppsList. mLogin_object is refreshed first, so this request and all later taps use the
     * latest stored login. CacheMode.DEFAULT lets OkGo's normal HTTP caching apply under the
     * SchoolApp_queryAppList key, unlike the NO_CACHE checks.
     */
    public void getAllApps() {
        mLogin_object = UserInfoByTokenService.getUserInfo();
        String role = TextUtils.equals(mLogin_object.getRole(), "classAdviser") ? "teacher" : mLogin_object.getRole();
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        /*家长时需传当前学生的studentId*/
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (null != currentStudent) {
                stuId = currentStudent.getStudentId();
            }
        }
        OkGo.get("https://www.school-app.example/schoolM/SchoolApp_queryAppList.do?")
                .params("userId", userId)
                .params("namespace", namespace)
                .params("stuId", stuId)
                .params("role", role)
                .cacheKey(Constant.SchoolApp_queryAppList)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractDialogCallback<JsonArray>(this, JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        // A null or empty answer leaves the bottom grid untouched; only a
                        // non-empty answer clears it and rebuilds it.
                        if (null != jsonArray && jsonArray.size() > 0) {
                            recommendAdapter.clear();
                            List<Model_FX_App> recommendList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                Model_FX_App app = new Gson().fromJson(jsonArray.get(i), Model_FX_App.class);
                                // The two named apps are dropped only when ZIBO's flavor value
                                // equals "xiaobilin"; otherwise every parsed app is kept for the
                                // duplicate check.
                                if (TextUtils.equals(FlavorEnum.ZIBO.getValue(), "xiaobilin")) {
                                    //该渠道去掉通讯录和聊天
                                    if (!TextUtils.equals("通讯录", app.getAppName()) && !TextUtils.equals("聊天", app.getAppName())) {
                                        recommendList.add(app);
                                    }
                                } else {
                                    recommendList.add(app);
                                }
                            }
                            // Apps are matched by app name, not id, against the whole of
                            // myAppsList. Example: with A and B in myAppsList and a server list of
                            // A, C, D, only C and D are added, in server order. The inner loop
                            // does not stop at the first match, but one match is enough to exclude
                            // the app.
                            for (int i = 0; i < recommendList.size(); i++) {
                                boolean isHasThisApp = false;
                                for (Model_FX_App app : myAppsList) {
                                    if (TextUtils.equals(app.getAppName(), recommendList.get(i).getAppName())) {
                                        isHasThisApp = true;
                                    }
                                }
                                if (!isHasThisApp) {
                                    recommendAdapter.add(recommendList.get(i));
                                }
                            }
                        }
                    }
                });
    }

    public String getURLQueryParameter(String URL, String parameter) {
        String result = "";
        if (!TextUtils.isEmpty(URL)) {
            try {
                URL url = new URL(URL);
                String query = url.getQuery();
                String[] arrSplit = query.split("&");
                if (arrSplit != null) {
                    for (int i = 0; i < arrSplit.length; i++) {
                        String str = arrSplit[i];
                        if (str.startsWith(parameter)) {
                            String[] arrSplitEqual = null;
                            arrSplitEqual = str.split("=");
                            if (arrSplitEqual != null && arrSplitEqual.length > 1) {
                                result = arrSplitEqual[1];
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return result;
    }

    /**
     * Overload that opens the X5 web screen from separate values instead of an app record.
     * isHeader becomes "y" or "n", and an empty or null orientation defaults to "1".
     */
    public void goX5WebView(String URL, String accredit_code, String Referer, boolean isHeader, String orientation) {
        Intent intent = new Intent();
        intent.putExtra("URL", URL);
        intent.putExtra("HEADER", isHeader ? "y" : "n");
        intent.putExtra("Orientation", TextUtils.isEmpty(orientation) ? "1" : orientation);
        intent.putExtra("Referer", Referer);
        intent.putExtra("accredit_code", accredit_code);
        intent.setClass(thisActivity, X5WebView_Activity.class);
        thisActivity.startActivity(intent);
    }

    /*点击事件跳转一次后台*/
    protected void handleHtmlApp(final Model_FX_App htmlApp) {
        // Asks the server for the current address of a directjump app. Only the url of the answer
        // is used. It is written onto the tapped item itself, which then goes through
        // dealAppInfoData with its own direction, pay flag and other fields.
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        /*家长时需传当前学生的studentId*/
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (null != currentStudent) {
                stuId = currentStudent.getStudentId();
            }
        }
        OkGo.get("https://www.school-app.example/commonM/CommonFind_checkDirectJump.do?")
                .tag(this)
                .params("namespace", namespace)
                .params("userId", userId)
                .params("id", htmlApp.getId())
                .params("stuId", stuId)
                .cacheKey("CommonFind_checkDirectJump")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractDialogCallback<Model_FX_App>(this, Model_FX_App.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(Xiaoyuan_EditApps_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Model_FX_App data, Call call, Response response) {
                        // A failure while closing the dialog is only logged, so the page still
                        // opens.
                        if (null != dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                LogUtils.w(TAG, e);
                            }
                        }
                        // Overwriting the adapter item's url means the grid keeps the latest
                        // address the server returned.
                        htmlApp.setUrl(data.getUrl());
                        dealAppInfoData(htmlApp, htmlApp.getDirection());
                    }
                });
    }


    @Override
    protected void initTitle() {
        // Sets up the title bar: the left image goes back through onBackPressed, the centre shows
        // qbyy, and the right text starts as bianji. Tapping the right text flips both adapters
        // between status 1 with wc and status 0 with bianji. Going back to bianji also uploads the
        // order at once.
        super.initTitle();
        ImageView leftImage = (ImageView) findViewById(R.id.title_label_leftview);
        leftImage.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                onBackPressed();
            }
        });
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText(R.string.qbyy);
        rightTitleView = (TextView) findViewById(R.id.title_label_rightview);
        rightTitleView.setText(R.string.bianji);
        rightTitleView.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View view) {
                TextView tv = (TextView) view;
                if (TextUtils.equals(getString(R.string.bianji), tv.getText().toString())) {
                    // Both adapters always get the same status, so the two grids never disagree
                    // about the mode.
                    myAppsAdapter.setStatus(1);
                    recommendAdapter.setStatus(1);
                    tv.setText(R.string.wc);
                } else {
                    myAppsAdapter.setStatus(0);
                    recommendAdapter.setStatus(0);
                    tv.setText(R.string.bianji);
                    // The title is reset before the upload, so the screen leaves edit mode even if
                    // the request fails.
                    postMyApps();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In edit mode the user is asked first. The first listener uploads the order and stays on
        // the screen; the second leaves without saving.
        if (TextUtils.equals(rightTitleView.getText().toString(), getString(R.string.wc))) {
            showSureCancelDialog(getString(R.string.nhmybczzsfxzbc), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    postMyApps();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    thisActivity.finish();
                    // Every exit posts a sticky Event_FinishEditApp after finish, so a subscriber
                    // that registers later still receives it.
                    EventBus.getDefault().postSticky(new Event_FinishEditApp());
                }
            });
        } else {
            thisActivity.finish();
            EventBus.getDefault().postSticky(new Event_FinishEditApp());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views, listeners and the first request are all set up before super.onCreate. initEvent
        // needs the adapters from initView, and initData's response fills those adapters.
        setContentView(R.layout.activity_xiaoyuan_edit_apps);
        initView();
        initEvent();
        initData();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed, so the edit-mode prompt also guards the hardware key.
        // Every key returns false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
        }
        return false;
    }

    /**
     * Sticky, so an Event_MyApps posted before this screen subscribes is still delivered. The loop
     * bound is size() - 1, so it adds items 0 to size() - 2: five items give the first four, and
     * one item gives none. myAppsList itself keeps the whole list for getAllApps.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMyAppsEvent(Event_MyApps payload) {
        myAppsList = payload.getItems();
        myAppsAdapter.clear();
        for (int i = 0; i < myAppsList.size() - 1; i++) {
            myAppsAdapter.add(myAppsList.get(i));
        }
    }

    /**
     * A change to the user's info reloads the bottom grid, which picks up the new role,
     * organisation and student because getAllApps reloads mLogin_object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfo(Event_UpdateUserInfo event) {
        initData();
    }


    /**
     * Uploads the top grid in its displayed order. The local myAppsList is the adapter's own list
     * and hides the field of the same name.
     */
    public void postMyApps() {
        ArrayList myAppsList = (ArrayList) myAppsAdapter.getList();
        String role = TextUtils.equals(mLogin_object.getRole(), "classAdviser") ? "teacher" : mLogin_object.getRole();
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        /*家长时需传当前学生的studentId*/
        String stuId = "";
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo currentStudent = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (null != currentStudent) {
                stuId = currentStudent.getStudentId();
            }
        }

        // Each app becomes a Model_PostMyApps with a 1-based sortNum string. Three apps get "1",
        // "2" and "3" in grid order, and each record repeats the namespace, user and student ids.
        ArrayList<Model_PostMyApps> postList = new ArrayList();
        for (int i = 0; i < myAppsList.size(); i++) {
            Model_FX_App app = (Model_FX_App) myAppsList.get(i);
            Model_PostMyApps item = new Model_PostMyApps();
            item.setAppId(app.getId());
            item.setNamespace(namespace);
            item.setUserId(userId);
            item.setSortNum((i + 1) + "");
            item.setStuId(stuId);
            postList.add(item);
        }
        // The whole list travels as one Gson JSON string in the data parameter of a GET request.
        String dataStr = new Gson().toJson(postList);
        OkGo.get("https://www.school-app.example/schoolM/SchoolApp_addToMyApp.do?")
                .params("data", dataStr)
                .params("userId", userId)
                .params("namespace", namespace)
                .params("stuId", stuId)
                .cacheKey(Constant.SchoolApp_addToMyApp)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractDialogCallback<String>(this, String.class) {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response, Call call, Response resp) {
                        // On success the edit state is cleared again. On the path from
                        // onBackPressed this is what leaves edit mode, because that path does not
                        // finish the activity.
                        myAppsAdapter.setStatus(0);
                        recommendAdapter.setStatus(0);
                        rightTitleView.setText(R.string.bianji);
                    }
                });
    }

    /**
     * Tells the user an app needs membership. When JIAXING's flavor value equals "xiaobilin", the
     * dialog leads to NewLoginActivity with role parent. Otherwise students trigger a lookup that
     * VipConfigQueryCallback handles with the app name, and every other role gets a dialog whose
     * confirm goes to VipOrderClickListener.
     */
    public void showVIPDialog(String name) {
        if (TextUtils.equals(FlavorEnum.JIAXING.getValue(), "xiaobilin")) {
            showSureCancelDialog(getString(R.string.xtxx), name + getString(R.string.gnwhyzsjz), getString(R.string.qdl), getString(R.string.qx), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(thisActivity, NewLoginActivity.class);
                    intent.putExtra("ROLE", "parent");
                    startActivity(intent);
                }
            });
        } else {
            if (mLogin_object.getRole().equals("student")) {
                // The config key is "vip_" plus the current organisation id, so each organisation
                // has its own VIP setting.
                OkGo.get("https://www.school-app.example/startM/StartRegisterUser_querySystemConfig.do?")
                        .params("configKey", "vip_" + UserInfoByTokenService.getCurrentOrgId(mLogin_object))
                        .tag(this)
                        .cacheMode(CacheMode.NO_CACHE)
                        .execute(new VipConfigQueryCallback(this, SystemConfigRsp.class, name));
            } else {
                showSureCancelDialog(getString(R.string.xtxx), name + getString(R.string.gnwhyzs), getString(R.string.kthy), getString(R.string.qx), new VipOrderClickListener(this));
            }
        }
    }


    /**
     * Opens an app record in a web screen. An empty url stops here with a toast. The app with id
     * "6" gets Faxian_happy_Activity with only URL and NAME; every other app gets
     * X5WebView_Activity with its header, orientation, VIP, token and accredit extras.
     */
    public void goX5WebView(final Model_FX_App app, String orientation) {
        Intent intent = new Intent();
        String url = app.getUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(thisActivity, "地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("URL", url);
        intent.putExtra("NAME", app.getAppName());
        if (app != null && app.getId() != null && app.getId().equals("6")) {
            intent.setClass(thisActivity, Faxian_happy_Activity.class);
        } else {
            intent.putExtra("HEADER", app.getHasNav());
            // 应用未指定方向时使用传入的方向
            intent.putExtra("Orientation", app.getDirection() != null ? app.getDirection() : orientation);
            intent.putExtra("isPa", app.getIsPa());
            intent.putExtra("Referer", app.getReferer());
            intent.putExtra("isOutVip", app.getIsOutVip());
            intent.putExtra("IsLiveVip", app.getIsLiveVip());
            intent.putExtra("isOutVipPay", app.getIsOutVipPay());

            intent.putExtra("TOKEN", app.getToken());

            intent.putExtra("accredit_code", app.getAccredit_code());
            // p_accredit_code is added only when non-empty, so for non-parents or a failed fetch
            // the web screen finds no such extra.
            if (!StringUtils.isEmpty(app.getP_accredit_code()))
                intent.putExtra("p_accredit_code", app.getP_accredit_code());


            // Because the event is sticky, the web screen still receives the app record when it
            // subscribes after this post.
            if (TextUtils.equals("y", app.getIsOutVip())) {
                //以粘性事件发送app信息
                EventBus.getDefault().postSticky(new Event_AppInfo(app));
            }

            intent.setClass(thisActivity, X5WebView_Activity.class);
        }
        thisActivity.startActivity(intent);
    }
}
