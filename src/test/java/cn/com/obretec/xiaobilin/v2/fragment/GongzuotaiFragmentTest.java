/*
 * Seeds one workbench app for the school and signs in as the manager. It then hosts the workbench
 * fragment in a bare activity and marks it visible, as a pager does when it shows a tab. Finally
 * it checks that the app tile appears and that the school entry opens school management.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.modules.wode.MeFixture;
import cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.NewSchoolManageActivity;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The workbench tab (not among the server's tab codes yet), hosted as the main screen hosts its tabs. */
@RunWith(RobolectricTestRunner.class)
public class GongzuotaiFragmentTest extends MeFixture {

    @Test
    public void showsTheManagersControlsAndTheSchoolsApps() throws Exception {
        server.store().setMainBus("10000001", "*", JsonParser.parseString(
                "[{mainBusId:'mb-task',appInfo:{id:'a1',name:'作业',appType:'2',modelKey:'task'}}]").getAsJsonArray());
        signIn(admin);
        BaseActivity host = open(BaseActivity.class);
        GongzuotaiFragment workbench = GongzuotaiFragment.instance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, workbench).commitNow();
        // The visible hint is set after the commit, so the fragment is already attached when it is
        // told it is shown.
        workbench.setUserVisibleHint(true);

        shown(host, "作业");
        tap(shown(host, "我的学校"));
        // The tap on the school entry must start the school management screen.
        next(host, NewSchoolManageActivity.class);
    }
}
