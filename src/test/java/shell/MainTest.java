/*
 * Runs shell.Main in a separate Java process on this test's class path and checks that it stops at
 * a bare "exit" with status 0.
 */
package shell;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.OutputStream;
import org.junit.Test;

public class MainTest {

    @Test
    public void mainRunsTheLoadedShellUntilExit() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging stderr into stdout means any error text would also land in the compared output.
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "shell.Main")
                .redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            // Closing the stream ends the input; the trailing "foo" after "exit" must never
            // produce output.
            in.write("foo\n\nexit now\nexit\nfoo\n".getBytes());
        }
        String output = new String(process.getInputStream().readAllBytes());
        String n = System.lineSeparator();
        // The blank line prints no new prompt, "exit now" is refused, and "exit" prints nothing
        // after its prompt.
        assertEquals("$ No such command: 'foo'" + n + "$ This command can't be executed." + n + "$ ", output);
        assertEquals(0, process.waitFor());
    }
}
