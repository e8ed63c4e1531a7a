/*
 * Contract returning an f1_2 chosen by a dark-mode flag.
 */
package app.theme2;

import h1.f1_2;

public interface ColorSchemeProvider {

    f1_2 colorScheme(boolean isDark);

}
