/*
 * Reads standard input line by line, takes the first token of each line as a command keyword and
 * the rest as arguments, and dispatches them to the commands registered under that keyword.
 * Commands are kept per keyword in registration order, and the first one whose execute returns
 * true wins. The constructor registers a zero-argument exit command, and subclasses can add more
 * in the init hook, which runs once before the first prompt. Commands reach the shell's shared
 * scanner and formatter through format and nextLine, and getHangman draws a six-phase gallows
 * figure.
 */
package shell;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.MatchResult;

public class Shell {

    /**
     * Passed to toArray so the argument list comes back as a String array.
     */
    private final static String[] EMPTY_STRING_ARRAY = new String[0];
    private final static String LINE_SEPARATOR = System.getProperty("line.separator");

    private static class NoSuchCommandException extends Exception {

        private String keyword;

        public NoSuchCommandException(String keyword) {
            super("No such command: '" + keyword + "'");
            this.keyword = keyword;
        }
    }
    /**
     * Several commands may share a keyword; each list keeps them in the order addCommand received
     * them.
     */
    private final Map<String, List<Command>> commands = new HashMap<>();
    private final Scanner in = new Scanner(System.in);
    private final Formatter out = new Formatter(System.out);

    protected static class PhaseNumberOutOfBoundsException extends Exception {

        private int phase;

        public PhaseNumberOutOfBoundsException(int phase) {
            super("Phase number is out of bounds (0-5): " + phase);
            this.phase = phase;
        }

    }

    /**
     * Each phase from 0 to 5 adds one part. Phase 3 gives rope, head and the line "|  -+-" with no
     * legs, and phase 5 adds "|  / \".
     */
    protected final String getHangman(int phase)
            throws PhaseNumberOutOfBoundsException {
        if (phase < 0 || phase > 5) {
            throw new PhaseNumberOutOfBoundsException(phase);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("+---+")
                .append(LINE_SEPARATOR)
                .append("|");
        if (phase > 0) {
            sb.append("   |");
        }
        sb.append(LINE_SEPARATOR)
                .append("|");
        if (phase > 0) {
            sb.append("   O");
        }
        sb.append(LINE_SEPARATOR)
                .append("|");
        if (phase > 1) {
            sb.append("  -+");
            if (phase > 2) {
                sb.append("-");
            }
        }
        sb.append(LINE_SEPARATOR)
                .append("|");
        if (phase > 3) {
            sb.append("  /");
            if (phase > 4) {
                sb.append(" \\");
            }
        }
        sb.append(LINE_SEPARATOR)
                .append("|")
                .append(LINE_SEPARATOR)
                .append("+-----");
        return sb.toString();
    }

    public Shell() {
        // Returning false for any arguments leaves the keyword to later "exit" commands, or to the
        // "can't be executed" message.
        this.addCommand(new Command("exit") {
            @Override
            public boolean execute(String... args) {
                if (args.length != 0) {
                    return false;
                }
                Shell.this.exit(0);
                return true;
            }
        });
    }

    protected void init() {
    }

    public final void readEvalPrint() {
        init();

        out.format("$ ");
        while (in.hasNextLine()) {
            String keyword = null;
            try {
                // Scanning each line on its own keeps tokens from running into the next line.
                Scanner commandLine = new Scanner(in.nextLine());
                //At this point, no command.
                if (!commandLine.hasNext()) {
                    // Blank or whitespace-only lines are ignored.
                    continue;
                }
                keyword = commandLine.next();

                //Command entered, this part splits it into arguments, handling quoted ones.
                ArrayList<String> argsList = new ArrayList<>();
                while (commandLine.hasNext()) {
                    commandLine.skip(commandLine.delimiter());
                    // Tries a double-quoted run first, whose group 1 holds the text without the
                    // quotes, then a run of non-whitespace. For example, say "hi there" x gives
                    // the arguments hi there and x.
                    MatchResult match = commandLine.skip("\"([^\"]*)\"|([^\\s]*)").match();
                    String s = match.group(1);
                    if (s == null) {
                        s = match.group(2);
                    }
                    argsList.add(s);
                }

                boolean executed = false;
                List<Command> commandsWithThisKeyword = commands.get(keyword);
                if (commandsWithThisKeyword == null) {
                    throw new NoSuchCommandException(keyword);
                }
                for (Command c : commandsWithThisKeyword) {
                    // The first command that accepts the arguments ends the search.
                    if (c.execute(argsList.toArray(EMPTY_STRING_ARRAY))) {
                        executed = true;
                        break;
                    }
                }
                if (!executed) {
                    out.format("This command can't be executed." + LINE_SEPARATOR);
                }
            } catch (NoSuchCommandException ex) {
                out.format("%s%s", ex.getMessage(), LINE_SEPARATOR);
            } catch (RuntimeException ex) {
                // Any runtime failure inside a command is reported, and the loop keeps prompting.
                out.format("A %s has been thrown: %s\n", ex.getClass().getName(), ex.getMessage());
            }
            out.format("$ ");
        }
    }

    /**
     * Appends, so commands added earlier get the first chance at their keyword.
     */
    public final void addCommand(Command c) {
        List<Command> suchCommands = commands.get(c.keyword);
        if (suchCommands == null) {
            suchCommands = new ArrayList<>();
            commands.put(c.keyword, suchCommands);
        }
        suchCommands.add(c);
    }

    public final void format(String format, Object... args) {
        out.format(format, args);
    }

    public final String nextLine() {
        // Uses the same scanner as the loop, so a command that calls this consumes lines the loop
        // would otherwise read.
        return in.nextLine();
    }

    public final void exit(int status) {
        System.exit(status);
    }
}
