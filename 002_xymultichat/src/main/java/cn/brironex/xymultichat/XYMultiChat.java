/*
 * Client entry point: it loads the chat-split settings from disk first, because the manager's five
 * runtime windows read them, then fills those windows and logs success.
 */
package cn.brironex.xymultichat;

import cn.brironex.xymultichat.config.ChatSplitConfig;
import cn.brironex.xymultichat.manager.ChatSplitManager;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XYMultiChat implements ClientModInitializer {
	public static final String MOD_ID = "xymultichat";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitializeClient() {
		ChatSplitConfig.load();
		ChatSplitManager.getInstance().init();
		LOGGER.info("[XYMultiChat] Loaded successfully!");
	}
}
