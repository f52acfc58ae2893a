/*
 * Exercises the campus-life screens as a school admin account, added to org1 in @Before. One test
 * posts an entry, reads it back from the "lives" table and then deletes it from the list. The
 * other checks that the send screen refuses in order (title, then content, then kind) and that
 * nothing is stored.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.shenghuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.CampusFixture;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Account;
import standin.server.Table;

/** Campus life: the school's admin posts an entry that shows in the list, then deletes it; what posting checks. */
@RunWith(RobolectricTestRunner.class)
public class ShenghuoTest extends CampusFixture {

    private Account admin;

    @Before
    public void theSchoolsAdmin() {
        admin = server.store().addAccount("zhang", "pw123456", "13900001111", "张校长", "admin");
        admin.orgId = "org1";
        admin.orgName = "实验小学";
    }

    @Test
    public void aLifeEntryIsPostedListedAndDeleted() throws Exception {
        signIn(admin);
        Xiaoyuan_Shenghuo_Activity list = open(Xiaoyuan_Shenghuo_Activity.class);
        tap(list, R.id.title_label_rightview);
        Xiaoyuan_Shenghuo_SendShenghuo_Activity send = follow(list, Xiaoyuan_Shenghuo_SendShenghuo_Activity.class);
        type(send, R.id.title, "本周食谱");
        type(send, R.id.content, "周一红烧肉");
        tap(send, R.id.select_btn);
        // Picking this kind is expected to store lifeType "2" in the entry, as asserted below.
        pick(send.getWindow().getDecorView(), "住宿");
        pause();
        tap(send, R.id.title_label_rightview);
        tap(send, R.id.footer_confirm_button);
        await(send::isFinishing);
        JsonObject stored = server.store().table("lives").all().get(0);
        assertEquals("本周食谱", Table.text(stored, "title"));
        assertEquals("2", Table.text(stored, "lifeType"));

        // The row's tz_class_del deletes after confirmation. The test waits for the store to empty
        // first, and then for the list.
        tap(row(shown(list, "本周食谱")).findViewById(R.id.tz_class_del));
        confirm();
        await(() -> server.store().table("lives").size() == 0);
        await(() -> find(list, "本周食谱") == null);
    }

    @Test
    public void postingNeedsATitleAContentAndAKind() throws Exception {
        signIn(admin);
        Xiaoyuan_Shenghuo_SendShenghuo_Activity send = open(Xiaoyuan_Shenghuo_SendShenghuo_Activity.class);
        tap(send, R.id.title_label_rightview);
        assertTrue(dialogText().contains("请输入生活信息标题"));
        type(send, R.id.title, "本周食谱");
        tap(send, R.id.title_label_rightview);
        assertTrue(dialogText().contains("请输入生活信息内容"));
        type(send, R.id.content, "周一红烧肉");
        tap(send, R.id.title_label_rightview);
        assertTrue(dialogText().contains("请选择生活信息类别"));
        // None of the three refused sends stored an entry.
        assertEquals(0, server.store().table("lives").size());
    }
}
