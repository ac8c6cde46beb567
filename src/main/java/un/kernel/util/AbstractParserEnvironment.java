/*
 * Holds the three name lists a rule language allows. RuleTextPane upper-cases each identifier
 * before matching it against them, so every name here must be upper case. RuleSyntaxDocument shows
 * the lists as popup menus.
 */
package un.kernel.util;

import java.util.Arrays;
import java.util.List;

/**
 * The names a rule may use: its functions, variables and keywords.
 */
public abstract class AbstractParserEnvironment {

    private final List<String> functions;

    private final List<String> variables;

    private final List<String> keywords;

    protected AbstractParserEnvironment(String[] functions, String[] variables, String[] keywords) {
        // Arrays.asList wraps the arrays without copying, so the lists are fixed-size: add or
        // remove throws UnsupportedOperationException.
        this.functions = Arrays.asList(functions);
        this.variables = Arrays.asList(variables);
        this.keywords = Arrays.asList(keywords);
    }

    public List<String> getFunctions() {
        return functions;
    }

    public List<String> getVariables() {
        return variables;
    }

    public List<String> getKeywords() {
        return keywords;
    }
}
