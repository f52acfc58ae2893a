package com.zalbera.imsdk.imkit.mention;

import android.text.Editable;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbera.imsdk.imlib.message.core.MentionedInfo;
import com.zalbera.imsdk.imlib.message.core.MentionedType;
import com.zalbera.imsdk.imlib.model.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊输入框里的 @ 提醒：记录插入的“@名字 ”块（用户 id 和在输入框里的位置），文字改动时跟着移动，
 * 删除键落在块尾时整块删除，发送时生成 MentionedInfo。每个打开的群会话一份。
 */
public class TeewonMentionManager {

    private static final TeewonMentionManager INSTANCE = new TeewonMentionManager();

    /** 一个 @ 块：[start, end) 为它在输入框里的位置。 */
    static class MentionBlock {
        String userId;
        String name;
        int start;
        int end;
    }

    private static class Instance {
        String key;
        EditText editText;
        List<MentionBlock> blocks = new ArrayList<>();
    }

    private final List<Instance> instances = new ArrayList<>();

    public static TeewonMentionManager getInstance() {
        return INSTANCE;
    }

    private static String key(ConversationInfo.ConversationType type, String targetId) {
        return type.getName() + "|" + targetId;
    }

    private Instance find(ConversationInfo.ConversationType type, String targetId) {
        String key = key(type, targetId);
        for (Instance instance : instances) {
            if (instance.key.equals(key)) {
                return instance;
            }
        }
        return null;
    }

    /** 当前（最后打开的）会话。 */
    private Instance current() {
        return instances.isEmpty() ? null : instances.get(instances.size() - 1);
    }

    public void createInstance(ConversationInfo.ConversationType type, String targetId, EditText editText) {
        Instance instance = find(type, targetId);
        if (instance == null) {
            instance = new Instance();
            instance.key = key(type, targetId);
        } else {
            instances.remove(instance);
        }
        instances.add(instance);
        instance.editText = editText;
    }

    public void destroyInstance(ConversationInfo.ConversationType type, String targetId) {
        Instance instance = find(type, targetId);
        if (instance != null) {
            instances.remove(instance);
        }
    }

    /**
     * 在当前会话的输入框光标处插入“@名字 ”并记为 @ 块。
     */
    public void mentionMember(String userId, String name) {
        Instance instance = current();
        if (instance == null || instance.editText == null) {
            return;
        }
        String text = "@" + name + " ";
        int start = Math.max(instance.editText.getSelectionStart(), 0);
        MentionBlock block = new MentionBlock();
        block.userId = userId;
        block.name = name;
        block.start = start;
        block.end = start + text.length();
        instance.editText.getText().insert(start, text);
        instance.blocks.add(block);
        instance.editText.setSelection(block.end);
    }

    /**
     * 输入框文字变化（ConversationFragment.onTextChanged 传来）：插入时 start 为插入位置、count 为插入的字符数；
     * 删除时 start 为被删区间的末尾、count 为负的删除字符数。改到块内部的块失效，块前面的改动使块跟着移动。
     */
    public void onTextEdit(ConversationInfo.ConversationType type, String targetId, int start, int count, String text) {
        Instance instance = find(type, targetId);
        if (instance == null || count == 0) {
            return;
        }
        int editStart = count > 0 ? start : start + count;
        int editEnd = start;
        List<MentionBlock> removed = new ArrayList<>();
        for (MentionBlock block : instance.blocks) {
            if (editEnd <= block.start) {
                block.start += count;
                block.end += count;
            } else if (editStart < block.end) {
                removed.add(block);
            }
        }
        instance.blocks.removeAll(removed);
    }

    /**
     * 删除键：光标正好在一个块的末尾时整块删掉。
     */
    public void onDeleteClick(ConversationInfo.ConversationType type, String targetId, EditText editText, int cursorPos) {
        Instance instance = find(type, targetId);
        if (instance == null) {
            return;
        }
        for (MentionBlock block : instance.blocks) {
            if (block.end == cursorPos) {
                instance.blocks.remove(block);
                Editable text = editText.getText();
                // 留下最后一个字符给删除键本身删掉
                text.delete(block.start, block.end - 1);
                return;
            }
        }
    }

    /**
     * 发送：返回这条消息 @ 到的用户，没有时返回 null；之后清空记录。
     */
    public MentionedInfo onSendButtonClick() {
        Instance instance = current();
        if (instance == null || instance.blocks.isEmpty()) {
            return null;
        }
        List<String> userIds = new ArrayList<>();
        for (MentionBlock block : instance.blocks) {
            if (!userIds.contains(block.userId)) {
                userIds.add(block.userId);
            }
        }
        instance.blocks.clear();
        return new MentionedInfo(MentionedType.PART, userIds);
    }

    /** 当前会话的 @ 块，JSON 数组，存草稿用。 */
    public String getMentionBlockInfo() {
        Instance instance = current();
        JSONArray array = new JSONArray();
        if (instance != null) {
            for (MentionBlock block : instance.blocks) {
                JSONObject object = new JSONObject();
                object.put("userId", block.userId);
                object.put("name", block.name);
                object.put("start", block.start);
                object.put("end", block.end);
                array.add(object);
            }
        }
        return array.toJSONString();
    }

    /** 恢复草稿时把 @ 块放回当前会话。 */
    void restoreMentionBlocks(String blockInfo) {
        Instance instance = current();
        if (instance == null || blockInfo == null) {
            return;
        }
        instance.blocks.clear();
        JSONArray array = JSON.parseArray(blockInfo);
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            MentionBlock block = new MentionBlock();
            block.userId = object.getString("userId");
            block.name = object.getString("name");
            block.start = object.getIntValue("start");
            block.end = object.getIntValue("end");
            instance.blocks.add(block);
        }
    }
}
