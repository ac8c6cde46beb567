package un.kernel.util;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultCaret;

/**
 * A text pane for a rule: it checks the text against the rule syntax and
 * gives the rule's stored form.
 *
 * A rule is a sequence of statements, each ended by ';'. A statement is made
 * of the environment's keywords, variables and functions (a function is
 * followed by a bracketed argument list), numbers, double-quoted strings, the
 * operators + - * / = < > <= >= <> and ',' and brackets, which balance within
 * the statement.
 */
public class RuleTextPane extends JTextPane {

    /**
     * Group 1 is a word. Numbers are digits with an optional decimal part (3.5, not .5), and
     * strings cannot contain a quote. <=, >= and <> come before the single-character operators so
     * "<=" is not read as "<" then "=".
     */
    private static final Pattern TOKEN = Pattern.compile(
        "\\s*(?:([A-Za-z_]\\w*)|\\d+(?:\\.\\d+)?|\"[^\"]*\"|<=|>=|<>|[-+*/=<>,();])");

    // Ctrl+1, Ctrl+2 and Ctrl+3 open the function, variable and keyword lists
    private static final KeyStroke[] KEYS = {
        KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_DOWN_MASK),
        KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_DOWN_MASK),
        KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_DOWN_MASK)};

    private final AbstractParserEnvironment environment;

    /**
     * This stays false until the first parseText.
     */
    private boolean syntaxError = false;

    public RuleTextPane(AbstractParserEnvironment environment) {
        this.environment = environment;
        setStyledDocument(new RuleSyntaxDocument(this, environment));
        // Key 0, 1 and 2 open the functions, the variables and the keywords.
        for (int i = 0; i < KEYS.length; i++) {
            final int list = i;
            getInputMap().put(KEYS[i], "rulePopup" + i);
            getActionMap().put("rulePopup" + i, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    RuleSyntaxDocument doc = (RuleSyntaxDocument) getStyledDocument();
                    Point p = ((DefaultCaret) getCaret()).getLocation();
                    if (list == 0)
                        doc.showFunctionPopup(p);
                    else if (list == 1)
                        doc.showVariablePopup(p);
                    else
                        doc.showKeywordPopup(p);
                }
            });
        }
    }

    /**
     * Only the keys are unbound; the actions stay in the action map.
     */
    public void removeKeyBindings() {
        for (KeyStroke key : KEYS)
            getInputMap().remove(key);
    }

    public boolean isSyntaxError() {
        return syntaxError;
    }

    /**
     * Checks the text and returns its stored form, also on a syntax error.
     */
    public byte[] parseText() {
        String text = getText();
        syntaxError = !checkSyntax(text);
        // The stored form is the raw text in UTF-8, kept even when the syntax is wrong.
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public String decodeRule(byte[] rule) {
        // No stored rule shows as empty text.
        return rule == null ? "" : new String(rule, StandardCharsets.UTF_8);
    }

    private boolean checkSyntax(String text) {
        Matcher m = TOKEN.matcher(text);
        int pos = 0, depth = 0;
        boolean inStatement = false, needBracket = false;
        // Trailing whitespace alone ends the loop.
        while (!text.substring(pos).trim().isEmpty()) {
            // region plus lookingAt anchors the match at pos, so no character is ever skipped.
            if (!m.region(pos, text.length()).lookingAt())
                return false; // an unclosed string or a character of no token
            String token = m.group().trim();
            pos = m.end();
            // A function must be followed directly by "(": "ROUND(VALUE);" passes, "ROUND VALUE;"
            // fails.
            if (needBracket && !token.equals("("))
                return false;
            needBracket = false;
            if (m.group(1) != null) {
                // Words match case-insensitively.
                String word = token.toUpperCase();
                needBracket = environment.getFunctions().contains(word);
                if (!needBracket && !environment.getVariables().contains(word)
                        && !environment.getKeywords().contains(word))
                    return false;
            } else if (token.equals("(")) {
                depth++;
            } else if (token.equals(")") && --depth < 0) {
                return false;
            } else if (token.equals(";")) {
                // A ";" must close every bracket opened in its statement.
                if (depth != 0)
                    return false;
                inStatement = false;
                // Skipping the line below makes ";" end the statement, so ";;" is accepted.
                continue;
            }
            inStatement = true;
        }
        // The last statement needs its ";"; empty text is valid. "ROUND" alone fails, because it
        // leaves a statement open.
        return !inStatement;
    }
}
