/*
 * Routes incoming chat Text into five runtime windows according to each configured window's match
 * rule, and keeps each window's recent messages and scroll state. A lazily created singleton owns
 * the window list, and each entry reads its settings from ChatSplitConfig.DATA by index. init must
 * run before messages arrive. The lists are copy-on-write, so the renderer iterates a snapshot
 * while messages are appended.
 */
package cn.brironex.xymultichat.manager;

import cn.brironex.xymultichat.config.ChatSplitConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.text.OrderedText;
import net.minecraft.text.Text;

public class ChatSplitManager {
    private static ChatSplitManager instance;

    public final List<RuntimeWindow> runtimeWindows = new CopyOnWriteArrayList<>();

    private ChatSplitManager() { }

    public static ChatSplitManager getInstance() {
        if (instance == null) instance = new ChatSplitManager();
        return instance;
    }

    /**
     * Must run once before messages or drawing, since the list starts empty; a second call would
     * append five more windows.
     */
    public void init() {
        for (int i = 0; i < 5; i++) {
            runtimeWindows.add(new RuntimeWindow(i));
        }

        ClientTickEvents.END_CLIENT_TICK.register((client) -> {
            if (client.getWindow() == null) return;
        });
    }

    /**
     * Copies the message into every window whose rule matches, so one message can land in several
     * windows. It returns true when any window matched, which only enabled windows can do.
     */
    public boolean processMessage(Text message) {
        if (!ChatSplitConfig.DATA.globalEnabled) return false;

        String content = message.getString();
        boolean consumed = false;

        for (RuntimeWindow rw : runtimeWindows) {
            ChatSplitConfig.WindowData config = rw.getConfig();
            if (tryMatch(config, content)) {
                rw.addMessage(message);
                // 只有“启用”(开关打开)的窗口才会拦截消息
                if (config.enabled) {
                    consumed = true;
                }
            }
        }

        return consumed; // 允许外部决定是否向主聊天栏输出
    }

    /**
     * Exclusions run first and win over any include; includes match on a head/ prefix or a plain
     * substring. For "head/[Shop]|not/spam|trade", "[Shop] spam" fails on spam, "buy trade" passes
     * on trade, and "hello" matches nothing. A bare "head/" has an empty prefix and matches every
     * message.
     */
    private boolean tryMatch(ChatSplitConfig.WindowData config, String content) {
        if (!config.enabled || config.matchRule == null || config.matchRule.trim().isEmpty()) {
            return false; // 未开启或者未有任何筛选规则，一律不抓取
        }

        // split takes a regex, hence the escaped pipe; the empty pieces that "||" produces are
        // skipped below.
        String[] rules = config.matchRule.split("\\|");
        boolean matched = false;

        // 优先执行黑名单排除检测
        for (String rule : rules) {
            if (rule.startsWith("not/")) {
                String keyword = rule.substring(4);
                if (!keyword.isEmpty() && content.contains(keyword)) {
                    return false; // 命中黑名单
                }
            }
        }

        // 正向白名单规则检测
        for (String rule : rules) {
            if (!rule.isEmpty() && !rule.startsWith("not/")) {
                if (rule.startsWith("head/")) {
                    String prefix = rule.substring(5);
                    if (content.startsWith(prefix)) {
                        matched = true;
                        break;
                    }
                } else {
                    if (content.contains(rule)) {
                        matched = true;
                        break;
                    }
                }
            }
        }
        
        return matched;
    }

    public static class RuntimeWindow {
        public final int index;
        public final List<ChatMessageEntry> messages = new CopyOnWriteArrayList<>();
        public int scrollOffset = 0;
        public int totalContentHeight = 0;

        public RuntimeWindow(int index) { this.index = index; }

        public ChatSplitConfig.WindowData getConfig() {
            return ChatSplitConfig.DATA.windows.get(index);
        }

        public void addMessage(Text text) {
            messages.add(new ChatMessageEntry(text));
            // Keeps the newest 500 entries by dropping the oldest.
            if (messages.size() > 500) messages.remove(0);
            // A view scrolled by less than 10 pixels snaps back to the newest line; a larger
            // offset stays as it is.
            if (scrollOffset < 10) scrollOffset = 0;
        }
    }
    public static class ChatMessageEntry {
        public final Text message;
        public List<OrderedText> cachedWrappedLines = null; // 单换行切割，给获取 StyleAt 用
        /**
         * Holds the renderer's RenderLine list for the width in lastCachedWidth; the -1 start
         * value forces a wrap on the first draw.
         */
        public Object cachedRenderLines = null;
        public int lastCachedWidth = -1;
        public ChatMessageEntry(Text message) { this.message = message; }
    }
}
