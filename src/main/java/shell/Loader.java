/*
 * Supplies the shell instance, built with Shell's no-argument constructor.
 */
package shell;

public class Loader {

    public static Shell load() {
        return new Shell();
    }
}
