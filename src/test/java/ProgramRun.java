import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.rules.TemporaryFolder;

/**
 * Runs one of the programs in a JVM of its own, as a user starts it, so that a usage error's
 * System.exit ends only that JVM.
 */
public class ProgramRun {
	/**
	 * This path is relative, so the tests must run from the project's root folder.
	 */
	static final String SAMPLES = "src/test/resources/";

	final String output;
	final int exitCode;

	ProgramRun(String... programAndArguments) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		command.addAll(Arrays.asList(programAndArguments));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// The output is read before waitFor, so a child that prints much cannot block on a full
		// pipe.
		output = new String(process.getInputStream().readAllBytes());
		exitCode = process.waitFor();
	}

	// Writes a file of the test's own, and gives its path.
	static String write(TemporaryFolder folder, String name, String text) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}
}
