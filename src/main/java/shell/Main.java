/*
 * Builds a shell through Loader.load and runs its read-eval-print loop.
 */
package shell;

public class Main {

    public static void main(String[] args) {
        Shell sh = Loader.load();
        sh.readEvalPrint();
    }
}
