package un.asygate.taxationrules;

/**
 * The taxation rules binder.
 */
public interface C_TaxationRules {
}
