/*
 * Lets a test start the backend from an edited seed: read parses the seed file into a JsonObject,
 * the test changes it, and start writes it to a temp file and starts the server with the seed
 * property pointing there.
 */
package cn.zenrerix.lixin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

/** For tests: the backend stand-in started on a copy of its seed that the test has changed. */
public final class SeedCopy {

    public static JsonObject read() throws IOException {
        // The path is relative, so it resolves against the working directory of the test run.
        return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void start(JsonObject seed) throws IOException {
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The property is cleared as soon as start returns, so later BackendServer.start calls do
        // not see this file unless it is set again.
        System.setProperty("lixin.backend.seed", file.getPath());
        BackendServer.start(Integer.getInteger("lixin.backend.port"));
        System.clearProperty("lixin.backend.seed");
    }
}
