/*
 * Lets Mod Menu open the settings: its factory passes the current screen as parent to
 * ChatSplitConfig.createConfigScreen.
 */
package cn.brironex.xymultichat.integration;

import cn.brironex.xymultichat.config.ChatSplitConfig;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> ChatSplitConfig.createConfigScreen(parent);
    }
}
