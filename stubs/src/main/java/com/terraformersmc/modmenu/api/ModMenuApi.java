/*
 * Stand-in for Mod Menu's ModMenuApi: the client's `modmenu` command takes the mod's `modmenu`
 * entrypoint and opens the screen its factory makes.
 */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
