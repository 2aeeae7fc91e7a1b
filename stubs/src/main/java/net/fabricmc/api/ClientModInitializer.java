/*
 * Stand-in for Fabric Loader's ClientModInitializer: the client calls each mod's `client`
 * entrypoint through it once the client instance exists.
 */
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
