package un.kernel.util;

/**
 * Condition rules: what a goods item is selected by.
 */
public class CriteriaParserEnvironment extends AbstractParserEnvironment {

    /**
     * Upper case, since rule words are upper-cased before lookup; "starts_with" in a rule matches
     * STARTS_WITH.
     */
    public CriteriaParserEnvironment() {
        super(new String[] {"STARTS_WITH", "LENGTH"},
              new String[] {"HS_CODE", "ORIGIN", "PROCEDURE", "WEIGHT"},
              new String[] {"SELECT", "WHERE", "AND", "OR", "NOT"});
    }
}
