package un.kernel.util;

/**
 * Rules that compute a duty over values, quantities and rates.
 */
public class TariffParserEnvironment extends AbstractParserEnvironment {

    /**
     * Upper case, since rule words are upper-cased before lookup; "round" in a rule matches ROUND.
     */
    public TariffParserEnvironment() {
        super(new String[] {"ROUND", "MIN", "MAX", "ABS"},
              new String[] {"VALUE", "QUANTITY", "RATE", "DUTY"},
              new String[] {"IF", "THEN", "ELSE", "END", "AND", "OR", "NOT"});
    }
}
