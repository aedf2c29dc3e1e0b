// Stand-in for the remote ad-config database's root: reads the JSON tree from the file named by
// the system property "adconfig.file" (or the environment variable ADCONFIG_FILE).
package core;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONTokener;

public class AdRoot {
	public Object read() throws Exception {
		String file = System.getProperty("adconfig.file", System.getenv("ADCONFIG_FILE"));
		if (file == null) throw new FileNotFoundException("no ad config file (adconfig.file)");
		return new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue();
	}
}
