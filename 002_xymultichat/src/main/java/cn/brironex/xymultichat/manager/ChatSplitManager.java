/*
 * Keeps one process-wide manager holding five runtime windows, each tied by index to the
 * same-numbered WindowData in the config. processMessage runs a message's plain text through every
 * window's match rule and stores the message in each window that matches. It reports whether any
 * enabled window took the message. Each window keeps up to 500 recent messages plus scroll state
 * and per-message wrap caches.
 */
package cn.brironex.xymultichat.manager;

import cn.brironex.xymultichat.config.ChatSplitConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_5481;

public class ChatSplitManager {
    private static ChatSplitManager instance;
    
    // 运行时窗口，每个窗口持有独立的消息记录
    public final List<RuntimeWindow> runtimeWindows = new CopyOnWriteArrayList<>();

    private ChatSplitManager() {
    }

    /**
     * Creates the single instance lazily, without locking; init adds the five windows, so calling
     * it a second time would add five more.
     */
    public static ChatSplitManager getInstance() {
        if (instance == null) {
            instance = new ChatSplitManager();
        }
        return instance;
    }

    public void init() {
        // Window i reads config window i, so this count has to match the five entries
        // ChatSplitConfig keeps.
        for (int i = 0; i < 5; i++) {
            runtimeWindows.add(new RuntimeWindow(i));
        }

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.method_22683() == null) return;
        });
    }

    /**
     * 将消息分发到匹配的窗口
     * @return 如果有已启用的窗口接收了这条消息则返回 true
     */
    public boolean processMessage(class_2561 message) {
        // With the feature off, nothing is stored and false is returned.
        if (!ChatSplitConfig.DATA.globalEnabled) return false;
        
        // Matching uses the flattened string, so formatting does not affect it, but the stored
        // entry keeps the original formatted text.
        String content = message.getString();
        boolean consumed = false;

        // Every window is checked with no early exit, so one message can land in several windows.
        for (RuntimeWindow rw : runtimeWindows) {
            ChatSplitConfig.WindowData config = rw.getConfig();
            
            // 匹配规则查核
            if (tryMatch(config, content)) {
                rw.addMessage(message);
                if (config.enabled) {
                    consumed = true;
                }
            }
        }
        
        return consumed;
    }

    /**
     * Rules are separated by |. Any "not/" keyword found in the content rejects the message first;
     * otherwise a "head/" prefix or a plain substring accepts it. Example:
     * "head/[Guild]|trade|not/spam" accepts "[Guild] hi" and "a trade", and rejects "trade spam".
     * A bare "head/" has an empty prefix and so matches every message.
     */
    private boolean tryMatch(ChatSplitConfig.WindowData config, String content) {
        if (!config.enabled || config.matchRule == null || config.matchRule.trim().isEmpty()) {
            return false; // 空规则不匹配任何消息
        }

        // split takes a regex, hence the escaped pipe; parts are not trimmed, so "a | b" looks for
        // "a " and " b".
        String[] rules = config.matchRule.split("\\|");
        // 先遍历一遍 exclude: (不想要的关键词直接放弃)
        for (String rule : rules) {
            if (rule.startsWith("not/")) {
                String keyword = rule.substring(4);
                if (!keyword.isEmpty() && content.contains(keyword)) return false;
            }
        }
        
        // 再匹配主体 (head/ 或者直接包含)
        for (String rule : rules) {
            if (!rule.isEmpty() && !rule.startsWith("not/")) {
                if (rule.startsWith("head/")) {
                    String prefix = rule.substring(5);
                    if (content.startsWith(prefix)) return true;
                } else {
                    if (content.contains(rule)) return true;
                }
            }
        }
        return false;
    }

    // 运行中的窗口副本
    public static class RuntimeWindow {
        public final int index;
        public final List<ChatMessageEntry> messages = new CopyOnWriteArrayList<>();
        /**
         * The chat screen's scroll handler changes this by 15 per wheel step and clamps it using
         * totalContentHeight and the window height.
         */
        public int scrollOffset = 0;
        public int totalContentHeight = 0;

        public RuntimeWindow(int index) {
            this.index = index;
        }

        public ChatSplitConfig.WindowData getConfig() {
            return ChatSplitConfig.DATA.windows.get(index);
        }

        /**
         * Appends and then trims: the 501st message removes the oldest so the list stays at 500.
         * An offset under 10 snaps to 0, while a reader scrolled further back keeps their place.
         */
        public void addMessage(class_2561 text) {
            messages.add(new ChatMessageEntry(text));
            if (messages.size() > 500) {
                messages.remove(0);
            }
            if (scrollOffset < 10) {
                scrollOffset = 0; // 自动跟底
            }
        }
    }

    // 单条消息及其按宽度缓存的换行结果
    public static class ChatMessageEntry {
        public final class_2561 message;
        
        /**
         * The caches start null, with lastCachedWidth at -1, so the first width seen differs from
         * it.
         */
        public List<class_5481> cachedWrappedLines = null;
        public Object cachedRenderLines = null;
        public int lastCachedWidth = -1;

        public ChatMessageEntry(class_2561 message) {
            this.message = message;
        }
    }
}
