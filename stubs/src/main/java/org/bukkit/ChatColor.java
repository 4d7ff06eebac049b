// Stand-in for the Bukkit server: colour codes in chat text.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    public static final char COLOR_CHAR = '\u00A7';

    private ChatColor() {
    }

    /** Turns each alternate colour code, such as {@code &a}, into its {@code §} form. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9A-FK-ORa-fk-or])",
                String.valueOf(COLOR_CHAR));
    }
}
