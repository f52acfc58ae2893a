/*
 * Gives group conversation rows their portrait and title from the cached group info, and inherits
 * all other row behavior from PrivateConversationProvider.
 */
package com.zalbera.imsdk.imkit.widget.provider;

import com.zalbera.imsdk.imkit.model.ConversationProviderTag;
import com.zalbera.imsdk.imkit.model.UIConversation;
import com.zalbera.imsdk.imkit.userInfoCache.TeewonUserInfoManager;

@ConversationProviderTag(conversationType = "group", portraitPosition = 1)
public class GroupConversationProvider
        extends PrivateConversationProvider
        implements IContainerItemProvider.ConversationProvider<UIConversation> {

    @Override
    public String getPortraitUri(String groupId) {
        // Returns null when the group is not cached, and otherwise its portrait; the cache is
        // looked up twice.
        return TeewonUserInfoManager.getInstance().getGroupInfo(groupId) == null ? null : TeewonUserInfoManager.getInstance().getGroupInfo(groupId).getPortrait();
    }

    @Override
    public String getTitle(String groupId) {

        // 群信息不在缓存中时，标题显示群 id
        return TeewonUserInfoManager.getInstance().getGroupInfo(groupId) != null ? TeewonUserInfoManager.getInstance().getGroupInfo(groupId).getGroupName() : groupId;
    }
}
