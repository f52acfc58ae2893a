/*
 * Seeds the fake server's dynamics, remarks and goods tables, signs in through the MeFixture
 * helpers, and drives the "my posts" screen. Its tests check three things: a post shows and its
 * comment and like lists open from the title-bar popup menu; a like removed through
 * update2DeleteFavort leaves the screen while the post stays; and an account with no orgId gets a
 * prompt and role selection instead of the list.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MyDongtais;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.register.view.NewRegisterSelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Account;

/** My posts (Wode_Dongtai_Activity) with the comments and likes others gave them. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest extends MeFixture {

    /**
     * Taps the title bar's right view to show the popup, then taps the given button inside the
     * latest popup window Robolectric recorded. The popup has to be showing before its content
     * view can be read, so the two steps must stay in this order.
     */
    private static void menu(Wode_Dongtai_Activity posts, int button) {
        tap(posts, R.id.title_label_rightview);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu.findViewById(button));
    }

    @Test
    public void myPostShowsWithTheCommentAndTheLikeOnIt() throws Exception {
        // One timestamp is shared by the post, its comment and its like, so all three rows carry
        // the same createTime.
        long now = System.currentTimeMillis();
        // The post belongs to the teacher in class c1. The comment and like seeded below point at
        // it through objectId 'd1' and share its namespace 'org1'.
        server.store().table("dynamics").add(json("{id:'d1',namespace:'org1',createOperator:'" + teacher.userId
                + "',content:'今天春游',hasFile:'n',isClassView:'1',classIds:['c1'],classId:'c1',shared:true,createTime:" + now + "}"));
        server.store().table("remarks").add(json("{objectId:'d1',namespace:'org1',content:'照片真好看',createOperator:'"
                + parent.userId + "',name:'小明妈妈',createTime:" + now + "}"));
        server.store().table("goods").add(json("{objectId:'d1',namespace:'org1',createOperator:'" + parent.userId
                + "',user:'小明妈妈',createTime:" + now + "}"));
        signIn(teacher);
        MainActivityNew main = open(MainActivityNew.class);
        shown(main, "王老师");
        tap(main, R.id.wode_dongtai_btn);
        Wode_Dongtai_Activity posts = follow(main, Wode_Dongtai_Activity.class);
        shown(posts, "今天春游");

        // The menu is opened again before each entry because each tap starts another activity,
        // which follow then takes from posts.
        menu(posts, R.id.pinlunBtn);
        shown(follow(posts, Wode_PinlunList_Activity.class), "照片真好看");
        menu(posts, R.id.dianzanBtn);
        shown(follow(posts, Wode_ZanList_Activity.class), "小明妈妈");
    }

    @Test
    public void aLikeTakenBackLeavesTheList() throws Exception {
        server.store().table("dynamics").add(json("{id:'d1',namespace:'org1',createOperator:'" + teacher.userId
                + "',content:'今天春游',hasFile:'n',classIds:['c1'],classId:'c1',shared:true,createTime:1}"));
        server.store().table("goods").add(json("{id:'g1',objectId:'d1',namespace:'org1',createOperator:'" + parent.userId
                + "',user:'小明妈妈',createTime:1}"));
        signIn(teacher);
        Wode_Dongtai_Activity posts = open(Wode_Dongtai_Activity.class);
        shown(posts, "小明妈妈");
        // Removes the like shown at position 0, whose id is the 'g1' seeded above. The liker's
        // name disappearing while the post text stays shows that only the like was dropped.
        posts.update2DeleteFavort(0, "g1");
        await(() -> find(posts.getWindow().getDecorView(), "小明妈妈") == null);
        shown(posts, "今天春游");
    }

    @Test
    public void aVisitorIsAskedToCompleteItsInformationFirst() throws Exception {
        Account visitor = account("guest", "visitor", "游客", null);
        // The test relies on this cleared orgId to reach the information prompt below rather than
        // the posts list.
        visitor.orgId = null;
        signIn(visitor);
        MainActivityNew main = open(MainActivityNew.class);
        shown(main, "游客");
        tap(main, R.id.wode_dongtai_btn);
        confirm("完善信息即可使用该功能");
        next(main, NewRegisterSelectRoleActivity.class);
    }
}
