/*
 * Client document class for taxation rules, adding nothing to ClientDocument.
 */
package un.asygate.taxationrules.client;

import so.kernel.client.ClientDocument;

public class DC_TaxationRules extends ClientDocument { 
}
