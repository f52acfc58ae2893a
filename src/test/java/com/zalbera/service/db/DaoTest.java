/*
 * Exercises the reflection-based DAO layer on SQLite files under the app's files directory. The
 * first test takes rows through insert, query, update and delete via UserDao, using example
 * objects whose non-null fields are the conditions, then reopens the file to see what persisted.
 * The second seeds two databases with an outdated tb_license_info and shows that, once
 * DbCheckUtils holds the expected schema, only the aischool one is rebuilt.
 */
package com.zalbera.service.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.LicenseInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.LicenseInfoDao;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.User;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.UserDao;

import com.zalbera.service.db.manager.DbCheckUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reflection ORM on SQLite: tables from the DAOs, rows from the annotated entities. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    /**
     * Resolves a name under the app's files directory; both tests use it, so the paths given to
     * DaoManagerFactory and to SQLiteDatabase are identical.
     */
    private static String path(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name).getPath();
    }

    /**
     * Every other field is left null, and the DAO calls below ignore null fields, so a user(null,
     * "anna") probe matches on login name alone.
     */
    private static User user(String id, String login) {
        User u = new User();
        u.setUserId(id);
        u.setLoginName(login);
        return u;
    }

    @Test
    public void rowsAreStoredQueriedUpdatedAndDeleted() {
        String db = path("user/user.db");
        UserDao dao = DaoManagerFactory.getDaoManger(db).getDataHelper(UserDao.class, User.class);
        User anna = user("u1", "anna");
        anna.setSchoolName("Nord");
        assertEquals(2, (int) dao.batchInsert(Arrays.asList(anna, user("u2", "ben"))));
        // A second row with userId u1 is refused, and the refusal is reported as -1 rather than
        // thrown.
        assertEquals(-1L, (long) dao.insert(user("u1", "again")));

        User byLogin = user(null, "anna");
        User found = dao.query(byLogin, User.class).get(0);
        assertEquals("u1", found.getUserId());
        assertEquals("Nord", found.getSchoolName());
        User change = new User();
        change.setSchoolName("Sued");
        // The first argument supplies the new values (only schoolName is non-null) and the second
        // the match; the number of changed rows comes back.
        assertEquals(1, dao.update(change, byLogin));
        assertEquals("Sued", dao.query(byLogin, User.class).get(0).getSchoolName());
        assertNull(dao.query(user(null, "ben"), User.class).get(0).getSchoolName());
        assertEquals(1, dao.delete(byLogin));

        DaoManagerFactory.destory(db);
        // After destory the old DAO can no longer write: the insert gives -1, and reopening shows
        // anna did not come back.
        assertEquals(-1L, (long) dao.insert(anna));
        UserDao reopened = DaoManagerFactory.getDaoManger(db).getDataHelper(UserDao.class, User.class);
        List<User> rest = reopened.query(null, User.class);
        assertEquals(1, rest.size());
        assertEquals("ben", rest.get(0).getLoginName());
        DaoManagerFactory.destory(db);
    }

    private static class Schema extends LicenseInfoDao {
        String sql() {
            return createTable();
        }
    }

    @Test
    public void aMismatchedTableIsRebuiltOnlyInTheCheckedDatabase() {
        LicenseInfo info = new LicenseInfo();
        info.setLicenceSeq("dev1");
        info.setResult(LicenseInfo.IS_ALLOWED);
        for (String name : new String[] {"other/logic.db", "aischool/logic.db"}) {
            new File(path(name)).getParentFile().mkdirs();
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path(name), null);
            // Only licenceSeq exists, so a full LicenseInfo row cannot be inserted into this table
            // until it is rebuilt.
            old.execSQL("create table tb_license_info (licenceSeq TEXT PRIMARY KEY)");
            old.close();
        }
        DbCheckUtils.setTableCreateList(Collections.singletonList(new Schema().sql()));
        DbCheckUtils.createMemeryDb();
        try {
            LicenseInfoDao unchecked = DaoManagerFactory.getDaoManger(path("other/logic.db"))
                    .getDataHelper(LicenseInfoDao.class, LicenseInfo.class);
            assertEquals(-1L, (long) unchecked.insert(info));
            assertEquals(0, unchecked.query(info, LicenseInfo.class).size());

            LicenseInfoDao checked = DaoManagerFactory.getDaoManger(path("aischool/logic.db"))
                    .getDataHelper(LicenseInfoDao.class, LicenseInfo.class);
            assertNotEquals(-1L, (long) checked.insert(info));
            assertEquals(LicenseInfo.IS_ALLOWED, checked.query(info, LicenseInfo.class).get(0).getResult());
        } finally {
            new DbCheckUtils().releaseDb();
            DbCheckUtils.setTableCreateList(null);
            DaoManagerFactory.destory(path("other/logic.db"));
            DaoManagerFactory.destory(path("aischool/logic.db"));
        }
    }
}
