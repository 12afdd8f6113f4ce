import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one of the programs in a JVM of its own, as a user starts it, so that a usage error's
 * System.exit ends only that JVM.
 */
public class ProgramRun {
	static final String SAMPLES = "src/test/resources/";

	final String output;
	final int exitCode;

	ProgramRun(String... programAndArguments) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		command.addAll(Arrays.asList(programAndArguments));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		output = new String(process.getInputStream().readAllBytes());
		exitCode = process.waitFor();
	}
}
