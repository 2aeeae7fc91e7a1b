package cn.brironex.xymultichat;

import static org.junit.Assert.assertTrue;

import cn.brironex.xymultichat.config.ChatSplitConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;

/** Runs the client through the launcher in a child JVM, as the README's start command does. */
public final class ClientRun {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ClientRun() {
    }

    /** Feeds the commands, one a line, and answers all the client printed. */
    public static String run(Path gameDir, String... commands) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.launch.Launcher",
                "--gameDir", gameDir.toString()).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", commands) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return output;
    }

    public static Path configFile(Path gameDir) {
        return gameDir.resolve("config/XYMod/xymultichat.json");
    }

    public static void writeConfig(Path gameDir, ChatSplitConfig.ConfigData data) throws IOException {
        Files.createDirectories(configFile(gameDir).getParent());
        Files.writeString(configFile(gameDir), GSON.toJson(data));
    }

    public static ChatSplitConfig.ConfigData readConfig(Path gameDir) throws IOException {
        return GSON.fromJson(Files.readString(configFile(gameDir)), ChatSplitConfig.ConfigData.class);
    }

    /** Default config with window 1 enabled under a rule. */
    public static ChatSplitConfig.ConfigData windowOne(String rule) {
        ChatSplitConfig.ConfigData data = new ChatSplitConfig.ConfigData();
        data.windows.get(0).enabled = true;
        data.windows.get(0).matchRule = rule;
        return data;
    }

    /** For tests in this JVM: a client without mods or mixins, whose game folder serves the whole run. */
    public static synchronized Path inProcessGameDir() throws IOException {
        if (class_310.method_1551() == null) new class_310(Files.createTempDirectory("xymultichat").toFile());
        return class_310.method_1551().field_1697.toPath();
    }
}
