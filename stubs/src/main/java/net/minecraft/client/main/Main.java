/*
 * Stand-in for Minecraft's client main: option --gameDir DIR (default the current folder). It
 * creates the client, then reads typed commands from standard input until `quit` or the end.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_310;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        File gameDir = new File(".");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) gameDir = new File(args[i + 1]);
        }
        class_310 client = new class_310(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && client.run(line.trim()); line = in.readLine()) {
            client.tick();
        }
    }
}
