/*
 * Exercises the reading module: the home page, news details, the talk of the day, and publishing
 * and deleting the user's own topics. All of it runs against rows that seed() puts into the test
 * server's store. An OkGo interceptor rewrites requests whose path contains /tw-portal/ to the
 * server in the SERVERS preference, so every screen's data comes from that store. home() opens the
 * reading screen and waits for the seeded news title. Each test then checks both the screen and
 * tables such as ydComments, ydFavours, ydVotes, ydTalks and ydVoteOptions, matching user fields
 * against me().
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.adapters.Yuedu_Huati_Toupiao_Adapter;
import cn.com.obretec.xiaobilin.modules.web.DiscoverFixture;
import cn.com.obretec.xiaobilin.testing.Standin;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.v2.activity.YueduActivityV2;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import java.time.Duration;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Reading: home (carousel, channels, news, talk of the day), news comments and likes, votes, my topics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class YueduTest extends DiscoverFixture {

    /**
     * The OkGo instance that already has the interceptor; a later call that gets the same instance
     * skips adding a second one, while a new instance gets its own.
     */
    private static OkGo mapped;

    /**
     * The reading portal (tw-portal) keeps its own host whatever the server setting says; like a
     * hosts entry, this sends that host to the stand-in server of the setting.
     */
    static void portalHostIsTheStandin() {
        if (mapped == OkGo.getInstance()) {
            return;
        }
        mapped = OkGo.getInstance();
        mapped.addInterceptor(chain -> {
            Request r = chain.request();
            if (r.url().encodedPath().contains("/tw-portal/")) {
                // SERVERS is read on each request rather than once, so the address of the current
                // test's server is used.
                String base = AppSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).get("SERVERS");
                // A URL without a query gives null here; the empty string keeps a bare question
                // mark off the new URL.
                String query = r.url().encodedQuery() == null ? "" : "?" + r.url().encodedQuery();
                // Only scheme, host and port change: the encoded path and query are appended
                // unchanged, so a path /tw-portal/a with query x=1 goes to SERVERS followed by
                // /tw-portal/a?x=1.
                r = r.newBuilder().url(HttpUrl.get(base + r.url().encodedPath() + query)).build();
            }
            return chain.proceed(r);
        });
    }

    @Override
    protected void seed() {
        // The interceptor is put in place before any screen opens, so the first home page requests
        // already reach the store.
        portalHostIsTheStandin();
        // One channel; its news n1 is marked for the carousel and carries the title home() waits
        // for.
        add("ydChannels", "{id:'c1',name:'校园',status:'0'}");
        add("ydNews", "{id:'n1',channelId:'c1',carousel:true,title:'春季运动会',thumb:'',body:'<p>三月开赛</p>',author:'教务处',"
                + "source:'实验小学',date:1772323200000,rCount:3}");
        // The recommended talk t1 is the talk of the day, and the two options below belong to it
        // through talkTopicId.
        add("ydTalks", "{id:'t1',userId:'x',talkTitle:'读书心得',talkContent:'分享一本书',createName:'李老师',createDate:'2026-03-02',rCount:5,recommend:true}");
        add("ydVoteOptions", "{id:'v1',talkTopicId:'t1',voteContent:'小说'}");
        add("ydVoteOptions", "{id:'v2',talkTopicId:'t1',voteContent:'科普'}");
        add("ydTopics", "{id:'z1',title:'安全教育',thumb:'',rCount:7,cCount:2,recommend:true}");
    }

    /** The reading screen after its sign-in, with the home page loaded. */
    private YueduActivityV2 home() throws Exception {
        YueduActivityV2 reading = open(YueduActivityV2.class);
        // Advances the main looper's clock by two seconds so posts the home page delays get to run
        // before its content is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(reading.findViewById(R.id.yuedu_container), "春季运动会");
        return reading;
    }

    private String me() {
        // Comments and topics carry the reading module's uid from ydUsers rather than the app's
        // userId, so this maps the signed-in teacher to that uid.
        return server.store().table("ydUsers").first("id", teacher.userId).get("uid").getAsString();
    }

    @Test
    public void newsFromTheHomePageTakeCommentsAndOneLikeEach() throws Exception {
        YueduActivityV2 reading = home();
        View root = reading.findViewById(R.id.yuedu_container);
        await(root, "校园");
        await(root, "读书心得");
        // The tap goes to the title's parent view, the item that opens the news.
        tap((View) find(root, "春季运动会").getParent());
        ZixunDetailsActivity news = launch(ZixunDetailsActivity.class, next(reading, ZixunDetailsActivity.class));
        View page = news.findViewById(android.R.id.content);
        await(page, "春季运动会");

        tap(news.findViewById(R.id.huati_details_fabiao_ll));
        tap(news.findViewById(R.id.sendIv));
        assertEquals(news.getString(R.string.plnrbnwk), ShadowToast.getTextOfLatestToast());
        ((EditText) news.findViewById(R.id.circleEt)).setText("加油！");
        tap(news.findViewById(R.id.sendIv));
        View comments = news.findViewById(R.id.huati_details_pinglun_rv);
        await(comments, "加油！");
        // The comment is the only row in ydComments and points at news n1 through objectId.
        JsonObject comment = server.store().table("ydComments").all().get(0);
        assertEquals("n1", comment.get("objectId").getAsString());
        assertEquals(me(), comment.get("userId").getAsString());

        View row = (View) find(comments, "加油！").getParent();
        // Climbs from the comment text up the view tree until it reaches the row that holds the
        // like button.
        while (row.findViewById(R.id.pinlun_zan_ll) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.pinlun_zan_ll));
        Standin.await(() -> server.store().table("ydFavours").size() == 1);
        // A second like on the same comment is refused with a toast, and the stored likes stay at
        // one.
        tap(row.findViewById(R.id.pinlun_zan_ll));
        assertEquals(news.getString(R.string.zgl), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().table("ydFavours").size());
    }

    @Test
    public void aNewsItemWithTwoThumbnailsShowsInTheNewsList() throws Exception {
        // A second news item with a thumbs array of two names; the test only checks that its title
        // reaches the news list.
        add("ydNews", "{id:'n2',channelId:'c1',title:'两张图片的新闻',thumb:'',thumbs:['a.png','b.png'],body:'<p>图</p>',"
                + "author:'教务处',source:'实验小学',date:1772323200000,rCount:1}");
        YueduActivityV2 reading = home();
        await(reading.findViewById(R.id.yuedu_container), "两张图片的新闻");
    }

    @Test
    public void theTalkOfTheDayTakesOneVote() throws Exception {
        YueduActivityV2 reading = home();
        tap(reading.findViewById(R.id.yd_ht_content_ll));
        HuatiDetailsActivity talk = launch(HuatiDetailsActivity.class, next(reading, HuatiDetailsActivity.class));
        View page = talk.findViewById(android.R.id.content);
        // Voting for the second option needs a confirmation, and the vote is stored with that
        // option's id.
        tap((View) await(page, "科普").getParent());
        confirm();
        Standin.await(() -> server.store().table("ydVotes").size() == 1);
        assertEquals("v2", server.store().table("ydVotes").all().get(0).get("voteOptionId").getAsString());
        // Once the user has voted, tapping another option is refused with a toast and no second
        // vote is stored.
        tap((View) find(page, "小说").getParent());
        assertEquals(talk.getString(R.string.yjtgpl), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store().table("ydVotes").size());
    }

    @Test
    public void aTopicSendsEveryVoteOptionTypedIn() throws Exception {
        home();
        FabuHuatiActivity publish = open(FabuHuatiActivity.class);
        ((EditText) publish.findViewById(R.id.title)).setText("春游去哪");
        ((EditText) publish.findViewById(R.id.content)).setText("请投票");
        tap(publish.findViewById(R.id.fabuhuati_sw));
        RecyclerView options = publish.findViewById(R.id.toupiao_recyclerview);
        // Adds twelve option rows one at a time and types a distinct text into each.
        for (int i = 0; i < 12; i++) {
            tap(publish.findViewById(R.id.fabuhuati_add_btn));
            // Scrolling to the new row and idling the looper lays it out, so its view holder can
            // be found; the tall screen set by @Config leaves room for many rows at once.
            options.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            ((Yuedu_Huati_Toupiao_Adapter.ItemViewHolder) options.findViewHolderForAdapterPosition(i)).toupiaoEt.setText("地点" + i);
        }
        tap(publish.findViewById(R.id.title_label_rightview));
        confirm();
        Standin.await(publish::isFinishing);
        String id = server.store().table("ydTalks").first("talkTitle", "春游去哪").get("id").getAsString();
        // All twelve typed options must be stored under the new talk's id.
        assertEquals(12, server.store().table("ydVoteOptions").where("talkTopicId", id).size());
    }

    @Test
    public void myTopicIsPublishedAndDeleted() throws Exception {
        home();
        FabuHuatiActivity publish = open(FabuHuatiActivity.class);
        // The title is checked before the content: the first tap names the title, and the second,
        // after a title is typed, names the content.
        tap(publish.findViewById(R.id.title_label_rightview));
        assertEquals(publish.getString(R.string.qsrbt), ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.title)).setText("运动会感想");
        tap(publish.findViewById(R.id.title_label_rightview));
        assertEquals(publish.getString(R.string.qsrnr), ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.content)).setText("跑得很开心");
        tap(publish.findViewById(R.id.title_label_rightview));
        confirm();
        Standin.await(publish::isFinishing);
        JsonObject topic = server.store().table("ydTalks").first("talkTitle", "运动会感想");
        // The new topic is stored under the reading uid of the signed-in teacher.
        assertEquals(me(), topic.get("userId").getAsString());

        MyHuatiActivity mine = open(MyHuatiActivity.class);
        // Lets delayed posts of the my-topics screen run before its rows are looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View row = (View) await(mine.findViewById(android.R.id.content), "运动会感想").getParent();
        // Climbs from the topic's title to the row that holds its delete button.
        while (row.findViewById(R.id.ht_del_tv) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.ht_del_tv));
        confirm();
        // The screen finishes once the delete is confirmed, and the topic must then be gone from
        // ydTalks.
        Standin.await(mine::isFinishing);
        assertTrue(server.store().table("ydTalks").where("talkTitle", "运动会感想").isEmpty());
    }
}
