/*
 * Tests Shell with System.in and System.out swapped for in-memory streams, using an anonymous
 * Shell whose init hook prints a marker. Three "say" commands check that the first refusal passes
 * the next command the arguments unchanged and that dispatch stops at the first success. Commands
 * that refuse or throw check the error lines. A separate test covers hangman drawings and the
 * bounds of the phase number.
 */
package shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

public class ShellTest {

    private static final String N = System.lineSeparator();
    /**
     * The real streams are captured when the test object is built, so restoreStreams can put them
     * back after each test.
     */
    private final InputStream systemIn = System.in;
    private final PrintStream systemOut = System.out;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @After
    public void restoreStreams() {
        System.setIn(systemIn);
        System.setOut(systemOut);
    }

    private Shell shellReading(String input) {
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        // Autoflush lets output.toString() see every write without an explicit flush.
        System.setOut(new PrintStream(output, true));
        Shell shell = new Shell() {
            @Override
            protected void init() {
                // Printing from init shows that Shell calls this hook before it prints the first
                // prompt.
                format("init%n");
            }
        };
        shell.addCommand(new Command("say") {
            @Override
            public boolean execute(String... args) {
                // Changing args here must not reach the next "say" command, which the test expects
                // to print "a b" as its first argument.
                args[0] = "changed";
                return false;
            }
        });
        shell.addCommand(new Command("say") {
            @Override
            public boolean execute(String... args) {
                shell.format("%s%n", Arrays.asList(args));
                return true;
            }
        });
        shell.addCommand(new Command("say") {
            @Override
            public boolean execute(String... args) {
                fail("a later command ran after one returned true");
                return true;
            }
        });
        shell.addCommand(new Command("no") {
            @Override
            public boolean execute(String... args) {
                return false;
            }
        });
        shell.addCommand(new Command("boom") {
            @Override
            public boolean execute(String... args) {
                throw new IllegalStateException("bad");
            }
        });
        return shell;
    }

    @Test
    public void readEvalPrintDispatchesEachLine() {
        // Quotes keep "a b" as one argument and turn "" into an empty argument, and the blank line
        // prints no new prompt.
        shellReading("x\n\nsay \"a b\" c \"\"\nboom\nno\n").readEvalPrint();
        assertEquals("init" + N
                + "$ No such command: 'x'" + N
                + "$ [a b, c, ]" + N
                + "$ A java.lang.IllegalStateException has been thrown: bad\n"
                + "$ This command can't be executed." + N
                + "$ ", output.toString());
    }

    @Test
    public void getHangmanDrawsPhasesZeroToFive() throws Exception {
        Shell shell = new Shell();
        assertEquals(String.join(N, "+---+", "|", "|", "|", "|", "|", "+-----"),
                shell.getHangman(0));
        assertEquals(String.join(N, "+---+", "|   |", "|   O", "|  -+-", "|  / \\", "|", "+-----"),
                shell.getHangman(5));
        // Both neighbours of the range 0 to 5 must be refused with a message naming the bad phase.
        for (int phase : new int[]{-1, 6}) {
            try {
                shell.getHangman(phase);
                fail("phase " + phase + " was drawn");
            } catch (Shell.PhaseNumberOutOfBoundsException ex) {
                assertEquals("Phase number is out of bounds (0-5): " + phase, ex.getMessage());
            }
        }
    }
}
