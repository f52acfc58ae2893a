/*
 * Keeps memory caches of user, group, group-member and member-list data for display, filling them
 * in the background when a lookup misses. Public getters return cached data at once, or null on a
 * miss, and post a message to a private HandlerThread; handleMessage on that thread reads the
 * local store through TeewonIMClient, falls back to the ITeewonCacheListener, then caches and
 * stores the result and reports it through the listener's update callbacks. A shared request cache
 * marks lookups already in flight, so repeated misses queue one fetch, and a clear-cache message
 * 30 seconds later drops these marks. The set methods queue updates through the same thread, so
 * cache writes and fetches run in posting order on one thread.
 */
package com.zalbera.imsdk.imkit.userInfoCache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.zalbera.imsdk.imkit.cache.TeewonCache;
import com.zalbera.imsdk.imkit.utils.StringUtils;
import com.zalbera.imsdk.imlib.TeewonContext;
import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.callback.ResultCallback;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.model.ConversationInfo;
import com.zalbera.imsdk.imlib.model.GroupInfo;
import com.zalbera.imsdk.imlib.model.GroupMember;
import com.zalbera.imsdk.imlib.model.NullUserInfo;
import com.zalbera.imsdk.imlib.model.UserInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户、群组信息提供者。<br>
 * 负责缓存并提供显示需要的用户、群组相关数据。
 */
public class TeewonUserInfoManager implements Handler.Callback {
    /**
     * Message codes for the worker handler; fetch codes come from the getters, update codes from
     * the set methods, and logout and clear-cache from uninit and the getters' 30 second timer.
     */
    private static final int EVENT_CLEAR_CACHE = 12;

    private static final int EVENT_GET_GROUP_INFO = 3;

    private static final int EVENT_GET_GROUP_MEMBER_LIST = 13;

    private static final int EVENT_GET_GROUP_USER_INFO = 4;

    private static final int EVENT_GET_USER_INFO = 2;

    private static final int EVENT_LOGOUT = 11;

    private static final int EVENT_UPDATE_GROUP_INFO = 9;

    private static final int EVENT_UPDATE_GROUP_MEMBER_LIST = 10;

    private static final int EVENT_UPDATE_GROUP_USER_INFO = 8;

    private static final int EVENT_UPDATE_USER_INFO = 7;

    /**
     * Entry limits passed to each TeewonCache; the request cache uses the 64 limit, so at most
     * that many in-flight marks are held.
     */
    private static final int GROUP_CACHE_MAX_COUNT = 128;

    /**
     * Prefixes for request-cache keys, so a user and a group with the same id get different marks,
     * e.g. id "42" gives "users42" and "groups42".
     */
    private static final String GROUP_MEMBERS_PREFIX = "group_members";

    private static final String GROUP_PREFIX = "groups";

    private static final int PUBLIC_ACCOUNT_CACHE_MAX_COUNT = 64;

    private static final int USER_CACHE_MAX_COUNT = 256;

    private static final String USER_PREFIX = "users";

    /**
     * Fallback data source and receiver of every update callback; null until init, and then fetch
     * misses stay unfilled.
     */
    private ITeewonCacheListener mCacheListener;

    /**
     * Id of the user the caches belong to, set lazily by handleMessage and compared with the
     * connected user on each message.
     */
    private String mUserId;
    private boolean mInitialized;
    /**
     * Flags choosing between cache-and-fetch mode and asking the listener directly; all start true
     * in the constructor.
     */
    private boolean mIsCacheGroupInfo;
    private boolean mIsCacheGroupUserInfo;
    private boolean mIsCacheUserInfo;
    private boolean mIsGroupMemberList;
    private TeewonCache<String, List<GroupMember>> mGroupMemberListCache;
    private TeewonCache<String, ConversationInfo> mGroupCache;
    private TeewonCache<String, GroupMember> mGroupUserInfoCache;
    private Handler mWorkHandler;
    /**
     * In-flight marks: a key is present from the time a getter queues a fetch until the fetch
     * succeeds or the clear-cache message empties the whole map.
     */
    private TeewonCache<String, String> mRequestCache;
    private TeewonCache<String, UserInfo> mUserInfoCache;
    /**
     * Last callback given to getGroupMembers; it is also called with every non-empty list passed
     * to setGroupMemberList.
     */
    private ResultCallback<List<GroupMember>> mGetGroupMembersCallback;
    /**
     * Callbacks waiting on a member-list fetch, keyed by group id; only one is held per group.
     */
    private final Map<String, ResultCallback<List<GroupMember>>> mPendingMemberCallbacks =
            Collections.synchronizedMap(new HashMap<String, ResultCallback<List<GroupMember>>>());

    private Logger logger = Logger.getLogger(TeewonUserInfoManager.class);

    /**
     * The holder class is loaded on first getInstance call, so the instance and its worker thread
     * are created lazily and only once.
     */
    private static class SingletonHolder {
        static TeewonUserInfoManager sInstance = new TeewonUserInfoManager();
    }

    public static TeewonUserInfoManager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Builds every cache before starting the worker thread, so handleMessage never sees a null
     * cache.
     */
    private TeewonUserInfoManager() {
        mIsCacheUserInfo = true;
        mIsCacheGroupInfo = true;
        mIsCacheGroupUserInfo = true;
        mIsGroupMemberList = true;
        mUserInfoCache = new TeewonCache<String, UserInfo>(USER_CACHE_MAX_COUNT);
        mGroupUserInfoCache = new TeewonCache<String, GroupMember>(USER_CACHE_MAX_COUNT);
        mGroupCache = new TeewonCache<String, ConversationInfo>(GROUP_CACHE_MAX_COUNT);
        mRequestCache = new TeewonCache<String, String>(PUBLIC_ACCOUNT_CACHE_MAX_COUNT);
        mGroupMemberListCache = new TeewonCache<String, List<GroupMember>>(GROUP_CACHE_MAX_COUNT);
        // The thread is never quit, so the worker runs for the life of the process.
        HandlerThread ht = new HandlerThread("TeewonUserInfoManager");
        ht.start();
        mWorkHandler = new Handler(ht.getLooper(), this);
        mInitialized = false;
    }

    /**
     * Empties all data caches and the in-flight marks together, so no mark is left for a key whose
     * fetch result is gone.
     */
    private void clearUserInfoCache() {
        if (mUserInfoCache != null) {
            mUserInfoCache.clear();
        }
        if (mGroupCache != null) {
            mGroupCache.clear();
        }
        if (mGroupUserInfoCache != null) {
            mGroupUserInfoCache.clear();
        }
        if (mGroupMemberListCache != null) {
            mGroupMemberListCache.clear();
        }
        mRequestCache.clear();
    }

    /**
     * Key helpers add the type prefix only for the request cache; the data caches use the bare
     * ids.
     */
    private String getCacheGroupId(String groupId) {
        return GROUP_PREFIX + groupId;
    }

    private String getCacheGroupMemberListId(String groupId) {
        return GROUP_MEMBERS_PREFIX + groupId;
    }

    private String getUserCacheKey(String userId) {
        return USER_PREFIX + userId;
    }

    private void insertUserInfoInDB(UserInfo user) {
        TeewonIMClient.getInstance().insertOrReplaceUserInfo(user);
    }

    /**
     * Returns the list previously stored for the group, or null, which the member-list update uses
     * to compare old and new.
     */
    private List<GroupMember> putGroupMemberListInCache(String groupId, List<GroupMember> infoList) {
        if (mGroupMemberListCache != null) {
            return mGroupMemberListCache.put(groupId, infoList);
        }
        return null;
    }

    private void putGroupMemberListInDB(List<GroupMember> infoList) {
        for (GroupMember info : infoList) {
            TeewonIMClient.getInstance().insertOrReplacGroupMember(info);
        }
    }

    /**
     * Keys the cache by user.getUid(), which getUserInfo later looks up by the same raw id;
     * returns the replaced entry.
     */
    private UserInfo putUserInfoInCache(UserInfo user) {
        if (mUserInfoCache != null) {
            return mUserInfoCache.put(user.getUid(), user);
        }
        return null;
    }

    private void putUserInfoInDB(UserInfo user) {
        TeewonIMClient.getInstance().insertOrReplaceUserInfo(user);
    }

    /**
     * Returns a GroupInfo only on a cache hit; on a miss it returns null and the result later
     * reaches the listener's onGroupUpdated.
     */
    public GroupInfo getGroupInfo(String groupId) {
        if (groupId == null) {
            return null;
        }
        logger.i("getGroupInfo : " + groupId);
        GroupInfo groupInfo = null;
        // Caching mode: a hit is rebuilt from the cached ConversationInfo; a miss queues at most
        // one fetch per group while its mark stays.
        if (mIsCacheGroupInfo) {
            ConversationInfo conversationInfo = mGroupCache.get(groupId);
            if (conversationInfo == null) {
                String cacheGroupId = getCacheGroupId(groupId);
                // A non-null mark means a fetch for this group is queued or has not yet succeeded,
                // so no second message is sent.
                String pendingRequest = mRequestCache.get(cacheGroupId);
                if (pendingRequest != null) {
                    // 请求已在进行中
                } else {
                    mRequestCache.put(cacheGroupId, groupId.toString());
                    Message msg = Message.obtain();
                    msg.what = EVENT_GET_GROUP_INFO;
                    msg.obj = groupId;
                    mWorkHandler.sendMessage(msg);
                    // One pending clear-cache message is shared by all getters, so marks are
                    // dropped at most 30 seconds after the first miss that scheduled it.
                    if (!mWorkHandler.hasMessages(EVENT_CLEAR_CACHE)) {
                        mWorkHandler.sendEmptyMessageDelayed(EVENT_CLEAR_CACHE, 30000L);
                    }
                }
            } else {
                // Copies target, name and portrait back out of the ConversationInfo stored by the
                // fetch or update handlers.
                groupInfo = new GroupInfo();
                groupInfo.setTarget(conversationInfo.getTarget());
                groupInfo.setGroupName(conversationInfo.getName());
                groupInfo.setPortrait(conversationInfo.getUri());
            }
        } else if (mCacheListener != null) {
            groupInfo = mCacheListener.getGroupInfo(groupId);
        }
        return groupInfo;
    }

    public void getGroupMembers(String groupId, ResultCallback<List<GroupMember>> callback) {
        // The latest callback is held and also receives lists pushed through setGroupMemberList.
        mGetGroupMembersCallback = callback;
        if (groupId == null) {
            if (callback != null) {
                callback.onError(ResultCode.PARAMETER_ERROR);
            }
            return;
        }
        logger.i("getGroupMembers : " + groupId);

        // On a cache hit the callback runs at once on the caller's thread; on a miss it runs later
        // on the worker thread.
        if (mIsGroupMemberList) {

            List<GroupMember> groupMemberList = mGroupMemberListCache.get(groupId);

            if (groupMemberList == null) {
                String cacheGroupMemberId = getCacheGroupMemberListId(groupId);
                // Stored before the in-flight check, so a second call for the same group while a
                // fetch is pending replaces the first callback and only the latest is invoked.
                mPendingMemberCallbacks.put(groupId, callback);
                String pendingRequest = mRequestCache.get(cacheGroupMemberId);
                if (pendingRequest != null) {
                    // 请求已在进行中
                } else {
                    mRequestCache.put(cacheGroupMemberId, groupId.toString());
                    Message msg = Message.obtain();
                    msg.what = EVENT_GET_GROUP_MEMBER_LIST;
                    msg.obj = groupId;
                    mWorkHandler.sendMessage(msg);
                    if (!mWorkHandler.hasMessages(EVENT_CLEAR_CACHE)) {
                        mWorkHandler.sendEmptyMessageDelayed(EVENT_CLEAR_CACHE, 30000L);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(groupMemberList);
                }
            }
        } else {
            // With list caching off and no listener, the callback is never called.
            if (mCacheListener != null) {

                List<GroupMember> groupMemberList = mCacheListener.getGroupMemberList(groupId);

                if (callback != null) {
                    callback.onSuccess(groupMemberList);
                }
            }
        }
    }

    /**
     * Group-member lookups use the combined key from StringUtils.getKey both as the data-cache key
     * and as the in-flight mark.
     */
    public GroupMember getGroupUserInfo(String groupId, String userId) {
        if (groupId == null || userId == null) {
            return null;
        }
        logger.d("getGroupUserInfo : " + groupId + ", " + userId);

        GroupMember groupMember = null;
        String key = StringUtils.getKey(groupId, userId);
        if (mIsCacheGroupUserInfo) {
            groupMember = mGroupUserInfoCache.get(key);
            if (groupMember == null) {
                String pendingRequest = mRequestCache.get(key);
                if (pendingRequest != null) {
                    // 请求已在进行中
                } else {
                    mRequestCache.put(key, key);
                    Message msg = Message.obtain();
                    msg.what = EVENT_GET_GROUP_USER_INFO;
                    msg.obj = key;
                    mWorkHandler.sendMessage(msg);
                    if (!mWorkHandler.hasMessages(EVENT_CLEAR_CACHE)) {
                        mWorkHandler.sendEmptyMessageDelayed(EVENT_CLEAR_CACHE, 30000L);
                    }
                }
            }
        } else if (mCacheListener != null) {
            groupMember = mCacheListener.getGroupUserInfo(groupId, userId);
        }
        return groupMember;
    }

    /**
     * Reads the portrait from the user cache by member id, so it is null on a first miss while
     * getUserInfo queues the fetch.
     */
    public String getPortraitUri(GroupMember groupMember) {
        String result = null;

        UserInfo userInfo = getUserInfo(groupMember.getMemberId());

        if (userInfo != null) {

            result = userInfo.getPortrait();

        }
        return result;
    }

    /**
     * Same miss handling as getGroupInfo; a miss returns null and the result later reaches
     * onUserInfoUpdated.
     */
    public UserInfo getUserInfo(String userId) {
        logger.i("getUserInfo : " + userId);
        UserInfo userInfo = null;
        if (userId == null) {
            return null;
        }

        if (mIsCacheUserInfo) {
            userInfo = mUserInfoCache.get(userId);
            if (userInfo == null) {
                // The data cache is keyed by the bare id but the mark uses the prefixed id, e.g.
                // "users42" for user "42".
                String cacheUserId = getUserCacheKey(userId);
                String pendingRequest = mRequestCache.get(cacheUserId);
                if (pendingRequest != null) {
                    // 请求已在进行中
                } else {
                    mRequestCache.put(cacheUserId, userId.toString());
                    Message msg = Message.obtain();
                    msg.what = EVENT_GET_USER_INFO;
                    msg.obj = userId;
                    mWorkHandler.sendMessage(msg);
                    if (!mWorkHandler.hasMessages(EVENT_CLEAR_CACHE)) {
                        mWorkHandler.sendEmptyMessageDelayed(EVENT_CLEAR_CACHE, 30000L);
                    }
                }
            }
        } else if (mCacheListener != null) {
            userInfo = mCacheListener.getUserInfo(userId);
        }
        return userInfo;
    }

    /**
     * Runs on the worker thread for every queued fetch, update, logout and clear-cache message.
     */
    @Override
    public boolean handleMessage(Message msg) {

        // While no user is connected every message, logout and clear-cache included, is consumed
        // without doing anything.
        if (mUserId == null) {
            if (TeewonContext.getInstance().getCurrentUserId() == null) {

                logger.i("user hasn't connected, return directly!");

                return true;

            } else {

                mUserId = TeewonContext.getInstance().getCurrentUserId();

                logger.i("userId:" + mUserId);
            }
        } else if (!mUserId.equals(TeewonContext.getInstance().getCurrentUserId())) {
            // When the connected user differs from the last one seen, all caches and marks are
            // dropped before this message is handled, so one user's data is not served to another.
            clearUserInfoCache();
            logger.d("user changed, old userId = " + mUserId + ", current userId = "
                    + TeewonContext.getInstance().getCurrentUserId());

            mUserId = TeewonContext.getInstance().getCurrentUserId();
        }

        // Each fetch case below tries the local store, then the listener, and only on success
        // caches the value, removes its mark and notifies; on failure the mark stays until
        // clear-cache.
        switch (msg.what) {
            case EVENT_GET_USER_INFO: {
                String userId = (String) msg.obj;
                // Local store read first; a listener fetch follows only if this yields nothing, an
                // unusable portrait or a NullUserInfo.
                UserInfo userInfo = TeewonIMClient.getInstance().getUserInfo(userId, null, false);
                // A user with a null portrait is accepted as is; only a non-null portrait is
                // checked.
                if (userInfo != null && userInfo.getPortrait() != null) {
                    String photoUrl = userInfo.getPortrait();
                    boolean validPortrait = true;
                    if (photoUrl.toLowerCase().startsWith("file://")) { // 本地图片文件不存在则视为无效
                        String filePath = photoUrl.substring(7);
                        File file = new File(filePath);
                        validPortrait = file.exists();
                    } else if (photoUrl.equals("")) {
                        validPortrait = false;
                    }
                    if (!validPortrait) {
                        userInfo = null;
                    }
                }
                // A record from the listener is written to the local store, so the next fetch can
                // be served without the listener.
                if (userInfo == null) {
                    // 本地没有相关用户信息存储，出去获取用户信息
                    if (mCacheListener != null) {
                        userInfo = mCacheListener.getUserInfo(userId);
                    }
                    if (userInfo != null) {
                        putUserInfoInDB(userInfo);
                    }
                } else if (userInfo instanceof NullUserInfo) {
                    // 本地存在该用户信息，但是为空信息
                    if (mCacheListener != null) {
                        userInfo = mCacheListener.getUserInfo(userId);
                    }
                    if (userInfo != null) {
                        putUserInfoInDB(userInfo);
                    }
                }

                // If the listener also returns null, nothing is cached and the mark stays, so
                // further getUserInfo calls do not refetch until the next clear-cache.
                if (userInfo != null) {
                    putUserInfoInCache(userInfo);
                    String cacheUserId = getUserCacheKey(userId);

                    // Removing the mark lets later cache evictions trigger a fresh fetch.
                    mRequestCache.remove(cacheUserId);

                    if (mCacheListener != null) {
                        mCacheListener.onUserInfoUpdated(userInfo);
                    }
                }
                break;
            }
            case EVENT_GET_GROUP_INFO: {
                String groupId = (String) msg.obj;
                String cacheGroupId = getCacheGroupId(groupId);

                // Same portrait check as the user case; here an empty portrait skips the check and
                // the record is kept.
                GroupInfo groupInfo = TeewonIMClient.getInstance().getGroupInfo(groupId);
                if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getPortrait())) {
                    String photoUrl = groupInfo.getPortrait();
                    boolean validPortrait = true;
                    if (photoUrl.toLowerCase().startsWith("file://")) { // 本地图片文件不存在则视为无效
                        String filePath = photoUrl.substring(7);
                        File file = new File(filePath);
                        validPortrait = file.exists();
                    } else if (photoUrl.equals("")) {
                        validPortrait = false;
                    }
                    if (!validPortrait) { // 返回了无效图片
                        groupInfo = null;
                    }
                }
                if (groupInfo == null) {
                    // 本地没有GroupInfo信息存储，出去获取群信息
                    if (mCacheListener != null) {
                        groupInfo = mCacheListener.getGroupInfo(groupId);
                    }
                    if (groupInfo != null) {
                        TeewonIMClient.getInstance().insertGroupInfo(groupInfo);
                    }
                }
                // Groups are cached as ConversationInfo of type GROUP, which getGroupInfo converts
                // back.
                if (groupInfo != null) {
                    ConversationInfo conversationInfo = new ConversationInfo(ConversationInfo.ConversationType.GROUP,
                            groupInfo.getTarget());
                    conversationInfo.setName(groupInfo.getGroupName());
                    conversationInfo.setUri(groupInfo.getPortrait());

                    // Stored under the requested groupId, the same key getGroupInfo reads.
                    mGroupCache.put(groupId, conversationInfo);
                    mRequestCache.remove(cacheGroupId);
                    if (mCacheListener != null) {
                        mCacheListener.onGroupUpdated(groupInfo);
                    }
                }
                break;
            }
            case EVENT_GET_GROUP_MEMBER_LIST: {

                String groupId = (String) msg.obj;

                // Member lists are never read from the local store; only the listener supplies
                // them.
                List<GroupMember> groupMemberList = null;

                if (mCacheListener != null) {
                    groupMemberList = mCacheListener.getGroupMemberList(groupId);
                }
                if (groupMemberList != null) {
                    putGroupMemberListInDB(groupMemberList);
                }
                if (groupMemberList != null) {

                    putGroupMemberListInCache(groupId, groupMemberList);

                    String cacheGroupMemberListId = getCacheGroupMemberListId(groupId);

                    mRequestCache.remove(cacheGroupMemberListId);

                    // Removing the callback means each waiting caller is answered once; a later
                    // miss registers again.
                    ResultCallback<List<GroupMember>> pendingCallback = mPendingMemberCallbacks.remove(groupId);
                    if (pendingCallback != null) {
                        pendingCallback.onSuccess(groupMemberList);
                    }
                    if (mCacheListener != null) {
                        mCacheListener.onGroupMemberListUpdated(groupMemberList);
                    }
                }
                break;
            }
            case EVENT_GET_GROUP_USER_INFO: {
                // Recovers group and user ids from the combined key posted by getGroupUserInfo.
                String groupId = StringUtils.getGroupId((String) msg.obj);
                String userId = StringUtils.getUserId((String) msg.obj);
                // A stored member is used as is, with no portrait check as for users and groups.
                GroupMember groupMember = TeewonIMClient.getInstance().getGroupMember(groupId, userId);
                if (groupMember == null) {
                    // 本地没有GroupMember信息存储，出去获取群成员信息
                    if (mCacheListener != null) {
                        groupMember = mCacheListener.getGroupUserInfo(groupId, userId);
                    }
                    if (groupMember != null) {
                        TeewonIMClient.getInstance().insertOrReplacGroupMember(groupMember);
                    }
                }
                if (groupMember != null) {
                    String key = StringUtils.getKey(groupId, userId);
                    mGroupUserInfoCache.put(key, groupMember);
                    mRequestCache.remove(key);
                    if (mCacheListener != null) {
                        mCacheListener.onGroupUserInfoUpdated(groupMember);
                    }
                }
                break;
            }
            case EVENT_UPDATE_USER_INFO: {

                UserInfo userInfo = (UserInfo) msg.obj;
                // The cache is replaced before the check below, so the new value is cached even
                // when the store write and notification are skipped.
                UserInfo oldUserInfo = putUserInfoInCache(userInfo);
                // Skips the store and listener only when the old entry had nickname and portrait
                // and the new one has neither; e.g. old ("Ann", "p.png") and new (null, null) is
                // not written.
                if (oldUserInfo == null || oldUserInfo.getNickName() == null || oldUserInfo.getPortrait() == null || userInfo.getNickName() != null || userInfo.getPortrait() != null) {
                    putUserInfoInDB(userInfo);
                    String cacheUserId = getUserCacheKey(userInfo.getUid());
                    mRequestCache.remove(cacheUserId);
                    if (mCacheListener != null) {
                        mCacheListener.onUserInfoUpdated(userInfo);
                    }
                }
                break;
            }
            case EVENT_UPDATE_GROUP_INFO: {
                GroupInfo groupInfo = (GroupInfo) msg.obj;
                ConversationInfo conversationInfo = new ConversationInfo(ConversationInfo.ConversationType.GROUP,
                        groupInfo.getTarget());
                conversationInfo.setName(groupInfo.getGroupName());
                conversationInfo.setUri(groupInfo.getPortrait());

                // Keyed by the GroupInfo target, so getGroupInfo finds it only when that target
                // equals the group id it is asked for.
                ConversationInfo oldGroupInfo = mGroupCache.put(conversationInfo.getTarget(), conversationInfo);
                // Same rule as users: an update with no name and no URI does not replace a
                // complete stored group, though it already replaced the cache entry.
                if (oldGroupInfo == null || oldGroupInfo.getName() == null || oldGroupInfo.getUri() == null || conversationInfo.getName() != null || conversationInfo.getUri() != null) {
                    String cacheGroupId = getCacheGroupId(groupInfo.getTarget());
                    mRequestCache.remove(cacheGroupId);
                    TeewonIMClient.getInstance().insertGroupInfo(groupInfo);
                    if (mCacheListener != null) {
                        mCacheListener.onGroupUpdated(groupInfo);
                    }
                }
                break;
            }
            case EVENT_UPDATE_GROUP_MEMBER_LIST: {
                List<GroupMember> groupMemberList = (List<GroupMember>) msg.obj;
                // Empty or null lists are ignored, because the group id is taken from the first
                // member.
                if (groupMemberList != null && groupMemberList.size() > 0) {
                    // Calls the last getGroupMembers callback even when it was for another group.
                    if (mGetGroupMembersCallback != null) {
                        mGetGroupMembersCallback.onSuccess(groupMemberList);
                    }
                    List<GroupMember> oldGroupMemberInfo = putGroupMemberListInCache(
                            groupMemberList.get(0).getGroupId(), groupMemberList);
                    // The list here has at least one member, so the last clause always holds and
                    // the store write and notification run for every non-empty update.
                    if (oldGroupMemberInfo == null || oldGroupMemberInfo.size() == 0 || groupMemberList == null
                            || groupMemberList.size() != 0) {

                        putGroupMemberListInDB(groupMemberList);
                        String cacheGroupMemberListId = getCacheGroupMemberListId(groupMemberList.get(0).getGroupId());
                        mRequestCache.remove(cacheGroupMemberListId);
                        if (mCacheListener != null) {
                            mCacheListener.onGroupMemberListUpdated(groupMemberList);
                        }
                    }
                }
                break;
            }
            case EVENT_UPDATE_GROUP_USER_INFO: {
                GroupMember groupMember = (GroupMember) msg.obj;
                // Uses the same combined key as getGroupUserInfo so updates and lookups hit one
                // entry.
                String key = StringUtils.getKey(groupMember.getGroupId(), groupMember.getMemberId());
                GroupMember oldUser = mGroupUserInfoCache.put(key, groupMember);
                // Stores and notifies only for a new member or a changed non-null alias; e.g.
                // "Bob" to "Rob" is written, but an alias going from null to "Rob" only updates
                // the cache.
                if (oldUser == null
                        || (oldUser.getAlias() != null && groupMember.getAlias() != null && !oldUser.getAlias().equals(
                        groupMember.getAlias()))) {
                    mRequestCache.remove(key);
                    TeewonIMClient.getInstance().insertOrReplacGroupMember(groupMember);
                    if (mCacheListener != null) {
                        mCacheListener.onGroupUserInfoUpdated(groupMember);
                    }
                }
                break;
            }
            case EVENT_LOGOUT: {
                // Caches are cleared and the user is reset on the worker thread, so this takes
                // effect only after earlier queued messages run.
                clearUserInfoCache();
                // Resetting the flag lets init accept a new listener once logout has been handled.
                mInitialized = false;

                mUserId = null;
                break;
            }
            case EVENT_CLEAR_CACHE: {
                // Drops only the in-flight marks, so lookups that failed can be retried on their
                // next miss; cached data is kept.
                mRequestCache.clear();
                break;
            }
        }
        // Returning false lets the Handler fall through to its own handleMessage, which has no
        // work here.
        return false;
    }

    /**
     * 初始化。<br>
     * 已初始化时不会重复初始化。
     *
     * @param cacheListener 实现了ITeewonCacheListener接口的 数据提供类对象。
     */
    public void init(ITeewonCacheListener cacheListener) {
        // The first init wins; later calls keep the old listener until uninit's logout message has
        // been handled on the worker thread.
        if (mInitialized) {
            logger.d("TeewonUserInfoManager", "has been init, no need init again");
            return;
        }
        mCacheListener = cacheListener;
        mInitialized = true;
    }

    /**
     * 初始化。<br>
     * 已初始化时不会重复初始化。
     *
     * @param appKey        应用的 appKey，为空时不初始化。
     * @param cacheListener 实现了ITeewonCacheListener接口的 数据提供类对象。
     */
    public void init(String appKey, ITeewonCacheListener cacheListener) {
        // The appKey is only checked for emptiness; an empty one leaves the manager uninitialized.
        if (TextUtils.isEmpty(appKey)) {
            logger.e("init, appkey is null.");
            return;
        }

        if (mInitialized) {
            logger.d("has been init, no need init again");
            return;
        }
        mCacheListener = cacheListener;
        mInitialized = true;
    }

    /**
     * 更新群组信息。
     */
    public void setGroupInfo(GroupInfo groupInfo) {
        // Queued so the cache write happens on the worker thread in order with pending fetches;
        // without caching the listener is told at once on the caller's thread.
        if (mIsCacheGroupInfo) {
            Message msg = Message.obtain();
            msg.what = EVENT_UPDATE_GROUP_INFO;
            msg.obj = groupInfo;
            mWorkHandler.sendMessage(msg);
        } else {
            if (mCacheListener != null) {
                mCacheListener.onGroupUpdated(groupInfo);
            }
        }
    }

    /**
     * 更新群成员列表。
     */
    public void setGroupMemberList(List<GroupMember> groupMemberList) {
        // Gated by the group-user-info flag, not by setIsGroupMemberList.
        if (mIsCacheGroupUserInfo) {
            Message msg = Message.obtain();
            msg.what = EVENT_UPDATE_GROUP_MEMBER_LIST;
            msg.obj = groupMemberList;
            mWorkHandler.sendMessage(msg);
        } else {
            if (mCacheListener != null) {
                mCacheListener.onGroupMemberListUpdated(groupMemberList);
            }
        }
    }

    /**
     * 更新具体群成员信息。
     */
    public void setGroupUserInfo(GroupMember groupMember) {
        if (mIsCacheGroupUserInfo) {
            Message msg = Message.obtain();
            msg.what = EVENT_UPDATE_GROUP_USER_INFO;
            msg.obj = groupMember;
            mWorkHandler.sendMessage(msg);
        } else {
            if (mCacheListener != null) {
                mCacheListener.onGroupUserInfoUpdated(groupMember);
            }
        }
    }

    /**
     * 设置是否缓存群组信息。
     */
    public void setIsCacheGroupInfo(boolean isCacheGroupInfo) {
        this.mIsCacheGroupInfo = isCacheGroupInfo;
    }

    /**
     * 设置是否缓存具体的群成员信息。
     */
    public void setIsCacheGroupUserInfo(boolean isCacheGroupUserInfo) {
        this.mIsCacheGroupUserInfo = isCacheGroupUserInfo;
    }

    /**
     * 设置是否需要缓存用户信息。
     */
    public void setIsCacheUserInfo(boolean isCacheUserInfo) {
        this.mIsCacheUserInfo = isCacheUserInfo;
    }

    /**
     * Chooses whether getGroupMembers uses the member-list cache or asks the listener directly.
     */
    public void setIsGroupMemberList(boolean isGroupMemberList) {
        this.mIsGroupMemberList = isGroupMemberList;
    }

    /**
     * 更新某一个用户的具体信息。
     */
    public void setUserInfo(UserInfo user) {
        // Queued like the other set methods; the change is visible to getUserInfo only after the
        // worker handles it.
        if (mIsCacheUserInfo) {
            Message msg = Message.obtain();
            msg.what = EVENT_UPDATE_USER_INFO;
            msg.obj = user;
            mWorkHandler.sendMessage(msg);
        } else {
            if (mCacheListener != null) {
                mCacheListener.onUserInfoUpdated(user);
            }
        }
    }

    /**
     * 卸载。<br>
     * 清除缓存并重置初始化状态。
     */
    public void uninit() {
        logger.i("uninit");
        // Asynchronous: caches and the listener stay in place until the worker reaches this
        // message, after any earlier queued work.
        mWorkHandler.sendEmptyMessage(EVENT_LOGOUT);
    }
}
