package shell;

public abstract class Command {

    final String keyword;

    public Command(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns false when this command does not take these arguments, so the next command added
     * under the same keyword is tried.
     */
    public abstract boolean execute(String... args);
}
