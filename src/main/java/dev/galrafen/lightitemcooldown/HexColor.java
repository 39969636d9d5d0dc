/*
 * Converts colour markup in chat text to Bungee colour codes in two passes over the string: one
 * regex pass for the hex forms, then one for the alternate-character codes.
 */
package dev.galrafen.lightitemcooldown;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

public class HexColor {

    private static final Pattern HEX_PATTERN = Pattern.compile("#[0-9a-fA-F]{6}");

    /**
     * Each #rrggbb becomes that colour, then each code such as "&a" its colour.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        Matcher matcher = HEX_PATTERN.matcher(text);
        StringBuilder builder = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(builder, ChatColor.of(matcher.group()).toString());
        }
        // appendTail adds the text after the last match, so with '&' the text "&aReloaded
        // #00ff00now" becomes "§aReloaded §x§0§0§f§f§0§0now".
        return ChatColor.translateAlternateColorCodes(altColorChar, matcher.appendTail(builder).toString());
    }
}
